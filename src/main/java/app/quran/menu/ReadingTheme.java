/*
 * Maps each of three reading themes (DARK, PAPER and WHITE) to a fixed set of Android resource ids
 * for colours, drawables and one dimension. Screens ask the active constant for an id instead of
 * branching on the theme themselves. Each constant passes its ids by position to the one
 * constructor, which copies them into private int fields, and each getter returns its field
 * unchanged. Nothing here resolves a resource, so a caller still has to turn an id into a real
 * colour, drawable or pixel size through the Android resources. The fields are written only by the
 * constructor, so each constant's values stay fixed once the enum class is initialised.
 */
package app.quran.menu;

import com.beltero.android.sajde.R;

/**
 * Colour, drawable and dimension resource ids used by the Quran reading screens for each reading theme.
 */
public enum ReadingTheme {
    /**
     * The 90 arguments bind to constructor parameters purely by position, and every one is an int,
     * so swapping two neighbours still compiles but shows the wrong colour or image. When editing,
     * line this list up against the parameter order, not the field order. The sixteenth argument
     * is the only R.dimen id, and it fills readProgressHeight. DARK reuses the white-suffixed note
     * popup resources (background, ayat box, text colours and the delete, keyboard, share and save
     * icons) and the yellow bookmark drawable, all of which WHITE passes too.
     */
    DARK(R.color.quran_read_bg_DARK, R.color.quran_read_arabic_color_DARK, R.color.quran_read_transcript_color_DARK,
            R.color.quran_read_translation_color_DARK, R.color.quran_read_notes_color_DARK, R.drawable.quran_note_bg_dark,
            R.color.quran_ayat_line_DARK, R.color.quran_ayat_container_text_DARK, R.color.quran_ayat_surah_name_DARK,
            R.color.quran_panel_DARK, R.drawable.quran_gradient_top_panel_dark, R.drawable.quran_gradient_top_panel_dark,
            R.drawable.ic_quran_bismillah_dark, R.drawable.ic_quran_ayat_container_dark, R.color.quran_action_panel_btn_dark,
            R.dimen.quran_read_progress_height_DARK, R.color.quran_read_progress_bg_DARK, R.color.quran_navigation_surah_dark,
            R.drawable.ic_quran_previous_surah_dark_ic, R.drawable.ic_quran_next_surah_dark_ic, R.drawable.quran_search_text_dark,
            R.color.quran_search_text_color_DARK, R.color.quran_search_text_hint_color_DARK, R.drawable.ic_quran_search_dark,
            R.drawable.ic_quran_clear_search_bg_dark, R.color.quran_left_menu_bg_dark,
            R.color.quran_nav_tab_border_dark, R.color.quran_nav_tab_selected_dark, R.color.quran_nav_tab_unselected_dark,
            R.color.quran_nav_tab_text_dark, R.color.quran_surahs_item_header_color_dark, R.color.quran_surahs_item_text1_color_dark,
            R.color.quran_surahs_item_text2_color_dark, R.color.quran_surahs_fast_scroll_dark, R.color.quran_pages_item_header_color_dark,
            R.color.quran_pages_item_page_number_color_dark, R.color.quran_pages_item_border_color_dark, R.drawable.quran_book_line_bg_dark,
            R.color.quran_pages_item_bg_color_dark, R.drawable.ic_quran_bookmark_yellow, R.color.quran_pages_item_pre_lollipop_shadow_dark,
            R.drawable.bottom_sheet_corner_dark, R.color.quran_ayat_menu_icon_DARK, R.color.quran_bottom_ayat_menu_header_color_dark,
            R.color.quran_bottom_ayat_menu_item_text_color_dark, R.color.quran_bottom_ayat_menu_item_line_color_dark,
            R.drawable.popup_note_background_white, R.drawable.quran_popup_note_ayat_bg_white,
            R.color.quran_note_popup_note_ayat_number_color_white, R.color.quran_note_popup_note_ayat_text_color_white,
            R.color.quran_note_popup_note_text_color_white, R.drawable.quran_popup_note_note_bg_white,
            R.color.quran_note_popup_note_text_hint_color_white, R.color.quran_note_popup_note_label_white,
            R.drawable.quran_popup_note_bottom_bg_white, R.drawable.ic_quran_note_delete_ic_white,
            R.drawable.ic_quran_note_keyboard_ic_white, R.drawable.ic_quran_note_share_ic_white,
            R.drawable.ic_quran_note_save_ic_white, R.drawable.ic_quran_favorite_colored,
            R.drawable.ic_quran_note_colored, R.drawable.ic_quran_list_bookmark_dark,
            R.color.quran_bookmark_item_line_color_dark, R.color.quran_bookmark_item_text_color1_dark,
            R.color.quran_bookmark_item_text_color2_dark, R.color.quran_no_items_color_dark, R.drawable.ic_no_bookmarks_dark,
            R.drawable.ic_no_favorites_dark, R.drawable.ic_no_notes_dark,
            R.color.quran_favorite_item_text_color1_dark, R.color.quran_favorite_item_text_color2_dark,
            R.color.quran_favorite_item_text_color3_dark, R.drawable.quran_note_item_note_text_bg_dark,
            R.color.quran_note_item_text_color1_dark, R.color.quran_note_item_text_color2_dark,
            R.color.quran_note_item_text_color3_dark, R.color.quran_search_bg_dark, R.color.quran_search_header_dark,
            R.color.quran_search_line_dark, R.color.quran_search_item_text_color1_dark,
            R.color.quran_search_item_text_color2_dark, R.color.quran_search_item_text_color3_dark,
            R.color.quran_search_highlight_bg_dark, R.drawable.ic_quran_search_big_dark,
            R.color.quran_search_no_results_text_color1_dark, R.color.quran_search_no_results_text_color2_dark,
            R.color.quran_bookmark_button_tint_dark, R.color.quran_bookmark_page_dark,
            R.color.quran_juz_item_header_color_dark, R.color.quran_silent_letter_DARK),
    /**
     * PAPER passes the same white-suffixed ids as WHITE for the top panel gradient, the bismillah
     * image, the ayat container image and the action panel button colour, so editing those
     * resources changes both themes. Its note popup slots use its own paper-suffixed resources.
     * The fortieth argument, which fills bookmarkYellowIcon, is ic_quran_bookmark_ayat here, while
     * DARK and WHITE pass ic_quran_bookmark_yellow.
     */
    PAPER(R.color.quran_read_bg_PAPER, R.color.quran_read_arabic_color_PAPER, R.color.quran_read_transcript_color_PAPER,
            R.color.quran_read_translation_color_PAPER, R.color.quran_read_notes_color_PAPER, R.drawable.quran_note_bg_paper,
            R.color.quran_ayat_line_PAPER, R.color.quran_ayat_container_text_PAPER, R.color.quran_ayat_surah_name_PAPER,
            R.color.quran_panel_PAPER, R.drawable.quran_gradient_top_panel_white, R.drawable.quran_gradient_top_panel_white,
            R.drawable.ic_quran_bismillah_white, R.drawable.ic_quran_ayat_container_white, R.color.quran_action_panel_btn_white,
            R.dimen.quran_read_progress_height_PAPER, R.color.quran_read_progress_bg_PAPER, R.color.quran_navigation_surah_paper,
            R.drawable.ic_quran_previous_surah_paper_ic, R.drawable.ic_quran_next_surah_paper_ic, R.drawable.quran_search_text_paper,
            R.color.quran_search_text_color_PAPER, R.color.quran_search_text_hint_color_PAPER, R.drawable.ic_quran_search_paper,
            R.drawable.ic_quran_clear_search_bg_paper, R.color.quran_left_menu_bg_paper,
            R.color.quran_nav_tab_border_paper, R.color.quran_nav_tab_selected_paper, R.color.quran_nav_tab_unselected_paper,
            R.color.quran_nav_tab_text_paper, R.color.quran_surahs_item_header_color_paper, R.color.quran_surahs_item_text1_color_paper,
            R.color.quran_surahs_item_text2_color_paper, R.color.quran_surahs_fast_scroll_paper, R.color.quran_pages_item_header_color_paper,
            R.color.quran_pages_item_page_number_color_paper, R.color.quran_pages_item_border_color_paper, R.drawable.quran_book_line_bg_paper,
            R.color.quran_pages_item_bg_color_paper, R.drawable.ic_quran_bookmark_ayat, R.color.quran_pages_item_pre_lollipop_shadow_paper,
            R.drawable.bottom_sheet_corner_paper, R.color.quran_ayat_menu_icon_PAPER, R.color.quran_bottom_ayat_menu_header_color_paper,
            R.color.quran_bottom_ayat_menu_item_text_color_paper, R.color.quran_bottom_ayat_menu_item_line_color_paper,
            R.drawable.popup_note_background_paper, R.drawable.quran_popup_note_ayat_bg_paper,
            R.color.quran_note_popup_note_ayat_number_color_paper, R.color.quran_note_popup_note_ayat_text_color_paper,
            R.color.quran_note_popup_note_text_color_paper, R.drawable.quran_popup_note_note_bg_paper,
            R.color.quran_note_popup_note_text_hint_color_paper, R.color.quran_note_popup_note_label_paper,
            R.drawable.quran_popup_note_bottom_bg_paper, R.drawable.ic_quran_note_delete_ic_paper,
            R.drawable.ic_quran_note_keyboard_ic_paper, R.drawable.ic_quran_note_share_ic_paper,
            R.drawable.ic_quran_note_save_ic_paper, R.drawable.ic_quran_favorite_colored,
            R.drawable.ic_quran_note_colored, R.drawable.ic_quran_list_bookmark_paper,
            R.color.quran_bookmark_item_line_color_paper, R.color.quran_bookmark_item_text_color1_paper,
            R.color.quran_bookmark_item_text_color2_paper, R.color.quran_no_items_color_paper, R.drawable.ic_no_bookmarks_paper,
            R.drawable.ic_no_favorites_paper, R.drawable.ic_no_notes_paper,
            R.color.quran_favorite_item_text_color1_paper, R.color.quran_favorite_item_text_color2_paper,
            R.color.quran_favorite_item_text_color3_paper, R.drawable.quran_note_item_note_text_bg_paper,
            R.color.quran_note_item_text_color1_paper, R.color.quran_note_item_text_color2_paper,
            R.color.quran_note_item_text_color3_paper, R.color.quran_search_bg_paper, R.color.quran_search_header_paper,
            R.color.quran_search_line_paper, R.color.quran_search_item_text_color1_paper,
            R.color.quran_search_item_text_color2_paper, R.color.quran_search_item_text_color3_paper,
            R.color.quran_search_highlight_bg_paper, R.drawable.ic_quran_search_big_paper,
            R.color.quran_search_no_results_text_color1_paper, R.color.quran_search_no_results_text_color2_paper,
            R.color.quran_bookmark_button_tint_paper, R.color.quran_bookmark_page_paper,
            R.color.quran_juz_item_header_color_paper, R.color.quran_silent_letter_PAPER),
    /**
     * WHITE is the last constant, so the semicolon after its list ends the constant section. A new
     * theme must supply all 90 ids in constructor order, because Java gives enum constructor
     * parameters no defaults. values() and ordinal() follow declaration order (DARK 0, PAPER 1,
     * WHITE 2), so inserting or reordering constants shifts any lookup keyed by ordinal.
     */
    WHITE(R.color.quran_read_bg_WHITE, R.color.quran_read_arabic_color_WHITE, R.color.quran_read_transcript_color_WHITE,
            R.color.quran_read_translation_color_WHITE, R.color.quran_read_notes_color_WHITE, R.drawable.quran_note_bg_white,
            R.color.quran_ayat_line_WHITE, R.color.quran_ayat_container_text_WHITE, R.color.quran_ayat_surah_name_WHITE,
            R.color.quran_panel_WHITE, R.drawable.quran_gradient_top_panel_white, R.drawable.quran_gradient_top_panel_white,
            R.drawable.ic_quran_bismillah_white, R.drawable.ic_quran_ayat_container_white, R.color.quran_action_panel_btn_white,
            R.dimen.quran_read_progress_height_WHITE, R.color.quran_read_progress_bg_WHITE, R.color.quran_navigation_surah_white,
            R.drawable.ic_quran_previous_surah_white_ic, R.drawable.ic_quran_next_surah_white_ic, R.drawable.quran_search_text_white,
            R.color.quran_search_text_color_WHITE, R.color.quran_search_text_hint_color_WHITE, R.drawable.ic_quran_search_white,
            R.drawable.ic_quran_clear_search_bg_white, R.color.quran_left_menu_bg_white,
            R.color.quran_nav_tab_border_white, R.color.quran_nav_tab_selected_white, R.color.quran_nav_tab_unselected_white,
            R.color.quran_nav_tab_text_white, R.color.quran_surahs_item_header_color_white, R.color.quran_surahs_item_text1_color_white,
            R.color.quran_surahs_item_text2_color_white, R.color.quran_surahs_fast_scroll_white, R.color.quran_pages_item_header_color_white,
            R.color.quran_pages_item_page_number_color_white, R.color.quran_pages_item_border_color_white, R.drawable.quran_book_line_bg_white,
            R.color.quran_pages_item_bg_color_white, R.drawable.ic_quran_bookmark_yellow, R.color.quran_pages_item_pre_lollipop_shadow_white,
            R.drawable.bottom_sheet_corner_white, R.color.quran_ayat_menu_icon_WHITE, R.color.quran_bottom_ayat_menu_header_color_white,
            R.color.quran_bottom_ayat_menu_item_text_color_white, R.color.quran_bottom_ayat_menu_item_line_color_white,
            R.drawable.popup_note_background_white, R.drawable.quran_popup_note_ayat_bg_white,
            R.color.quran_note_popup_note_ayat_number_color_white, R.color.quran_note_popup_note_ayat_text_color_white,
            R.color.quran_note_popup_note_text_color_white, R.drawable.quran_popup_note_note_bg_white,
            R.color.quran_note_popup_note_text_hint_color_white, R.color.quran_note_popup_note_label_white,
            R.drawable.quran_popup_note_bottom_bg_white, R.drawable.ic_quran_note_delete_ic_white,
            R.drawable.ic_quran_note_keyboard_ic_white, R.drawable.ic_quran_note_share_ic_white,
            R.drawable.ic_quran_note_save_ic_white, R.drawable.ic_quran_favorite_colored,
            R.drawable.ic_quran_note_colored, R.drawable.ic_quran_list_bookmark_white,
            R.color.quran_bookmark_item_line_color_white, R.color.quran_bookmark_item_text_color1_white,
            R.color.quran_bookmark_item_text_color2_white, R.color.quran_no_items_color_white, R.drawable.ic_no_bookmarks_white,
            R.drawable.ic_no_favorites_white, R.drawable.ic_no_notes_white,
            R.color.quran_favorite_item_text_color1_white, R.color.quran_favorite_item_text_color2_white,
            R.color.quran_favorite_item_text_color3_white, R.drawable.quran_note_item_note_text_bg_white,
            R.color.quran_note_item_text_color1_white, R.color.quran_note_item_text_color2_white,
            R.color.quran_note_item_text_color3_white, R.color.quran_search_bg_white, R.color.quran_search_header_white,
            R.color.quran_search_line_white, R.color.quran_search_item_text_color1_white,
            R.color.quran_search_item_text_color2_white, R.color.quran_search_item_text_color3_white,
            R.color.quran_search_highlight_bg_white, R.drawable.ic_quran_search_big_white,
            R.color.quran_search_no_results_text_color1_white, R.color.quran_search_no_results_text_color2_white,
            R.color.quran_bookmark_button_tint_white, R.color.quran_bookmark_page_white,
            R.color.quran_juz_item_header_color_white, R.color.quran_silent_letter_WHITE);

