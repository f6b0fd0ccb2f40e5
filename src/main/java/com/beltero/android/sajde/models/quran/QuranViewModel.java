/*
 * Holds the Quran reader's state: display settings kept in SharedPreferences, app-wide lists of
 * bookmarks, favorites and notes with a bookmark count for each page, and maps for the open surah
 * keyed by ayah. init() must run first, since it sets the font, book id and Arabic repository that
 * readArabicAyats needs. setReadingSurahId() must run before the read methods, and each read
 * method must run before its reading-surah toggle. initFBN() loads the lists and page counters
 * once; bookmark add and remove update those counters afterwards.
 */
package com.beltero.android.sajde.models.quran;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.SparseArray;

import androidx.lifecycle.AndroidViewModel;

import com.beltero.android.sajde.models.repository.ArabicTextRepository;
import com.beltero.android.sajde.prefs.AppSettings;
import com.beltero.android.sajde.quran.ColorSettings;
import com.beltero.android.sajde.quran.TextArgs;
import com.beltero.android.sajde.quran.TextFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import l.b.t.b;

@SuppressWarnings({"WeakerAccess", "unused"})
public class QuranViewModel extends AndroidViewModel {
  
  private static final int DEFAULT_TRANSLATION_TEXT_SIZE = 15;
  private static final int DEFAULT_ARABIC_TEXT_SIZE = 26;
  private static final String DEFAULT_COLOR_SETTINGS = "WHITE";
  
  private static final boolean DEFAULT_TRANSLATION_ENABLED = true;
  private static final boolean DEFAULT_TRANSCRIPTION_ENABLED = false;
  private static final boolean DEFAULT_ARABIC_ENABLED = true;
  
  private static final String KEY_READING_ITEM_ID = "quran_reading_ayat_id";
  private static final String KEY_READING_ITEM_OFFSET = "quran_reading_ayat_offset";
  
  private static final String KEY_TEXT_TRANSLATION_SIZE = "quran_translation_text_size";
  private static final String KEY_TEXT_ARABIC_SIZE = "quran_arabic_text_size";
  private static final String KEY_COLOR_SETTINGS = "quran_color_settings";
  public static final String KEY_READING_SURAH_ID = "quran_reading_surah_id";
  
  private static final String KEY_TRANSLATION_ENABLED = "quran_translation_enabled";
  private static final String KEY_TRANSCRIPTION_ENABLED = "quran_transcription_enabled";
  private static final String KEY_ARABIC_ENABLED = "quran_arabic_enabled";
  public static final String AYAT_FOOTNOTE_SEPARATOR = ": ";
  
  // One bookmark counter per reader page, page p at slot p - 1; it stays unallocated until
  // initFBN() runs.
  public int[] pageBookmarks;
  public SparseArray<Integer> pages; //todo: refactor
  
  public List<Bookmark> bookmarks = new ArrayList<>();
  public List<Favorite> favorites = new ArrayList<>();
  public List<Note> notes = new ArrayList<>();
  public List<Juz> juzList;
  
  // ---
  public int listSurahId = 0;
  public int loadAyatId = 0;
  
  public b surahReadyDisposable;
  
  public List<Surah> arabicSurahs = new ArrayList<>();
  public List<Surah> translationSurahs = new ArrayList<>();
  public List<ArabicText> arabicAyats = new ArrayList<>();
  
  // Set by initFBN() so the lists and page counters load only once per view model.
  public boolean initFBN = false;
  
  // ready status flag
  public l.b.z.a<Boolean> surahReady = l.b.z.a.e(false);
  
  public Book readingBook;
  public int readingSurahId;
  public Surah readingSurah;
  
  public Font currentFont;
  // Either 0 or 1, set by initArabicBook(); used for the repository query and the text formatting.
  private int arabicBookId;
  public List<Text> translationAyats;
  public SparseArray<Bookmark> readingSurahBookmarks;
  public SparseArray<Favorite> readingSurahFavorites;
  public SparseArray<Note> readingSurahNotes;
  private ArabicTextRepository arabicAyatsRepository;
  
  private SharedPreferences settings;
  private SharedPreferences.Editor editor;
  
  public TranscriptionBook transcriptionReadingBook;
  public List<Transcription> transcriptionAyats;
  
  public QuranViewModel(Application application) {
    super(application);
    
    settings = AppSettings.INSTANCE.getPreferences();
  }
  
  // Adds puls to the counter of the page that holds the bookmark's global index; callers pass 1 or
  // -1. E.g. a bookmark on page 3 changes slot 2.
  private void _countBookmarkPage(Bookmark bookmark, int puls) {
    int readerPage = Page.findPageByGlobalIndex(bookmark.getIndex());
    
    pageBookmarks[readerPage - 1] += puls;
  }
  
  // Replaces each loaded Arabic ayah's text in place with its formatted form for the current font
  // and book.
  private void fixArabicAyats() {
    TextArgs textArgs = getTextArgs(currentFont.getId(), arabicBookId);
    
    for (ArabicText arabicText : arabicAyats) {
      arabicText.setText(TextFormatter.format(arabicText.getText(), textArgs));
    }
  }
  // The three flags are always true, true and false; only the font id and book id vary.
  public static TextArgs getTextArgs(int currentFontId, int arabicBookId) {
    return new TextArgs(true, true, false, currentFontId, arabicBookId);
  }
  private void initArabic(Application application) {
    arabicAyatsRepository = new ArabicTextRepository(application);
  
    initArabicBook();
  }
  
