package com.beltero.android.sajde.zikr;

import android.view.View;

import app.audio.SettingsViewModel;
import ui.popup.ReadingSettingsPopup;

/**
 * The dhikr screen's settings box: the app's dhikr settings popup (sound, vibration, dark mode,
 * text size, Arabic, transcription) over the screen's dhikr preferences. When it closes the screen
 * takes the settings again (colours, text size, pages) and the dismiss action, if any, runs.
 */
public class SettingsPopup extends ReadingSettingsPopup {

    private final ZikrActivity activity;
    private Runnable onDismissAction;
    /** The inflated settings, null until the box is built. */
    public View contentView;
    /** Set once the screen has a dhikr to apply the settings to. */
    public boolean readyToShow;

    public SettingsPopup(ZikrActivity activity) {
        super(activity, new SettingsViewModel(activity.getApplicationContext(), activity.prefs));
        this.activity = activity;
    }

    public void setOnDismissAction(Runnable onDismissAction) {
        this.onDismissAction = onDismissAction;
    }

    /** Whether a touch outside or the back key closes the box. */
    public void setCancelable(boolean cancelable) {
        setTouchDismissable(cancelable);
        setKeyDismissable(cancelable);
    }

    @Override
    protected void onContentInflated(View contentView) {
        super.onContentInflated(contentView);
        this.contentView = contentView;
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (readyToShow) {
            activity.applyColorSettings();
            activity.applyTextSize();
            activity.refreshTextPages();
        }
        if (onDismissAction != null) {
            onDismissAction.run();
        }
    }
}