    /**
     * Declared first but filled from the last constructor parameter. Field order has no effect in
     * Java, so to know which argument feeds a field, check the constructor signature.
     */
    private int silentLetterColor;
    /**
     * Like every field below, this holds a resource id (R.color, R.drawable or R.dimen), not an
     * ARGB value or a pixel count. Handing it straight to an API that expects a colour would treat
     * the id number itself as the colour.
     */
    private int backgroundColor;
    private int arabicTextColor;
    private int translationColor;
    private int notesColor;
    private int transcriptColor;
    /**
     * A drawable id, even though the neighbouring fields are colour ids. The R prefix in each
     * constant's list, not the field name, tells which kind of resource a slot holds.
     */
    private int noteBackground;
    private int ayatLineColor;
    private int ayatContainerTextColor;
    private int panelColor;
    /**
     * In each of the three constants this field and gradientTopPanelAlt receive the same drawable.
     * They only diverge if a constant's list is edited.
     */
    private int gradientTopPanel;
    private int gradientTopPanelAlt;
    private int bismillahImage;
    private int ayatContainerBackground;
    /**
     * The only dimension id in the set. Resolve it through the resources' dimension lookups, not
     * colour lookups, to get a size.
     */
    private int readProgressHeight;
    private int readProgressBackgroundColor;
    private int navigationSurahColor;
    private int previousSurahIcon;
    private int nextSurahIcon;
    /**
     * A drawable id. clearSearchBackground is a drawable too, while leftMenuBackground, despite
     * its name, is filled with a colour id in all three constants.
     */
    private int searchTextBackground;
    private int clearSearchBackground;
    private int searchTextHintColor;
    private int leftMenuBackground;
    private int searchTextColor;
    private int navTabBorderColor;
    private int navTabSelectedColor;
    private int navTabUnselectedColor;
    private int navTabTextColor;
    private int surahsItemHeaderColor;
    private int surahsItemText1Color;
    private int surahsItemText2Color;
    private int surahsFastScrollColor;
    private int pagesItemHeaderColor;
    private int pagesItemPageNumberColor;
    private int pagesItemBorderColor;
    private int bookLineBackground;
    private int pagesItemBackgroundColor;
    /**
     * Filled with the yellow bookmark drawable for DARK and WHITE, but with ic_quran_bookmark_ayat
     * for PAPER, so the actual image depends on the constant, not on the field name.
     */
    private int bookmarkYellowIcon;
    private int pagesItemPreLollipopShadowColor;
    private int bottomSheetCorner;
    /**
     * Despite the name, all three constants fill this with an R.color id, not a drawable.
     */
    private int ayatMenuIcon;
    private int bottomAyatMenuHeaderColor;
    private int bottomAyatMenuItemTextColor;
    private int bottomAyatMenuItemLineColor;
    /**
     * DARK and WHITE pass identical white-suffixed ids to this and the following popup fields up
     * to noteSaveIcon. A change to one of those resources affects both themes, while PAPER has its
     * own set.
     */
    private int popupNoteBackground;
    private int popupNoteAyatBackground;
    private int popupNoteAyatNumberColor;
    private int popupNoteAyatTextColor;
    private int popupNoteTextColor;
    private int popupNoteNoteBackground;
    private int popupNoteTextHintColor;
    private int popupNoteLabelColor;
    private int popupNoteBottomBackground;
    private int noteDeleteIcon;
    private int noteKeyboardIcon;
    private int noteShareIcon;
    private int noteSaveIcon;
    /**
     * Every constant passes ic_quran_favorite_colored here and ic_quran_note_colored to
     * noteColoredIcon, so these two icons look the same in all themes.
     */
    private int favoriteColoredIcon;
    private int noteColoredIcon;
    private int listBookmarkIcon;
    private int bookmarkItemLineColor;
    private int bookmarkItemText1Color;
    private int bookmarkItemText2Color;
    private int noItemsColor;
    private int noBookmarksIcon;
    private int noFavoritesIcon;
    private int noNotesIcon;
    private int favoriteItemText1Color;
    private int favoriteItemText2Color;
    private int favoriteItemText3Color;
    private int noteItemTextBackground;
    private int noteItemText1Color;
    private int noteItemText2Color;
    private int noteItemText3Color;
    private int searchBackgroundColor;
    private int searchHeaderColor;
    private int searchLineColor;
    private int searchItemText1Color;
    private int searchItemText2Color;
    private int searchItemText3Color;
    /**
     * A colour id in all three constants, even though the name ends in Background.
     */
    private int searchHighlightBackground;
    private int searchBigIcon;
    private int noSearchResultsText1Color;
    private int noSearchResultsText2Color;
    private int bookmarkButtonTintColor;
    private int bookmarkPageColor;
    private int juzItemHeaderColor;
    private int actionPanelButtonColor;
    private int searchIcon;
    private int ayatSurahNameColor;

