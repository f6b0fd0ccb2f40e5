package app.welrodor;

/**
 * Receives a ReminderTimeDialog so its dependencies can be set on it.
 */
public interface ReminderDialogInjector {
    void injectReminderDialog(ReminderTimeDialog dialog);
}