  // settings
  public boolean _isArabicEnabled() {
    return settings.getBoolean(KEY_ARABIC_ENABLED, DEFAULT_ARABIC_ENABLED);
  }
  public boolean _isTranscriptionEnabled() {
    return settings.getBoolean(KEY_TRANSCRIPTION_ENABLED, DEFAULT_TRANSCRIPTION_ENABLED);
  }
  public boolean _isTranslationEnabled() {
    return settings.getBoolean(KEY_TRANSLATION_ENABLED, DEFAULT_TRANSLATION_ENABLED);
  }
  // commit() writes synchronously, unlike the apply() calls used by the size and color savers.
  public void _setArabicEnabled(boolean enabled) {
    editor = settings.edit();
    editor.putBoolean(KEY_ARABIC_ENABLED, enabled);
    editor.commit();
  }
  public void _setTranscriptionEnabled(boolean enabled) {
    editor = settings.edit();
    editor.putBoolean(KEY_TRANSCRIPTION_ENABLED, enabled);
    editor.commit();
  }
  public void _setTranslationEnabled(boolean enabled) {
    editor = settings.edit();
    editor.putBoolean(KEY_TRANSLATION_ENABLED, enabled);
    editor.commit();
  }
  
  // non-static
  public boolean addBookmark(Bookmark bookmark) {
    boolean exists = false;
    for (int i = 0; i < bookmarks.size(); i++) {
      if (bookmarks.get(i).getIndex() == bookmark.getIndex()) {
        exists = true;
      }
    }
    
    if (!exists) {
      bookmarks.add(0, bookmark);
      _countBookmarkPage(bookmark, 1);
    }
    
    return exists;
  }
  public boolean addFavorite(Favorite favorite) {
    boolean exists = false;
    for (int i = 0; i < favorites.size(); i++) {
      if (favorites.get(i).getIndex() == favorite.getIndex()) {
        exists = true;
      }
    }
    
    if (!exists) {
      favorites.add(0, favorite);
    }
  
    return exists;
  }
  // Unlike the other add methods, a note with a matching index is replaced and moved to the front.
  // The result still tells whether it existed.
  public boolean addNote(Note note) {
    boolean exists = false;
    for (int i = 0; i < notes.size(); i++) {
      if (notes.get(i).getIndex() == note.getIndex()) {
        notes.remove(i);
        notes.add(0, note); // always on top
        exists = true;
      }
    }
  
    if (!exists) {
      notes.add(0, note); // on top
    }
  
    return exists;
  }
  
  // methods
  public Bookmark addReadingSurahBookmark(boolean isChecked, int ayatId) {
    if (isChecked) {
      Bookmark newBm = Bookmark.add(readingSurahId, ayatId);
      if (newBm != null) {
        readingSurahBookmarks.put(ayatId, newBm);
        return newBm;
      }
    }
    else {
      if (Bookmark.remove(readingSurahId, ayatId)) {
        readingSurahBookmarks.remove(ayatId);
      }
    }
    return null;
  }
  public Favorite addReadingSurahFavorite(boolean isChecked, int ayatId) {
    if (isChecked) {
      Favorite newFav = Favorite.add(readingSurahId, ayatId);
      if (newFav != null) {
        readingSurahFavorites.put(ayatId, newFav);
        return newFav;
      }
    }
    else {
      if (Favorite.remove(readingSurahId, ayatId)) {
        readingSurahFavorites.remove(ayatId);
      }
    }
  
    return null;
  }
  // Follows the bookmark toggle: b true saves html as the note text, which Note.add trims and
  // shortens, and b false deletes the ayah's note.
  public Note addReadingSurahNote(boolean b, String html, int ayatId) {
    if (b) {
      Note newNote = Note.add(readingSurahId, html, ayatId);
      if (newNote != null) {
        readingSurahNotes.put(ayatId, newNote);
        return newNote;
      }
    }
    else {
      if (Note.remove(readingSurahId, ayatId)) {
        readingSurahNotes.remove(ayatId);
      }
    }
  
    return null;
  }
  public void disposeSurahReady() {
    if (surahReadyDisposable != null && !surahReadyDisposable.g()) {
      surahReadyDisposable.h();
    }
  }
  
  public int getArabicTextSize() {
    return settings.getInt(KEY_TEXT_ARABIC_SIZE, DEFAULT_ARABIC_TEXT_SIZE);
  }
  public String getColorSettings() {
    return settings.getString(KEY_COLOR_SETTINGS, DEFAULT_COLOR_SETTINGS);
  }
  // Stored values lack the COLOR_ prefix; e.g. the default WHITE resolves to COLOR_WHITE. A stored
  // name with no matching constant makes valueOf throw IllegalArgumentException.
  public ColorSettings getColorSettingsObj(){
    return ColorSettings.valueOf("COLOR_"+getColorSettings());
  }
  public int getReadingItemId() {
    return settings.getInt(KEY_READING_ITEM_ID, 0);
  }
  public int getReadingItemOffset() {
    return settings.getInt(KEY_READING_ITEM_OFFSET, 0);
  }
  public SharedPreferences getSettings() {
    return settings;
  }
  public int getTranslationTextSize() {
    return settings.getInt(KEY_TEXT_TRANSLATION_SIZE, DEFAULT_TRANSLATION_TEXT_SIZE);
  }
  