    /**
     * Parameters are in the order the constants' lists use, which differs from the field
     * declaration order. Enum constructors are implicitly private, so DARK, PAPER and WHITE are
     * the only instances. No value is checked: a zero or mismatched id is stored as given and only
     * shows up when a caller resolves it. For example, PAPER's sixteenth argument,
     * R.dimen.quran_read_progress_height_PAPER, becomes readProgressHeight for PAPER.
     */
    ReadingTheme(int backgroundColor, int arabicTextColor, int transcriptColor, int translationColor, int notesColor,
                 int noteBackground, int ayatLineColor, int ayatContainerTextColor, int ayatSurahNameColor, int panelColor,
                 int gradientTopPanel, int gradientTopPanelAlt, int bismillahImage, int ayatContainerBackground,
                 int actionPanelButtonColor, int readProgressHeight, int readProgressBackgroundColor, int navigationSurahColor,
                 int previousSurahIcon, int nextSurahIcon, int searchTextBackground, int searchTextColor,
                 int searchTextHintColor, int searchIcon, int clearSearchBackground, int leftMenuBackground,
                 int navTabBorderColor, int navTabSelectedColor, int navTabUnselectedColor, int navTabTextColor,
                 int surahsItemHeaderColor, int surahsItemText1Color, int surahsItemText2Color, int surahsFastScrollColor,
                 int pagesItemHeaderColor, int pagesItemPageNumberColor, int pagesItemBorderColor, int bookLineBackground,
                 int pagesItemBackgroundColor, int bookmarkYellowIcon, int pagesItemPreLollipopShadowColor,
                 int bottomSheetCorner, int ayatMenuIcon, int bottomAyatMenuHeaderColor, int bottomAyatMenuItemTextColor,
                 int bottomAyatMenuItemLineColor, int popupNoteBackground, int popupNoteAyatBackground,
                 int popupNoteAyatNumberColor, int popupNoteAyatTextColor, int popupNoteTextColor, int popupNoteNoteBackground,
                 int popupNoteTextHintColor, int popupNoteLabelColor, int popupNoteBottomBackground, int noteDeleteIcon,
                 int noteKeyboardIcon, int noteShareIcon, int noteSaveIcon, int favoriteColoredIcon, int noteColoredIcon,
                 int listBookmarkIcon, int bookmarkItemLineColor, int bookmarkItemText1Color, int bookmarkItemText2Color,
                 int noItemsColor, int noBookmarksIcon, int noFavoritesIcon, int noNotesIcon, int favoriteItemText1Color,
                 int favoriteItemText2Color, int favoriteItemText3Color, int noteItemTextBackground,
                 int noteItemText1Color, int noteItemText2Color, int noteItemText3Color,
                 int searchBackgroundColor, int searchHeaderColor, int searchLineColor,
                 int searchItemText1Color, int searchItemText2Color, int searchItemText3Color,
                 int searchHighlightBackground, int searchBigIcon, int noSearchResultsText1Color,
                 int noSearchResultsText2Color, int bookmarkButtonTintColor, int bookmarkPageColor,
                 int juzItemHeaderColor, int silentLetterColor) {
        // Each line copies one parameter into the field of the same name. The this prefix is
        // required because every parameter shadows its field, and a line without it would assign
        // the parameter to itself and leave the field at zero.
        this.backgroundColor = backgroundColor;
        this.arabicTextColor = arabicTextColor;
        this.transcriptColor = transcriptColor;
        this.translationColor = translationColor;
        this.notesColor = notesColor;
        this.noteBackground = noteBackground;
        this.ayatLineColor = ayatLineColor;
        this.ayatContainerTextColor = ayatContainerTextColor;
        this.ayatSurahNameColor = ayatSurahNameColor;
        this.panelColor = panelColor;
        this.gradientTopPanel = gradientTopPanel;
        this.gradientTopPanelAlt = gradientTopPanelAlt;
        this.bismillahImage = bismillahImage;
        this.ayatContainerBackground = ayatContainerBackground;
        this.actionPanelButtonColor = actionPanelButtonColor;
        // Stores the dimension id from the sixteenth argument. It is not converted to pixels here,
        // so the field keeps the raw id.
        this.readProgressHeight = readProgressHeight;
        this.readProgressBackgroundColor = readProgressBackgroundColor;
        this.navigationSurahColor = navigationSurahColor;
        this.previousSurahIcon = previousSurahIcon;
        this.nextSurahIcon = nextSurahIcon;
        this.searchTextBackground = searchTextBackground;
        this.searchTextColor = searchTextColor;
        this.searchTextHintColor = searchTextHintColor;
        this.searchIcon = searchIcon;
        this.clearSearchBackground = clearSearchBackground;
        this.leftMenuBackground = leftMenuBackground;
        this.navTabBorderColor = navTabBorderColor;
        this.navTabSelectedColor = navTabSelectedColor;
        this.navTabUnselectedColor = navTabUnselectedColor;
        this.navTabTextColor = navTabTextColor;
        this.surahsItemHeaderColor = surahsItemHeaderColor;
        this.surahsItemText1Color = surahsItemText1Color;
        this.surahsItemText2Color = surahsItemText2Color;
        this.surahsFastScrollColor = surahsFastScrollColor;
        this.pagesItemHeaderColor = pagesItemHeaderColor;
        this.pagesItemPageNumberColor = pagesItemPageNumberColor;
        this.pagesItemBorderColor = pagesItemBorderColor;
        this.bookLineBackground = bookLineBackground;
        this.pagesItemBackgroundColor = pagesItemBackgroundColor;
        this.bookmarkYellowIcon = bookmarkYellowIcon;
        this.pagesItemPreLollipopShadowColor = pagesItemPreLollipopShadowColor;
        this.bottomSheetCorner = bottomSheetCorner;
        this.ayatMenuIcon = ayatMenuIcon;
        this.bottomAyatMenuHeaderColor = bottomAyatMenuHeaderColor;
        this.bottomAyatMenuItemTextColor = bottomAyatMenuItemTextColor;
        this.bottomAyatMenuItemLineColor = bottomAyatMenuItemLineColor;
        this.popupNoteBackground = popupNoteBackground;
        this.popupNoteAyatBackground = popupNoteAyatBackground;
        this.popupNoteAyatNumberColor = popupNoteAyatNumberColor;
        this.popupNoteAyatTextColor = popupNoteAyatTextColor;
        this.popupNoteTextColor = popupNoteTextColor;
        this.popupNoteNoteBackground = popupNoteNoteBackground;
        this.popupNoteTextHintColor = popupNoteTextHintColor;
        this.popupNoteLabelColor = popupNoteLabelColor;
        this.popupNoteBottomBackground = popupNoteBottomBackground;
        this.noteDeleteIcon = noteDeleteIcon;
        this.noteKeyboardIcon = noteKeyboardIcon;
        this.noteShareIcon = noteShareIcon;
        this.noteSaveIcon = noteSaveIcon;
        this.favoriteColoredIcon = favoriteColoredIcon;
        this.noteColoredIcon = noteColoredIcon;
        this.listBookmarkIcon = listBookmarkIcon;
        this.bookmarkItemLineColor = bookmarkItemLineColor;
        this.bookmarkItemText1Color = bookmarkItemText1Color;
        this.bookmarkItemText2Color = bookmarkItemText2Color;
        this.noItemsColor = noItemsColor;
        this.noBookmarksIcon = noBookmarksIcon;
        this.noFavoritesIcon = noFavoritesIcon;
        this.noNotesIcon = noNotesIcon;
        this.favoriteItemText1Color = favoriteItemText1Color;
        this.favoriteItemText2Color = favoriteItemText2Color;
        this.favoriteItemText3Color = favoriteItemText3Color;
        this.noteItemTextBackground = noteItemTextBackground;
        this.noteItemText1Color = noteItemText1Color;
        this.noteItemText2Color = noteItemText2Color;
        this.noteItemText3Color = noteItemText3Color;
        this.searchBackgroundColor = searchBackgroundColor;
        this.searchHeaderColor = searchHeaderColor;
        this.searchLineColor = searchLineColor;
        this.searchItemText1Color = searchItemText1Color;
        this.searchItemText2Color = searchItemText2Color;
        this.searchItemText3Color = searchItemText3Color;
        this.searchHighlightBackground = searchHighlightBackground;
        this.searchBigIcon = searchBigIcon;
        this.noSearchResultsText1Color = noSearchResultsText1Color;
        this.noSearchResultsText2Color = noSearchResultsText2Color;
        this.bookmarkButtonTintColor = bookmarkButtonTintColor;
        this.bookmarkPageColor = bookmarkPageColor;
        this.juzItemHeaderColor = juzItemHeaderColor;
        // The last assignment matches the last parameter. Adding a new field means adding a
        // parameter here, an assignment here and an argument at the same position in all three
        // constants.
        this.silentLetterColor = silentLetterColor;
    }

