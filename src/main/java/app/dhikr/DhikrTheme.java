/*
 * Binds each of two visual themes, DARK and LIGHT, to a fixed set of 24 Android resource ids
 * covering backgrounds, seekbar drawables, and text and progress colors for the dhikr UI. Each
 * constant passes its ids positionally to the single constructor, which copies them into final
 * fields. The getters hand the ids back unchanged, so callers still have to resolve them against a
 * Context before applying them to views.
 */
package app.dhikr;

import com.beltero.android.sajde.R;

public enum DhikrTheme {
    /**
     * All 24 arguments are positional ints, so their order must match the constructor's parameter
     * list exactly; swapping two still compiles but silently swaps the resources. Here text,
     * secondary and tertiary text all use the same dark text color.
     */
    DARK(R.color.dhikr_top_area_background_DARK, R.color.dhikr_top_area_background_non_blur_DARK, R.color.dhikr_bottom_area_background_DARK, R.color.dhikr_bottom_area_background_non_blur_DARK, R.drawable.player_seekbar_progress_dark, R.drawable.player_seekbar_thumb_dark, R.color.dhikr_downloadIndicatorColor_DARK, R.color.dhikr_downloadTrackColor_DARK, R.color.dhikr_arabic_color_DARK, R.color.dhikr_text_color_DARK, R.color.dhikr_text_color_DARK, R.color.dhikr_today_color_DARK, R.color.dhikr_jamaatAimTextColor_DARK, R.color.dhikr_progressTintColor_DARK, R.color.dhikr_progressTrackTintColor_DARK, R.color.dhikr_transcript_text_DARK, R.color.dhikr_text_color_DARK, R.drawable.bg_rendator_empty_state_dark, R.drawable.bg_dhikr_item_dark, R.color.dhikr_item_title_DARK, R.color.dhikr_item_done_amount_DARK, R.color.dhikr_item_description_DARK, R.color.dhikr_item_count_DARK, R.color.dhikr_count_color_DARK),
    /**
     * LIGHT uses the same seekbar thumb drawable as DARK and, unlike DARK, takes its tertiary text
     * color from the platform's android.R.color.black instead of an app color resource.
     */
    LIGHT(R.color.dhikr_top_area_background_WHITE, R.color.dhikr_top_area_background_non_blur_WHITE, R.color.dhikr_bottom_area_background_WHITE, R.color.dhikr_bottom_area_background_non_blur_WHITE, R.drawable.player_seekbar_progress_light, R.drawable.player_seekbar_thumb_dark, R.color.dhikr_downloadIndicatorColor_WHITE, R.color.dhikr_downloadTrackColor_WHITE, R.color.dhikr_arabic_color_WHITE, R.color.dhikr_text_color_WHITE, R.color.dhikr_text_color_WHITE, R.color.dhikr_today_color_WHITE, R.color.dhikr_jamaatAimTextColor_WHITE, R.color.dhikr_progressTintColor_WHITE, R.color.dhikr_progressTrackTintColor_WHITE, R.color.dhikr_transcript_text_WHITE, android.R.color.black, R.drawable.bg_rendator_empty_state_light, R.drawable.bg_dhikr_item_light, R.color.dhikr_item_title_WHITE, R.color.dhikr_item_done_amount_WHITE, R.color.dhikr_item_description_WHITE, R.color.dhikr_item_count_WHITE, R.color.dhikr_count_color_WHITE);