  // Loads the font before initArabic(), because initArabicBook() reads currentFont.
  public void init(Application application) {
    currentFont = Font.getCurrentFont();
    
    initArabic(application);
  }
  public void initArabicBook() {
    arabicBookId = currentFont.isMeQuran() ? 1 : 0;
  }
  public void initFBN() {
    if (!initFBN) {
      arabicSurahs = Surah.getSurahs("ar", null, null);
      // The counters are rebuilt from the stored bookmarks once the list loads, with one added for
      // each bookmark.
      pageBookmarks = new int[604];
      Arrays.fill(pageBookmarks, 0, 604, 0);
    
      bookmarks = Bookmark.getAll();
    
      for (int i = 0; i < bookmarks.size(); i++) {
        _countBookmarkPage(bookmarks.get(i), 1);
      }
    
      favorites = Favorite.getAll();
      notes = Note.getAll();
      juzList = Juz.getAll();
      
      initFBN = true;
    }
  }
  // Reads the surah's ayahs for the current arabicBookId and formats them; needs init() and
  // readingSurahId to be set first.
  public void readArabicAyats() {
    arabicAyats = arabicAyatsRepository.getAllAyatsOfSurah(arabicBookId, readingSurahId);
    fixArabicAyats();
  }
  public void readBookmarks() {
    readingSurahBookmarks = Bookmark.getAllBookmarksOfSurahByIndices(readingSurahId);
  }
  public void readFavorites() {
    readingSurahFavorites = Favorite.getAllFavoritesOfSurahByIndices(readingSurahId);
  }
  public void readNotes() {
    readingSurahNotes = Note.getAllNotesOfSurahByIndices(readingSurahId);
  }
  // Without a chosen transcription book, transcriptionAyats keeps its previous value.
  public void readTranscriptionAyats() {
    if (transcriptionReadingBook != null) {
      transcriptionAyats = Transcription.getAllAyatsOfSurah(transcriptionReadingBook.getId(), readingSurahId);
    }
  }
  public void readTranslationAyats() {
    translationAyats = Text.getAllAyatsOfSurah(readingBook.getBookId(), readingSurahId);
  }
  // Removes only the first entry with the same global index and lowers that page's counter. A null
  // bookmark, or one not in the list, changes nothing.
  public void removeBookmark(Bookmark bookmark) {
    if (bookmark != null) {
      for (int i = 0; i < bookmarks.size(); i++) {
        if (bookmarks.get(i).getIndex() == bookmark.getIndex()) {
          bookmarks.remove(i);
          _countBookmarkPage(bookmark, -1);
          break;
        }
      }
    }
  }
  public void removeFavorite(Favorite favorite) {
    if (favorite != null) {
      for (int i = 0; i < favorites.size(); i++) {
        if (favorites.get(i).getIndex() == favorite.getIndex()) {
          favorites.remove(i);
          break;
        }
      }
    }
  }
  public void removeNote(Note note) {
    if (note != null) {
      for (int i = 0; i < notes.size(); i++) {
        if (notes.get(i).getIndex() == note.getIndex()) {
          notes.remove(i);
          break;
        }
      }
    }
  }
  public void saveArabicTextSize(int size) {
    editor = settings.edit();
    editor.putInt(KEY_TEXT_ARABIC_SIZE, size);
    editor.apply();
  }
  public void saveColorSettings(String color) {
    editor = settings.edit();
    editor.putString(KEY_COLOR_SETTINGS, color);
    editor.apply();
  }
  // The offset is saved only when given. The surah id is saved only when both ids are given and
  // compare as different.
  public void saveReadingItemId(int id, Integer offset, Integer previousSurhaId, Integer surahId) {
    editor = settings.edit();
    
    if (offset != null) {
      editor.putInt(KEY_READING_ITEM_OFFSET, offset);
    }
    
    editor.putInt(KEY_READING_ITEM_ID, id);
  
    if (previousSurhaId != null && surahId != null && previousSurhaId != surahId) {
      editor.putInt(KEY_READING_SURAH_ID, surahId);
    }
    
    editor.apply();
  }
  public void saveTranscriptBookId(int id) {
    editor = settings.edit();
    editor.putInt("quran_reading_transcription_book_id", id);
    editor.commit();
  }
  public void saveTranslationTextSize(int size) {
    editor = settings.edit();
    editor.putInt(KEY_TEXT_TRANSLATION_SIZE, size);
    editor.apply();
  }
  public void setLoadAyatId(int ayatId) {
    loadAyatId = ayatId;
  }
  public void setReadingSurahId(int surahId) {
    readingSurahId = surahId;
  }
}
