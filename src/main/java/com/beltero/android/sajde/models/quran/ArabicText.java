/*
 * Holds one ayat's text with its surah, book, notes and modified time, and offers static lookups
 * that read rows through the QuranDB arabicTextDao. Every text that comes back is run through
 * TextFormatter with the arguments from QuranViewModel.getTextArgs(1, 0). findText runs a LIKE
 * search, and getAyatByIndex fetches a single row by index.
 */
package com.beltero.android.sajde.models.quran;

import android.util.Pair;

import com.beltero.android.sajde.App;
import com.beltero.android.sajde.models.db.QuranDB;
import com.beltero.android.sajde.quran.fragments.SearchFragment;
import com.beltero.android.sajde.quran.TextArgs;
import com.beltero.android.sajde.quran.TextFormatter;

import java.util.List;

import org.joda.time.DateTime;

public class ArabicText {
	private long modified;
	private int ayat;

	private int index;
	private int textId;
	private int surahId;
	private int bookId;
	private String text;
	private String notes;

	public ArabicText(int index, int ayat, int bookId, int surahId, String text, String notes, long modified) {
		this.index = index;
		this.ayat = ayat;
		this.bookId = bookId;
		this.surahId = surahId;
		this.text = text;
		this.notes = notes;
		this.modified = modified;
	}

	/**
	 * Returns the matching rows plus a total count. The cap is 1000000 when surahId is null,
	 * otherwise the search limit from SearchFragment. For example, keyword "rahman" is sent as the
	 * pattern "%rahman%".
	 */
	public static Pair<List<ArabicText>, Integer> findText(String keyword, Integer surahId) {
		int searchMax = 1000000;
		if (surahId != null) {
			searchMax = SearchFragment.searchLimits.getLimit();
		}
		DateTime startTime = DateTime.now();
		long startTimeMillis = startTime.getMillis();

		TextArgs ta = QuranViewModel.getTextArgs(1, 0);

		List<ArabicText> list = QuranDB.getDatabase(App.getContext())
				.arabicTextDao()
				.findText("%" + keyword + "%", searchMax, surahId);
		for (int i = 0; i < list.size(); i++) {
			ArabicText t = list.get(i);
			// Each row's stored text is replaced by its formatted form, so callers receive
			// display-ready text rather than the raw column value.
			t.setText(TextFormatter.format(t.getText(), ta));
			list.set(i, t);
		}
		int count = 0;
		// The null check must come first, since comparing a null Integer with 0 unboxes it and
		// throws. The total is only counted for surahId 0; for every other value the count stays
		// 0.
		if (surahId != null && surahId == 0) {
			count = QuranDB.getDatabase(App.getContext())
					.arabicTextDao()
					.findTextCount("%" + keyword + "%");
		}

		int n = list.size();
		long endTimeMillis = DateTime.now().getMillis();
		return new Pair<>(list, count);
	}

	public int getAyat() { return ayat; }

	public int getBookId() { return bookId; }

	public int getIndex() { return index; }

	public long getModified() { return modified; }

	public String getNotes() { return notes; }

	public int getSurahId() { return surahId; }

	public String getText() { return text; }

	public int getTextId() { return this.textId; }

	public void setAyat(int ayat) { this.ayat = ayat; }

	public void setBookId(int bookId) { this.bookId = bookId; }

	public void setIndex(int index) { this.index = index; }

	public void setModified(long modified) { this.modified = modified; }

	public void setNotes(String notes) { this.notes = notes; }

	public void setSurahId(int surahId) { this.surahId = surahId; }

	public void setText(String text) { this.text = text; }

	public void setTextId(int textId) { this.textId = textId; }

	/**
	 * Returns null when no row has this index, and formatting is skipped in that case.
	 */
	public static ArabicText getAyatByIndex(int index) {
		ArabicText at = QuranDB.getDatabase(App.getContext())
				.arabicTextDao()
				.getAyatByIndex(index);
		if(at != null) {
			TextArgs ta = QuranViewModel.getTextArgs(1, 0);
			at.setText(TextFormatter.format(at.getText(), ta));
		}
		return at;
	}

	/**
	 * Copies index, ayat, bookId, surahId, text, notes and modified from t; textId keeps its
	 * default of 0 in the new object.
	 */
	public ArabicText(ArabicText t) {
		this.index = t.index;
		this.ayat = t.ayat;
		this.bookId = t.bookId;
		this.surahId = t.surahId;
		this.text = t.text;
		this.notes = t.notes;
		this.modified = t.modified;
	}
}
