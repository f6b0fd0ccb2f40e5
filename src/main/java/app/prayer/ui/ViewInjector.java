/*
 * Contract for injecting dependencies into a TimeAdjustmentFragment instance.
 */
package app.prayer.ui;

public interface ViewInjector {

    void injectInto(TimeAdjustmentFragment instance);

}