    /**
     * Numbered colour getters return the ids in the order they were passed. For DARK this returns
     * R.color.quran_bookmark_item_text_color1_dark, and getBookmarkItemText2Color returns the
     * text_color2 id.
     */
    public int getBookmarkItemText1Color() {
        return bookmarkItemText1Color;
    }

    /**
     * Returns a drawable id, distinct per theme. For WHITE it is
     * R.drawable.ic_quran_search_big_white.
     */
    public int getSearchBigIcon() {
        return searchBigIcon;
    }

    public int getBookmarkItemText2Color() {
        return bookmarkItemText2Color;
    }

    public int getNoSearchResultsText1Color() {
        return noSearchResultsText1Color;
    }

    /**
     * Returns a colour id from the 88th argument, the one just before the juz header colour, for
     * example R.color.quran_bookmark_page_paper for PAPER.
     */
    public int getBookmarkPageColor() {
        return bookmarkPageColor;
    }

    public int getNoSearchResultsText2Color() {
        return noSearchResultsText2Color;
    }

    /**
     * PAPER and WHITE both return R.color.quran_action_panel_btn_white, and DARK returns its own
     * dark id.
     */
    public int getActionPanelButtonColor() {
        return actionPanelButtonColor;
    }

    /**
     * Returns a drawable id, not a colour, although the neighbouring search getters return colour
     * ids.
     */
    public int getSearchTextBackground() {
        return searchTextBackground;
    }

