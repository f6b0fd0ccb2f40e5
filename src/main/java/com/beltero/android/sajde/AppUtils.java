/*
 * Shared static helpers for the app. They cover dp and pixel conversion, keyboard and vibration
 * control, search highlighting and title spans, and prayer names and icons for ids 0 to 5. They
 * also format relative times and compact numbers, resolve time zones and send push tags. Many
 * helpers read App.appContext, so the application must set it before they run. Clock helpers go
 * through now(), which uses the zone of the prayer manager's current location, or UTC when none is
 * known. Language-aware helpers ask LanguageResolver for the current language id and switch to
 * Arabic digits, the Arabic comma or right-to-left handling.
 */
package com.beltero.android.sajde;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.onesignal.OneSignal;
import com.beltero.android.sajde.common.util.PreferencesHolder;
import com.beltero.android.sajde.models.location.GeoLocationEntity;
import com.beltero.android.sajde.util.base64.Base64DecoderException;

import codec.Base64Decoder;


import logging.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.PeriodFormat;
import org.json.JSONObject;

import app.language.LanguageManager;
import app.language.LanguageResolver;
import app.notify.CrashReporter;
import services.OneSignalTags;
import app.notify.PrayerManager;

public class AppUtils {

	/**
	 * Arabic-Indic digits zero to nine, indexed by digit value so toArabicDigits can map '7' to
	 * element 7.
	 */
	private static final String[] arabicDigits = {
			"\u0660",
			"\u0661",
			"\u0662",
			"\u0663",
			"\u0664",
			"\u0665",
			"\u0666",
			"\u0667",
			"\u0668",
			"\u0669"
	};

	/**
	 * A new location changes every prayer time, so all home-screen widgets are redrawn.
	 */
	public static void onLocationChanged(Context context) {
		com.beltero.android.sajde.widgets.job.UpdateAllLocalWorker.Companion.enqueue(context, null);
	}

	/**
	 * A null, finishing or destroyed activity counts as not alive, so callers can skip UI work on
	 * it.
	 */
	public static boolean isActivityAlive(final Activity activity) {
		if (activity == null) return false;

		return !activity.isFinishing() && !activity.isDestroyed();
	}

	/**
	 * Returns an empty string when context is null or the package lookup fails.
	 */
	public static String getAppVersionName(Context context) {
		if(context == null) return "";
		String res = "";
		PackageManager pm;
		try {
			pm = context.getApplicationContext().getPackageManager();
			res = pm.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.debug(e, "Couldn't get app version name.");
		}
		return res;
	}

	/**
	 * Builds "prefix/version (device model; Android release)"; with a null context the version
	 * part is empty.
	 */
	public static String getUserAgent(Context context) {
		return "Cytedor/" +
				AppUtils.getAppVersionName(context) +
				" (" + Build.MODEL +
				"; Android " +
				android.os.Build.VERSION.RELEASE + ")";
	}

	/**
	 * Rounds by adding 0.5 before truncating, so for non-negative input 10 dp at density 2.75
	 * gives 27.5 + 0.5 = 28.
	 */
	public static int dpToPx(double dp) {
		float dpToPxRatio = App.appContext.getResources().getDisplayMetrics().density;
		return (int) (dp * dpToPxRatio + 0.5);
	}

	/**
	 * Adds the same 0.5 as dpToPx but keeps the fraction, so 4 dp at density 2 returns 8.5.
	 */
	public static float dpToPixelsF(float dp) {
		float dpToPxRatio = App.appContext.getResources().getDisplayMetrics().density;
		return dp * dpToPxRatio + 0.5f;
	}

	/**
	 * Divides by densityDpi over the 160 dpi baseline and truncates: 100 px at 420 dpi gives 100 /
	 * 2.625 = 38.09, returned as 38.
	 */
	public static int pxToDp(float px) {
		int densityDpi = App.appContext.getResources().getDisplayMetrics().densityDpi;
		return (int)(px / (densityDpi / 160f));
	}


	/**
	 * Returns null when the font resource is missing, so callers such as setFont must check before
	 * applying it.
	 */
	public static Typeface loadFont(Context context, int resId) {
		Typeface tf = null;
		try {
			tf = ResourcesCompat.getFont(context, resId);
		} catch (Resources.NotFoundException e) {
			Logger.debug(e, "Font not found");
		}
		return tf;
	}