    /**
     * Adding a resource means adding a parameter, a field and a getter, plus an argument in the
     * matching position in both constants; otherwise the enum stops compiling.
     */
    DhikrTheme(int topAreaBackground, int topAreaBackgroundNonBlur, int bottomAreaBackground, int bottomAreaBackgroundNonBlur, int seekbarProgressDrawable, int seekbarThumbDrawable, int downloadIndicatorColor, int downloadTrackColor, int arabicColor, int textColor, int secondaryTextColor, int todayColor, int jamaatAimTextColor, int progressTintColor, int progressTrackTintColor, int transcriptTextColor, int tertiaryTextColor, int emptyStateDrawable, int dhikrItemBackgroundDrawable, int itemTitleColor, int itemDoneAmountColor, int itemDescriptionColor, int itemCountColor, int countColor) {
        this.topAreaBackground = topAreaBackground;
        this.topAreaBackgroundNonBlur = topAreaBackgroundNonBlur;
        this.bottomAreaBackground = bottomAreaBackground;
        this.bottomAreaBackgroundNonBlur = bottomAreaBackgroundNonBlur;
        this.seekbarProgressDrawable = seekbarProgressDrawable;
        this.seekbarThumbDrawable = seekbarThumbDrawable;
        this.downloadIndicatorColor = downloadIndicatorColor;
        this.downloadTrackColor = downloadTrackColor;
        this.arabicColor = arabicColor;
        this.textColor = textColor;
        this.secondaryTextColor = secondaryTextColor;
        this.todayColor = todayColor;
        this.jamaatAimTextColor = jamaatAimTextColor;
        this.progressTintColor = progressTintColor;
        this.progressTrackTintColor = progressTrackTintColor;
        this.transcriptTextColor = transcriptTextColor;
        this.tertiaryTextColor = tertiaryTextColor;
        this.emptyStateDrawable = emptyStateDrawable;
        this.dhikrItemBackgroundDrawable = dhikrItemBackgroundDrawable;
        this.itemTitleColor = itemTitleColor;
        this.itemDoneAmountColor = itemDoneAmountColor;
        this.itemDescriptionColor = itemDescriptionColor;
        this.itemCountColor = itemCountColor;
        this.countColor = countColor;
    }
    /**
     * Every field holds a resource id rather than a resolved color or Drawable, set once per
     * constant. The four drawable ids are the two seekbar fields, emptyStateDrawable and
     * dhikrItemBackgroundDrawable; the other twenty are color ids.
     */
    private final int topAreaBackground;
    private final int topAreaBackgroundNonBlur;
    private final int bottomAreaBackground;
    private final int bottomAreaBackgroundNonBlur;
    private final int seekbarProgressDrawable;
    private final int seekbarThumbDrawable;
    private final int downloadIndicatorColor;
    private final int downloadTrackColor;
    private final int arabicColor;
    private final int textColor;
    private final int secondaryTextColor;
    private final int todayColor;
    private final int jamaatAimTextColor;
    private final int progressTintColor;
    private final int progressTrackTintColor;
    private final int transcriptTextColor;
    private final int tertiaryTextColor;
    private final int emptyStateDrawable;
    private final int dhikrItemBackgroundDrawable;
    private final int itemTitleColor;
    private final int itemDoneAmountColor;
    private final int itemDescriptionColor;
    private final int itemCountColor;
    private final int countColor;


    /**
     * Returns a color id, not an ARGB value, so it must be looked up through the Context's
     * resources before it is set on a view.
     */
    public final int getCountColor() {
        return countColor;
    }

    public final int getTextColor() {
        return textColor;
    }

    /**
     * Non-blur variant of the bottom background; both variants are stored, and which one applies
     * is decided by the caller.
     */
    public final int getBottomAreaBackgroundNonBlur() {
        return bottomAreaBackgroundNonBlur;
    }

    public final int getJamaatAimTextColor() {
        return jamaatAimTextColor;
    }

    public final int getEmptyStateDrawable() {
        return emptyStateDrawable;
    }

    /**
     * For DARK this returns the same id as getTextColor and getTertiaryTextColor; for LIGHT it
     * matches getTextColor only.
     */
    public final int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public final int getTranscriptTextColor() {
        return transcriptTextColor;
    }

    public final int getTodayColor() {
        return todayColor;
    }

    /**
     * The only getter that can return a platform resource id (android.R.color.black, for LIGHT)
     * rather than one from the app's R class.
     */
    public final int getTertiaryTextColor() {
        return tertiaryTextColor;
    }

    public final int getDhikrItemBackgroundDrawable() {
        return dhikrItemBackgroundDrawable;
    }

    public final int getArabicColor() {
        return arabicColor;
    }

    public final int getItemCountColor() {
        return itemCountColor;
    }

    public final int getProgressTintColor() {
        return progressTintColor;
    }

    /**
     * The top background has the same two-variant split as the bottom one, and each theme gives
     * both variants their own color resources.
     */
    public final int getTopAreaBackgroundNonBlur() {
        return topAreaBackgroundNonBlur;
    }

    public final int getProgressTrackTintColor() {
        return progressTrackTintColor;
    }

    public final int getItemDescriptionColor() {
        return itemDescriptionColor;
    }

    public final int getItemDoneAmountColor() {
        return itemDoneAmountColor;
    }

    public final int getItemTitleColor() {
        return itemTitleColor;
    }

    public final int getBottomAreaBackground() {
        return bottomAreaBackground;
    }

    public final int getTopAreaBackground() {
        return topAreaBackground;
    }

    public final int getDownloadTrackColor() {
        return downloadTrackColor;
    }

    /**
     * Returns player_seekbar_thumb_dark for both themes.
     */
    public final int getSeekbarThumbDrawable() {
        return seekbarThumbDrawable;
    }

    /**
     * Returns a drawable id, unlike most getters here, so it has to be loaded as a drawable rather
     * than as a color.
     */
    public final int getSeekbarProgressDrawable() {
        return seekbarProgressDrawable;
    }

    public final int getDownloadIndicatorColor() {
        return downloadIndicatorColor;
    }
}