    /**
     * Returns a drawable id for each theme, for example R.drawable.ic_quran_clear_search_bg_paper
     * for PAPER.
     */
    public int getClearSearchBackground() {
        return clearSearchBackground;
    }

    public int getSearchTextColor() {
        return searchTextColor;
    }

    /**
     * Returns a colour id in every constant, even though the name suggests a drawable background.
     */
    public int getLeftMenuBackground() {
        return leftMenuBackground;
    }

    /**
     * Comes from the final constructor argument, for example R.color.quran_silent_letter_DARK for
     * DARK.
     */
    public int getSilentLetterColor() {
        return silentLetterColor;
    }

    public int getJuzItemHeaderColor() {
        return juzItemHeaderColor;
    }

    /**
     * Filled from the ninth argument, which sits between the ayat container text colour and the
     * panel colour in each constant's list.
     */
    public int getAyatSurahNameColor() {
        return ayatSurahNameColor;
    }

    public int getNavTabBorderColor() {
        return navTabBorderColor;
    }

    public int getSurahsFastScrollColor() {
        return surahsFastScrollColor;
    }

    /**
     * The selected and unselected tab colours are separate ids per theme. A caller switching tab
     * state has to pick between this getter and getNavTabUnselectedColor itself, since nothing
     * here tracks which tab is active.
     */
    public int getNavTabSelectedColor() {
        return navTabSelectedColor;
    }