	/**
	 * Canonicalising resolves "..", so a path that walks into the app's /data/data directory is
	 * still matched. If canonicalising throws, the raw path is tested instead. The match is a
	 * substring test on the lowercased path.
	 */
	public static boolean isInternalAppPath(Uri fileUri) {
		String path = fileUri.getPath();

		if (path == null) return  false;

		try {
			String canonicalPath = new File(path).getCanonicalPath();

			if (canonicalPath != null) path = canonicalPath;
		} catch (Exception ex) {
			// fall back to the raw path
		}

		if (path.toLowerCase().contains("/data/data/" + App.appContext.getPackageName())) {
			return true;
		}
		return false;
	}

	/**
	 * True only when an active network exists and reports itself connected; no active network
	 * yields false.
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager cm =
				(ConnectivityManager) App.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null &&
				activeNetwork.isConnected();
	}

	/**
	 * Pattern holds alternating off and on durations in milliseconds; repeat is the index to loop
	 * from, or -1 to play once. Any failure, including a null vibrator service, is logged and
	 * swallowed.
	 */
	public static void vibratePattern(long[] pattern, int repeat) {
		try {

			Vibrator v = (Vibrator) App.appContext.getSystemService(Context.VIBRATOR_SERVICE);
			if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O) {
				v.vibrate(VibrationEffect.createWaveform(pattern, repeat));
			} else {
				v.vibrate(pattern, repeat);
			}
		} catch (Exception exception) {
			Logger.debug(exception,"Couldn't vibrate.");
		}
	}

	/**
	 * Does nothing when the input method service is unavailable.
	 */
	public static void showKeyboard(Context context, EditText editText) {
		InputMethodManager inputMethodManager =
				(InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			inputMethodManager.showSoftInput(editText, 0);
		}
	}

	/**
	 * The view's window token tells the input method which window's keyboard to hide, so the view
	 * must be attached.
	 */
	public static void hideKeyboard(Context context, View view) {
		InputMethodManager inputMethodManager =
				(InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * In wholeWord mode the whole keyword is one target, and a Spannable is always returned.
	 * Otherwise each comma- or space-separated token is highlighted separately, and null comes
	 * back when no token occurs. Matching is case-insensitive through default-locale lowercasing.
	 * A colour of 0 skips that span.
	 */
	public static Spannable highlightText(String content, String keyword, int bgcolor, int color, boolean wholeWord) {
		Spannable wordToSpan = null;
		String lowerKeyword = keyword.toLowerCase(Locale.getDefault());

		if (wholeWord) {
			int index = content.toLowerCase(Locale.getDefault()).indexOf(lowerKeyword);

			wordToSpan = Spannable.Factory.getInstance().newSpannable(content);

			if (index != -1) {
				while (index != -1) {
					if (color != 0) wordToSpan.setSpan(new ForegroundColorSpan(color), index, index + lowerKeyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					if (bgcolor != 0) wordToSpan.setSpan(new BackgroundColorSpan(bgcolor), index, index + lowerKeyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					// the next search starts one character past the end of this match
					index = content.toLowerCase(Locale.getDefault()).indexOf(lowerKeyword, index + lowerKeyword.length() + 1);
				}
			}
		} else {
			// For keyword "Al, Rahman" the tokens are "al" and "rahman"; a leading separator
			// yields an empty first token, which is skipped.
			for (String img : lowerKeyword.split("([, ]+)")) {
				if (img.isEmpty()) continue;

				int index = content.toLowerCase(Locale.getDefault()).indexOf(img);

				if (index != -1) {
					if (wordToSpan == null)
						wordToSpan = Spannable.Factory.getInstance().newSpannable(content);

					while (index != -1) {
						if (color != 0) wordToSpan.setSpan(new ForegroundColorSpan(color), index, index + img.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						if (bgcolor != 0) wordToSpan.setSpan(new BackgroundColorSpan(bgcolor), index, index + img.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						// Here the next search starts right after the match, so in "aaaa" the
						// token "aa" is found at 0 and at 2.
						index = content.toLowerCase(Locale.getDefault()).indexOf(img, index + img.length());
					}
				}
			}
		}

		return wordToSpan;
	}

	/**
	 * Uppercases the title, then sets the tail to an absolute pixel size. With a space, the tail
	 * is everything after the first space; with no space but an "M", it runs from the character
	 * before the first "M". Both "10:30 am" and "10:30am" end in a sized "AM".
	 */
	public static CharSequence formatTitleSpan(String title, int scale) {
		title = title.toUpperCase();
		CharSequence charSequence = title;

		if (title.contains(" ")) {
			int start = title.indexOf(" ");

			String firstWord = title.substring(start + 1);

			SpannableString modifiedFirstWord = new SpannableString(firstWord);

			modifiedFirstWord.setSpan(new AbsoluteSizeSpan(scale), 0, modifiedFirstWord.length(), 0);

			charSequence = TextUtils.concat(title.substring(0, start), " ", modifiedFirstWord);
		} else if (title.contains("M")) {
			// Math.max keeps mNum at least 1, so mNum - 1 is never negative; an "M" at index 0
			// sizes the whole title.
			int mNum = Math.max(title.indexOf("M"), 1);

			SpannableString modifiedMNum = new SpannableString(title.substring(mNum - 1));
			modifiedMNum.setSpan(new AbsoluteSizeSpan(scale), 0, modifiedMNum.length(), 0);

			charSequence = TextUtils.concat(title.substring(0, mNum - 1), modifiedMNum);
		}

		return charSequence;
	}

	public static void setFont(TextView textView, int resourceId) {
		Typeface font = loadFont(textView.getContext(), resourceId);

		if (font != null) {
			textView.setTypeface(font);
		}
	}

	public static float getFontScale(Context context) {
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		return configuration.fontScale;
	}

	/**
	 * offsetMillis is timeZone's offset minus the input zone's offset. Subtracting it keeps the
	 * wall-clock reading and relabels it in timeZone: 06:00 at +03:00 becomes 06:00 UTC.
	 */
	public static DateTime shiftBackByOffset(DateTime momentDateTime, DateTimeZone timeZone) {
		long offsetMillis = new Duration(momentDateTime.toLocalDateTime().toDateTime(timeZone), momentDateTime).getMillis();

		return new DateTime(momentDateTime.getMillis() - offsetMillis, timeZone);
	}

	/**
	 * Adds the same difference instead of subtracting it: 06:00 at +03:00 against UTC gives 00:00
	 * UTC.
	 */
	public static DateTime shiftForwardByOffset(DateTime momentDateTime, DateTimeZone timeZone) {
		long offsetMillis = new Duration(momentDateTime.toLocalDateTime().toDateTime(timeZone), momentDateTime).getMillis();

		return new DateTime(momentDateTime.getMillis() + offsetMillis, timeZone);
	}

	public static DateTime toUtc(DateTime moment) {
		return new DateTime(moment.getMillis(), DateTimeZone.UTC);
	}

	/**
	 * now() carries the location's zone, so start of day is local midnight; the shift relabels it
	 * as midnight UTC of the same date.
	 */
	public static DateTime getStartOfToday() {
		return AppUtils.shiftBackByOffset(now().withTimeAtStartOfDay(), DateTimeZone.UTC);
	}

	/**
	 * plusDays runs before the shift, so the date advances in the location's zone; yesterday works
	 * the same way.
	 */
	public static DateTime getStartOfTomorrow() {
		return AppUtils.shiftBackByOffset(now().withTimeAtStartOfDay().plusDays(1), DateTimeZone.UTC);
	}

	public static DateTime getStartOfYesterday() {
		return AppUtils.shiftBackByOffset(now().withTimeAtStartOfDay().minusDays(1), DateTimeZone.UTC);
	}

	public static boolean isAtLeastMarshmallow() {
		return (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M);
	}

	/**
	 * U+200F is the Unicode right-to-left mark; it is appended only when the language is Arabic.
	 */
	private static String appendRtlMark(String string) {
		String result;

		if (!LanguageResolver.getCurrentLanguageId().equals("ar"))
			return string; // No need to append RTL_MARK outside of Arabic

		result = string + '\u200f';

		return result;
	}

	/**
	 * Ids run 0 Fajr to 5 Isha, as in getPrayerIcon and getPrayerName. Id 1 returns the shuruq
	 * name bare. Every other id passes through the salatCurrentBegin template, and unknown ids
	 * pass an empty name.
	 */
	public static String getSalatTitle(Context context, int id) {
		String salatTitle;
		Resources res = context.getResources();

		switch (id) {
			case 0:
				salatTitle = res.getString(R.string.fajrNameReal);
				break;
			case 1:
				return res.getString(R.string.shuruqName);
			case 2:
				salatTitle = res.getString(R.string.dhuhrName);
				break;
			case 3:
				salatTitle = res.getString(R.string.asrName);
				break;
			case 4:
				salatTitle = res.getString(R.string.maghribName);
				break;
			case 5:
				salatTitle = res.getString(R.string.ishaName);
				break;
			default:
				salatTitle = "";
				break;
		}

		return String.format(res.getString(R.string.salatCurrentBegin), salatTitle);
	}

	/**
	 * Returns 0 for ids outside 0 to 5, which callers must treat as no icon.
	 */
	public static int getPrayerIcon(int id) {
		int iconId;

		switch (id) {
			case 0:
				iconId = R.drawable.ic_prayer_fajr;
				break;
			case 1:
				iconId = R.drawable.ic_prayer_shuruq;
				break;
			case 2:
				iconId = R.drawable.ic_prayer_dhuhr;
				break;
			case 3:
				iconId = R.drawable.ic_prayer_asr;
				break;
			case 4:
				iconId = R.drawable.ic_prayer_maghrib;
				break;
			case 5:
				iconId = R.drawable.ic_prayer_isha;
				break;
			default:
				iconId = 0;
				break;
		}

		return iconId;
	}

	/**
	 * A file sound outside the app's private storage can be read by the system UI as it is.
	 */
	public static boolean isReadableBySystem(Uri uri) {
		String path = uri.getPath();
		if (path == null) return false;
		File file = new File(path);
		// Anything under /data/ is rejected even when this process can read it, and a missing file
		// fails canRead.
		return file.canRead() && !file.getAbsolutePath().startsWith("/data/");
	}

	/**
	 * enUS picks the English string resources instead of the localized ones; ids outside 0 to 5
	 * return an empty string.
	 */
	public static String getPrayerName(Context context, int id, boolean enUS) {
		String name = "";
		Resources res = context.getResources();

		switch (id) {
			case 0:
				name = res.getString(enUS ? R.string.fajrNameEn : R.string.fajrNameReal);
				break;
			case 1:
				name = res.getString(enUS ? R.string.shuruqNameEn : R.string.shuruqName);
				break;
			case 2:
				name = res.getString(enUS ? R.string.dhuhrNameEn : R.string.dhuhrName);
				break;
			case 3:
				name = res.getString(enUS ? R.string.asrNameEn : R.string.asrName);
				break;
			case 4:
				name = res.getString(enUS ? R.string.maghribNameEn : R.string.maghribName);
				break;
			case 5:
				name = res.getString(enUS ? R.string.ishaNameEn : R.string.ishaName);
				break;
		}

		return name;
	}

	public static DateTime now() {
		return getDateTimeInLocation(System.currentTimeMillis());
	}

	/**
	 * Without a location the instant is given in UTC; otherwise the location's zone id is resolved
	 * through getTimeZoneById.
	 */
	public static DateTime getDateTimeInLocation(final long currentTimeMillis) {
		GeoLocationEntity entity = PrayerManager.Companion.getInstance()
				.getLocationSubject()
				.getValue();

		return entity != null ?
				new DateTime(currentTimeMillis, AppUtils.getTimeZoneById(entity.getTimezone(true))) : new DateTime(currentTimeMillis, DateTimeZone.UTC);
	}

	/**
	 * Under 30 minutes reads as "recently", and 30 to 59 minutes rounds up to one hour. After that
	 * it shows truncated whole hours up to 23, then days. For example, 150 minutes gives h = 2. A
	 * future timestamp gives a negative difference and also reads as "recently".
	 */
	public static String formatRecentTimeAgo(long timestamp) {
		long diff = System.currentTimeMillis() - timestamp;
		String text;

		long s = diff / 1000;
		long m = s / 60;
		long h = m / 60;
		long d = h / 24;

		// Half an hour in seconds, since it is compared with s.
		long halfHour = 60 * 30;

		if (s < halfHour) {
			text = App.appContext.getString(R.string.recently);
		} else if (m < 60) {
			text = String.format(App.appContext.getString(R.string.time_ago), App.appContext.getResources().getQuantityString(R.plurals.hours_full, 1, 1));
		} else if (h < 24) {
			text = String.format(App.appContext.getString(R.string.time_ago), App.appContext.getResources().getQuantityString(R.plurals.hours_full, (int)h, (int)h));
		} else {
			text = String.format(App.appContext.getString(R.string.time_ago), App.appContext.getResources().getQuantityString(R.plurals.days_full, (int)d, (int)d));
		}

		return text;
	}

	// time ago in language (eg. 3 weeks ago, два года назад, ...)
	public static String formatTimeAgo(long timestamp) {
		long diff = System.currentTimeMillis() - timestamp;
		String text;

		long s = diff / 1000;
		long m = s / 60;
		long h = m / 60;
		long d = h / 24;
		long y = d / 365;

		Locale locale;
		try {
			// in case it's a custom or unknown locale, catch the exception
			locale = new Locale(LanguageResolver.getCurrentLanguageId());
		} catch (Exception e) {
			locale = Locale.ENGLISH;
		}

		// Thresholds snap to the nearest natural unit. Under one second prints one second, 45 to
		// 89 seconds prints one minute, and 45 to 89 minutes prints one hour. 24 to 41 hours
		// prints one day, 30 to 44 days one month.
		org.joda.time.format.PeriodFormatter periodFormatter = PeriodFormat.wordBased(locale);
		if (s < 1) {
			text = periodFormatter.print(org.joda.time.Period.seconds(1));
		} else if (s < 45) {
			text = periodFormatter.print(org.joda.time.Period.seconds((int) s));
		} else if (s < 90) {
			text = periodFormatter.print(org.joda.time.Period.minutes(1));
		} else if (m < 45) {
			text = periodFormatter.print(org.joda.time.Period.minutes((int) m));
		} else if (m < 90) {
			text = periodFormatter.print(org.joda.time.Period.hours(1));
		} else if (h < 24) {
			text = periodFormatter.print(org.joda.time.Period.hours((int) h));
		} else if (h < 42) {
			text = periodFormatter.print(org.joda.time.Period.days(1));
		} else if (d < 30) {
			text = periodFormatter.print(org.joda.time.Period.days((int) d));
		} else if (d < 45) {
			text = periodFormatter.print(org.joda.time.Period.months(1));
		} else if (d < 365) {
			// Months are d / 30 truncated, so 200 days gives 6 months; 360 to 364 days give 12,
			// shown as one year.
			int months = (int) d / 30;
			text = months == 12 ?
					periodFormatter.print(org.joda.time.Period.years(1)) :
					periodFormatter.print(org.joda.time.Period.months(months));
		} else if (y < 1.5) {
			text = periodFormatter.print(org.joda.time.Period.years(1));
		} else {
			text = periodFormatter.print(org.joda.time.Period.years((int) y));
		}

		// Digits become Arabic-Indic only when the language is Arabic, and no right-to-left mark
		// is added.
		return String.format(App.appContext.getString(R.string.time_ago), toArabicDigits(text, false));
	}

	/**
	 * Replaces the locale's AM/PM marker after the first space with a Latin "AM"/"PM",
	 * or "A"/"P" when a short marker is asked for.
	 */
	public static String formatTimeWithMarker(DateTimeFormatter formatter, DateTime time, boolean thinSpace, boolean shortMarker) {
		String text = formatter.print(time);

		if (text != null) {
			text = text.trim();
			// For "5:07 PM" with thinSpace and shortMarker the result is "5:07", a thin space and
			// "P". The marker comes from the halfday field of time, not from the printed text.
			// Text with no space, such as "17:07", is returned trimmed but otherwise unchanged.
			int spaceIndex = text.indexOf(" ");

			if (spaceIndex > -1) {
				String marker = time.get(DateTimeFieldType.halfdayOfDay()) == 0 ? "A" : "P";

				text = text.substring(0, spaceIndex) + (thinSpace ? "\u2009" : "") + marker + (shortMarker ? "" : "M");
			}
		}

		return text;
	}

    /**
	 * Returns the number in a compact form, dropping a trailing zero decimal.
	 *
	 * if number > 900, we abbreviate it with K as 1K and so on (K, M, B, T, Q)
	 */
	public static String formatCompactNumber(long count) {
		boolean negative = count < 0;
		// Works on the magnitude as a float, so counts beyond about seven significant digits lose
		// precision; the sign is restored before formatting.
		float f = negative ? -1 * count : count;

		//checks to see the type of abbreviations needed
		long div = 1;
		String sign = "";
		// Each step divides by 1000 while the value still exceeds 900: 1,500,000 becomes 1500 K,
		// then 1.5 M. 900 itself stays unabbreviated.
		if (f > 900) {
			sign = "K";
			f /= 1000.0f;
			div *= 1000;
		}

		if (f > 900) {
			sign = "M";
			f /= 1000.0f;
			div *= 1000;
		}

		if (f > 900) {
			sign = "B";
			f /= 1000.0f;
			div *= 1000;
		}

		if (f > 900) {
			sign = "T";
			f /= 1000.0f;
			div *= 1000;
		}

		if (f > 900) {
			sign = "Q";
			f /= 1000.0f;
			div *= 1000;
		}

		// Values of 100 or more, and unabbreviated ones, print without decimals: 250,000 gives
		// "250K" and 900 gives "900".
		if (f >= 100 || div == 1) {
			f = negative ? -1 * f : f;
			return String.format("%.0f", f) + sign;
		} else {
			f = negative ? -1 * f : f;

			String regex;
			try {
				DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
				// Matches the locale's decimal separator followed by its zero digit at the end, so
				// 1000 formats as "1.0" and trims to "1K". The fallback covers both common
				// separators.
				regex = "\\" + df.getDecimalFormatSymbols().getDecimalSeparator() + df.getDecimalFormatSymbols().getZeroDigit() + "$";
			} catch (Exception e) {
				regex = "[,.]0$";
			}

			return String.format("%.1f", f).replaceAll(regex, "") + sign;
		}
	}

    /**
     * Peeks two bytes through a two-byte pushback buffer and unreads them, so the returned stream
     * still starts at the first byte. A shorter read leaves the rest of the header at zero, so
     * empty or one-byte input passes through as plain.
     */
    private static InputStream wrapGzipIfNeeded(InputStream in) throws IOException {
		PushbackInputStream pb = new PushbackInputStream(in, 2);
		byte[] header = new byte[2];
		int len = pb.read(header);
		if (len > 0) pb.unread(header, 0, len);

		// Gzip magic number
		if (header[0] == (byte)0x1f && header[1] == (byte)0x8b) {
			return new GZIPInputStream(pb);
		} else {
			return pb;
		}
	}

    /**
     * Lines are joined without their terminators, so multi-line text comes back as one line. Any
     * failure is logged and reported to the crash reporter, and the method returns null. The
     * stream is closed in every case.
     */
    public static String readStreamAsString(InputStream is) {
		StringBuilder sb = new StringBuilder();
		try {
			is = wrapGzipIfNeeded(is);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			Logger.error(e);
			CrashReporter.INSTANCE.recordException(e);
			return null;
		} finally {
			try {
				if (is != null) is.close();
			} catch (IOException ignored) {
			}
		}

		return sb.toString();
	}

    public static DateTimeZone getDeviceTimeZone() {
		TimeZone timeZone = TimeZone.getDefault();
		DateTimeZone dateTimeZone = AppUtils.getDateTimeZone(timeZone);
		org.joda.time.DateTime now = new org.joda.time.DateTime(dateTimeZone);
		// Compares the offsets both libraries report for the current instant.
		if (dateTimeZone.getOffset(now.getMillis()) != timeZone.getOffset(now.getMillis())) {
			// Joda disagrees with the system zone, so fall back to a fixed offset id such as "+05:30"
			double offsetHours = timeZone.getOffset(now.getMillis()) / 1000.0 / 60.0 / 60.0;
			// An offset of -3.5 hours gives hours -3 (the cast truncates toward zero) and minutes
			// 30, so "-03:30"; +5.75 gives "+05:45".
			int hours = (int) offsetHours;
			int minutes = Math.abs((int) ((offsetHours - hours) * 60.0));

			String hoursPart;
			if (hours >= 0) {
				hoursPart = "+" + (hours < 10 ? "0" + hours : String.valueOf(hours));
			} else if (hours <= -10) {
				hoursPart = String.valueOf(hours);
			} else {
				hoursPart = "-0" + Math.abs(hours);
			}

			String minutesPart = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
			return AppUtils.getTimeZoneById(hoursPart + ":" + minutesPart);
		}
		return dateTimeZone;
	}

	/**
	 * When Joda rejects the system zone, the fallback is a fixed offset taken at the current
	 * instant, so later daylight-saving changes are not followed.
	 */
	public static DateTimeZone getDateTimeZone(TimeZone z) {
		DateTimeZone zone;
		try {
			zone = DateTimeZone.forTimeZone(z);
		} catch (IllegalArgumentException e) {
			zone = DateTimeZone.forOffsetMillis(z.getOffset(new org.joda.time.DateTime().getMillis()));
		}
		return zone;
	}

	public static String getTimeFormatPattern() {
		return is24HourFormat() ? "HH:mm" : "h:mm a";
	}

	/**
	 * A stored preference wins once it exists. Otherwise the system TIME_12_24 setting is read,
	 * where null counts as 24-hour, and the result is saved so later calls skip that lookup. A
	 * failed read keeps the 24-hour default.
	 */
	public static boolean is24HourFormat() {
		if(PreferencesHolder.INSTANCE.getPreferences().contains("USE_24_HOUR_FORMAT")) {
			return PreferencesHolder.INSTANCE.getPreferences().getBoolean("USE_24_HOUR_FORMAT", true);
		}

		boolean is24HourFormat = true;
		try {
			String setting = Settings.System.getString(App.appContext.getContentResolver(), Settings.System.TIME_12_24);
			is24HourFormat = setting == null || setting.equals("24");
		}catch (Exception e){
			e.printStackTrace();
		}

		PreferencesHolder.INSTANCE.getPreferences().edit().putBoolean("USE_24_HOUR_FORMAT",is24HourFormat).apply();
		return is24HourFormat;
	}

	/**
	 * Returns width and height in pixels, then densityDpi, in that order.
	 */
	public static int[] getScreenSize(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return new int[] {metrics.widthPixels, metrics.heightPixels, metrics.densityDpi};
	}

	/**
	 * Ids Joda rejects go through java.util.TimeZone, which returns GMT for an unknown id, and
	 * then through getDateTimeZone.
	 */
	public static DateTimeZone getTimeZoneById(String timeZoneId) {
		DateTimeZone zone;
		try {
			zone = DateTimeZone.forID(timeZoneId);
		} catch (IllegalArgumentException e) {
			zone = getDateTimeZone(TimeZone.getTimeZone(timeZoneId));
		}
		return zone;
	}

	/**
	 * initServices runs first and the flag is checked afterwards, so the tag is sent only when
	 * initialization succeeded; SDK failures are logged, not thrown.
	 */
	public static void sendOneSignalTag(App app, String value) {
		app.initServices();
		if(!App.isInitialized) {
			return;
		}

		try {
				OneSignal.sendTag(OneSignalTags.INSTANCE.getPrimaryKey(), value);
		}catch (Throwable t) {
			Logger.debug(t, "Couldn't send tag.");
		}
	}

	/**
	 * Both pairs go in one JSON object: the secondary key carries tag and the primary key carries
	 * value.
	 */
	public static void sendOneSignalTags(App app, String tag, String value) {
		app.initServices();
		if(!App.isInitialized) {
			return;
		}

		try {
			JSONObject json = new JSONObject();
			json.put(OneSignalTags.INSTANCE.getSecondaryKey(), tag);
			json.put(OneSignalTags.INSTANCE.getPrimaryKey(), value);

			OneSignal.sendTags(json);
		}catch (Throwable t) {
			Logger.debug(t, "Couldn't send tags.");
		}
	}

	/**
	 * Returns false when no alarm service is available.
	 */
	public static boolean canScheduleExactAlarms(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		if (alarmManager != null) {
			return alarmManager.canScheduleExactAlarms();
		}

		return false;
	}

	/**
	 * Direction follows the app's chosen language rather than the device locale.
	 */
	public static boolean isRtlLocale() {
		LanguageManager.Companion companion = LanguageManager.Companion;
		int direction = TextUtilsCompat.getLayoutDirectionFromLocale(
				companion.toLocale(LanguageResolver.getCurrentLanguageId())
		);

		return direction == View.LAYOUT_DIRECTION_RTL;
	}

	/**
	 * "%,d" groups digits with the language's separator; in left-to-right languages commas become
	 * spaces, so "1234567" in English gives "1 234 567". Non-numeric input makes Long.valueOf
	 * throw.
	 */
	public static String formatNumberWithSeparators(String number) {
		LanguageManager.Companion companion = LanguageManager.Companion;
		String result = String.format(companion.toLocale(LanguageResolver.getCurrentLanguageId()), "%,d", Long.valueOf(number));

		return isRtlLocale() ? result : result.replace(",", " ");
	}

	/**
	 * Both animation getters pick the mirrored resource when the app language is right-to-left.
	 */
	public static int getEnterAnimation() {
		return isRtlLocale() ? R.anim.enter_from_right_rtl : R.anim.enter_from_right;
	}

	public static int getExitAnimation() {
		return isRtlLocale() ? R.anim.exit_to_right_rtl : R.anim.exit_to_right;
	}

	public static boolean isAtLeastS() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
	}

	public static void cancelNotifications(Context context, int... notificationIds) {
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		for (int id : notificationIds) {
			notificationManager.cancel(id);
		}
	}

    public static void styleMenuButton(Context context, Button button, boolean active) {
		ViewCompat.setBackground(button, ContextCompat.getDrawable(context, active ? R.drawable.btn_quran_menu_text : R.drawable.btn_quran_menu_text_inactive));
		button.setTextColor(ContextCompat.getColor(context, active ? R.color.btn_quran_menu_text : R.color.btn_quran_menu_text_inactive));
	}

	/**
	 * Reads the decoded bytes as UTF-8; malformed input prints a stack trace and returns an empty
	 * string.
	 */
	public static String decodeBase64(String str) {
		String result = "";
		try {
			result = new String(Base64Decoder.decode(str), Charset.forName("UTF-8"));
		} catch (Base64DecoderException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * FLAG_IMMUTABLE exists from API 23, so older versions get the flags unchanged.
	 */
	public static int withImmutableFlag(int flags) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
	}
	/**
	 * Only text that is exactly "," changes, to the Arabic comma U+060C, and only for Arabic or
	 * Urdu.
	 */
	public static String localizeComma(String text) {

		String language = LanguageResolver.getCurrentLanguageId();
		boolean isArOrUr = language.equals("ar") || language.equals("ur");

		if (!isArOrUr) {
			return text;
		}

		Map<String, String> translate = new HashMap<String, String>() {{
			put(",", "\u060C");
		}};

		return translate.containsKey(text) ? translate.get(text) : text;
	}

	public static String toLocalizedNumber(int number) {
		if (LanguageResolver.getCurrentLanguageId().equals("ar")) {
			// For a negative number the minus sign goes after the digits: -12 becomes Arabic-Indic
			// 12 followed by "-".
			return number < 0 ? toArabicDigits(String.valueOf(Math.abs(number)), false) + "-" : toArabicDigits(String.valueOf(number), false);
		} else {
			return String.valueOf(number);
		}
	}

	/**
	 * Character.isDigit also accepts other decimal digit scripts, and Integer.parseInt reads them
	 * by value, so every decimal digit maps to its Arabic-Indic form.
	 */
	public static String toArabicDigits(String s, boolean appendRTLMark) {
		if (!LanguageResolver.getCurrentLanguageId().equals("ar"))
			return s; // Arabic numbers only supported in Arabic locale

		String fixedNums = "";
		for (int i = 0; i < s.length(); ++i) {
			if (Character.isDigit(s.charAt(i))) {
				fixedNums = fixedNums + arabicDigits[Integer.parseInt(String.valueOf(s.charAt(i)))];
			} else {
				fixedNums = fixedNums + String.valueOf(s.charAt(i));
			}
		}

		return appendRTLMark ? appendRtlMark(fixedNums) : fixedNums;
	}

	public static void cancelDefaultNotifications(Context context) {
		cancelNotifications(context, 1, 2, 1000, 1002);
	}

	public static String getNotificationTone(Context context, int id) {
		String notificationTone;

		// Id 0 uses the daltara tone; every other id uses the general notification tone.
		if (id == 0) {
			notificationTone = context.getString(R.string.daltaraTone);
		} else {
			notificationTone = context.getString(R.string.notificationsTone);
		}

		return notificationTone;
	}
}
