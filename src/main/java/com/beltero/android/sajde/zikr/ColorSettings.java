/*
 * Turns a dhikr theme into final resource ids in one constructor call, so views read plain fields
 * instead of asking the theme each time. Most values come from the theme's getters. A few are
 * fixed for both themes, and only the play and pause icons depend on whether the theme is DARK.
 * Since every field is final, a theme change needs a new instance.
 */
package com.beltero.android.sajde.zikr;

import com.beltero.android.sajde.R;

import app.dhikr.DhikrTheme;

/**
 * The colours (colour resources) and drawables (drawable or colour resources) the dhikr screen
 * paints itself with: those of the app's dhikr theme (DhikrTheme, light or dark), plus the player
 * and button icons of that theme.
 */
public class ColorSettings {
    public final int backgroundColor;
    public final int topPanelBackground;
    public final int counterTextColor;
    public final int aimAmountColor;
    public final int errorButtonTextColor;
    public final int exitButtonBackground;
    public final int settingsButtonBackground;
    public final int menuButtonBackground;
    public final int playIcon;
    public final int pauseIcon;
    public final int repeatOnIcon;
    public final int repeatOffIcon;
    public final int timeTextColor;
    public final int mediaPlayerBackground;
    public final int seekThumb;
    public final int seekProgressDrawable;
    public final int progressIndicatorColor;
    public final int progressTrackColor;
    public final int usersTotalIconBackground;
    public final int usersTotalTextColor;
    public final int labelCompletedBackground;
    public final int labelCompletedIcon;
    public final int arabicTextColor;
    public final int textColor;
    public final int transcriptTextColor;

    public ColorSettings(DhikrTheme theme) {
        // Compared by identity with the DARK constant, so any other theme gets the light play and
        // pause icons.
        boolean dark = theme == DhikrTheme.DARK;
        backgroundColor = theme.getBottomAreaBackground();
        topPanelBackground = theme.getTopAreaBackground();
        counterTextColor = theme.getCountColor();
        aimAmountColor = theme.getJamaatAimTextColor();
        // The error button text, the users-total text and the body text all take the theme's
        // single text colour.
        errorButtonTextColor = theme.getTextColor();
        // The exit, settings and menu buttons share one transparent drawable, whatever the theme.
        exitButtonBackground = R.drawable.btn_transparent;
        settingsButtonBackground = R.drawable.btn_transparent;
        menuButtonBackground = R.drawable.btn_transparent;
        playIcon = dark ? R.drawable.ic_circle_play_button_dark : R.drawable.ic_circle_play_button;
        pauseIcon = dark ? R.drawable.ic_circle_pause_button_dark : R.drawable.ic_circle_pause_button;
        // Both repeat states use the dark-variant drawables under either theme, unlike play and
        // pause.
        repeatOnIcon = R.drawable.ic_audio_repeat_button_selected_dark;
        repeatOffIcon = R.drawable.ic_audio_repeat_button_dark;
        timeTextColor = theme.getSecondaryTextColor();
        mediaPlayerBackground = theme.getBottomAreaBackgroundNonBlur();
        seekThumb = theme.getSeekbarThumbDrawable();
        seekProgressDrawable = theme.getSeekbarProgressDrawable();
        progressIndicatorColor = theme.getDownloadIndicatorColor();
        progressTrackColor = theme.getDownloadTrackColor();
        // Uses the same dhikr item background drawable as the completed label below.
        usersTotalIconBackground = theme.getDhikrItemBackgroundDrawable();
        usersTotalTextColor = theme.getTextColor();
        labelCompletedBackground = theme.getDhikrItemBackgroundDrawable();
        // The checked-circle icon is fixed for every theme; only its background follows the theme.
        labelCompletedIcon = R.drawable.ic_mtrl_checked_circle;
        arabicTextColor = theme.getArabicColor();
        textColor = theme.getTextColor();
        transcriptTextColor = theme.getTranscriptTextColor();
    }
}