    public int getSurahsItemHeaderColor() {
        return surahsItemHeaderColor;
    }

    public int getNavTabTextColor() {
        return navTabTextColor;
    }

    public int getSurahsItemText1Color() {
        return surahsItemText1Color;
    }

    public int getNavTabUnselectedColor() {
        return navTabUnselectedColor;
    }

    public int getSurahsItemText2Color() {
        return surahsItemText2Color;
    }

    public int getFavoriteItemText1Color() {
        return favoriteItemText1Color;
    }

    /**
     * Returns the third constructor argument, even though the field is declared after notesColor.
     * For WHITE it is R.color.quran_read_transcript_color_WHITE.
     */
    public int getTranscriptColor() {
        return transcriptColor;
    }

    public int getFavoriteItemText2Color() {
        return favoriteItemText2Color;
    }

    public int getTranslationColor() {
        return translationColor;
    }

    public int getFavoriteItemText3Color() {
        return favoriteItemText3Color;
    }

    /**
     * Returns a drawable id with a per-theme suffix, for example ic_quran_next_surah_dark_ic for
     * DARK. getPreviousSurahIcon follows the same pattern.
     */
    public int getNextSurahIcon() {
        return nextSurahIcon;
    }

    public int getPreviousSurahIcon() {
        return previousSurahIcon;
    }

    public int getNavigationSurahColor() {
        return navigationSurahColor;
    }

    /**
     * This and the other two empty-state icon getters return theme-specific drawables, for example
     * ic_no_bookmarks_paper for PAPER. The empty-state colour comes separately from
     * getNoItemsColor.
     */
    public int getNoBookmarksIcon() {
        return noBookmarksIcon;
    }

    public int getNoFavoritesIcon() {
        return noFavoritesIcon;
    }

    public int getNoItemsColor() {
        return noItemsColor;
    }

    public int getNoNotesIcon() {
        return noNotesIcon;
    }

    /**
     * DARK and WHITE return the same white-suffixed colour id here, so the note popup text looks
     * alike in those two themes unless the resource itself varies.
     */
    public int getPopupNoteAyatTextColor() {
        return popupNoteAyatTextColor;
    }

    public int getPopupNoteAyatNumberColor() {
        return popupNoteAyatNumberColor;
    }

    /**
     * DARK and WHITE both return R.drawable.ic_quran_note_delete_ic_white. PAPER returns
     * ic_quran_note_delete_ic_paper.
     */
    public int getNoteDeleteIcon() {
        return noteDeleteIcon;
    }

    public int getPopupNoteBottomBackground() {
        return popupNoteBottomBackground;
    }

    /**
     * Returns a drawable id, while the three note item text getters below return colour ids.
     */
    public int getNoteItemTextBackground() {
        return noteItemTextBackground;
    }

    public int getNoteItemText1Color() {
        return noteItemText1Color;
    }

    public int getNoteItemText2Color() {
        return noteItemText2Color;
    }

    public int getNoteItemText3Color() {
        return noteItemText3Color;
    }

    public int getNoteKeyboardIcon() {
        return noteKeyboardIcon;
    }

    public int getPopupNoteLabelColor() {
        return popupNoteLabelColor;
    }

    public int getPopupNoteAyatBackground() {
        return popupNoteAyatBackground;
    }

    /**
     * DARK and WHITE both return R.drawable.popup_note_background_white, and PAPER returns
     * popup_note_background_paper.
     */
    public int getPopupNoteBackground() {
        return popupNoteBackground;
    }

    public int getArabicTextColor() {
        return arabicTextColor;
    }

    public int getNoteSaveIcon() {
        return noteSaveIcon;
    }

    /**
     * Returns a drawable id. PAPER and WHITE share ic_quran_ayat_container_white, while DARK uses
     * ic_quran_ayat_container_dark.
     */
    public int getAyatContainerBackground() {
        return ayatContainerBackground;
    }

    public int getNoteShareIcon() {
        return noteShareIcon;
    }

    public int getPopupNoteNoteBackground() {
        return popupNoteNoteBackground;
    }

    public int getAyatContainerTextColor() {
        return ayatContainerTextColor;
    }

    public int getPopupNoteTextColor() {
        return popupNoteTextColor;
    }

    /**
     * Returns ic_quran_favorite_colored for every theme, so the result does not depend on the
     * constant.
     */
    public int getFavoriteColoredIcon() {
        return favoriteColoredIcon;
    }

    public int getPopupNoteTextHintColor() {
        return popupNoteTextHintColor;
    }

    public int getAyatLineColor() {
        return ayatLineColor;
    }

    /**
     * Returns a drawable id, unlike getNotesColor, which returns a colour id for the note text.
     */
    public int getNoteBackground() {
        return noteBackground;
    }

    /**
     * Returns a drawable id with a per-theme suffix, for example bottom_sheet_corner_white for
     * WHITE.
     */
    public int getBottomSheetCorner() {
        return bottomSheetCorner;
    }

    public int getNotesColor() {
        return notesColor;
    }

    public int getPanelColor() {
        return panelColor;
    }

    public int getReadProgressBackgroundColor() {
        return readProgressBackgroundColor;
    }

    public int getBottomAyatMenuHeaderColor() {
        return bottomAyatMenuHeaderColor;
    }

    /**
     * Returns an R.dimen id, not pixels. A caller needs a dimension lookup on the resources to get
     * a size, and using it as a raw length would treat the id number as the size.
     */
    public int getReadProgressHeight() {
        return readProgressHeight;
    }

    /**
     * Returns a colour id in every constant, despite the Icon in the name. Resolve it as a colour,
     * not as a drawable.
     */
    public int getAyatMenuIcon() {
        return ayatMenuIcon;
    }

    public int getSearchBackgroundColor() {
        return searchBackgroundColor;
    }

    public int getBottomAyatMenuItemLineColor() {
        return bottomAyatMenuItemLineColor;
    }

    public int getSearchHeaderColor() {
        return searchHeaderColor;
    }

    public int getBottomAyatMenuItemTextColor() {
        return bottomAyatMenuItemTextColor;
    }

    public int getSearchLineColor() {
        return searchLineColor;
    }

    /**
     * Returns ic_quran_note_colored for all three themes, the same as getFavoriteColoredIcon in
     * that every constant passes one shared drawable.
     */
    public int getNoteColoredIcon() {
        return noteColoredIcon;
    }

    public int getSearchTextHintColor() {
        return searchTextHintColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns the 24th argument, a drawable id such as R.drawable.ic_quran_search_paper for PAPER.
     */
    public int getSearchIcon() {
        return searchIcon;
    }

    /**
     * PAPER and WHITE both return R.drawable.ic_quran_bismillah_white. Only DARK has its own
     * image.
     */
    public int getBismillahImage() {
        return bismillahImage;
    }

    /**
     * Returns a colour id in all three constants, although the name ends in Background.
     */
    public int getSearchHighlightBackground() {
        return searchHighlightBackground;
    }

    public int getBookmarkButtonTintColor() {
        return bookmarkButtonTintColor;
    }

    public int getSearchItemText1Color() {
        return searchItemText1Color;
    }

    /**
     * Returns a per-theme drawable, for example ic_quran_list_bookmark_white for WHITE. It is
     * separate from the bookmarkYellowIcon slot.
     */
    public int getListBookmarkIcon() {
        return listBookmarkIcon;
    }

    public int getSearchItemText2Color() {
        return searchItemText2Color;
    }

    public int getBookmarkItemLineColor() {
        return bookmarkItemLineColor;
    }

    /**
     * The three search item text getters return the ids passed in that order. For DARK this
     * returns R.color.quran_search_item_text_color3_dark.
     */
    public int getSearchItemText3Color() {
        return searchItemText3Color;
    }
}
