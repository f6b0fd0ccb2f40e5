/*
 * Runs the app's settings screen. It builds the screen from a preference XML, fills each summary
 * from stored values, and wires click handlers to billing, the change log, a widget help dialog,
 * sharing and a support email. A shared-preference listener is created in onCreate and is active
 * only between onResume and onPause. It updates summaries, plays a vibration sample, and on a
 * language change saves the language, updates the locale, reschedules and restarts the process.
 * onStart subscribes to the current city to show its title and onStop disposes of that
 * subscription, so the two calls must stay paired.
 */
package com.beltero.android.sajde;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import app.language.LanguageManager;
import app.language.LanguageResolver;
import app.notify.PrayerManager;

import com.onesignal.OneSignal;
import com.beltero.android.sajde.billing.BillingActivity;
import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.models.City;
import com.beltero.android.sajde.models.Country;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Settings extends PreferenceActivity {

	/**
	 * These field initializers run while the activity is constructed, before onCreate, so
	 * App.appContext must already be set by then.
	 */
	Resources resources = App.appContext.getResources();
	/**
	 * Indexed by the numeric string stored in each sound_N list preference: a stored value "3"
	 * shows soundNames[3] as that preference's summary.
	 */
	String[] soundNames = resources.getStringArray(R.array.soundNames);

	PreferenceCategory settingsCategory;
	PreferenceCategory notificationsCategory;
	PreferenceCategory soundCategory;
	PreferenceCategory silentModeCategory;
	PreferenceCategory otherSettingsCategory;

	Preference cityPreference;
	ListPreference languagePreference;
	ListPreference sound0Preference;
	ListPreference sound1Preference;
	ListPreference sound2Preference;
	ListPreference sound3Preference;
	ListPreference sound4Preference;
	ListPreference sound5Preference;
	DaltaraPreference daltaraPreference;
	Preference donationPreference;
	Preference whatsNewPreference;
	Preference widgetPreference;
	Preference sharePreference;
	Preference supportPreference;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Built in onCreate and registered only while the activity is resumed, so preference writes
	 * made while it is paused do not reach it.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener;
	AudioManager audioManager;

	CheckBoxPreference vibratePreference;
	CheckBoxPreference playOnSilentPreference;

	RingtonePreference notificationsTonePreference;
	/**
	 * Stays null when the system default notification URI is null, and in that case the tone
	 * picker is disabled.
	 */
	String defaultToneUri;

    /**
     * City id seen at creation or at the last onStart that saw a change. onStart compares against
     * it so location handling and rescheduling run only when the city really differs.
     */
    int currentCityId;
    /**
     * Disposed in onStop and before each resubscribe in onStart, so at most one subscription
     * writes to cityPreference at a time.
     */
    Disposable citySubscription;

	Analytics analyticsTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



		addPreferencesFromResource(R.xml.settings);

        // The listener below relaunches this activity with restart=true after a language change.
        // The relaunch then sends the new language id as a OneSignal tag, and any Throwable is
        // swallowed so the screen still opens.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("restart")) {
            if (intent.getBooleanExtra("restart", false)) {

                try {
                    OneSignal.sendTag("language", LanguageResolver.getCurrentLanguageId());
                } catch (Throwable e) {
                }

            }
        }

		// Each category title is replaced by its upper-cased text. A key missing from
		// R.xml.settings would make findPreference return null and throw here.
		settingsCategory = (PreferenceCategory) findPreference("settings_label");
		settingsCategory.setTitle(settingsCategory.getTitle().toString().toUpperCase());
		notificationsCategory = (PreferenceCategory) findPreference("notifications_label");
		notificationsCategory.setTitle(notificationsCategory.getTitle().toString().toUpperCase());
		soundCategory = (PreferenceCategory) findPreference("sound_label");
		soundCategory.setTitle(soundCategory.getTitle().toString().toUpperCase());
		silentModeCategory = (PreferenceCategory) findPreference("silentAndVibrateModeNotifications");
		silentModeCategory.setTitle(silentModeCategory.getTitle().toString().toUpperCase());
		otherSettingsCategory = (PreferenceCategory) findPreference("otherSettings");
		otherSettingsCategory.setTitle(otherSettingsCategory.getTitle().toString().toUpperCase());

		// Same default store the preference widgets write to, so edits made on this screen reach
		// prefsChangeListener.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		audioManager = (AudioManager) App.appContext.getSystemService(Context.AUDIO_SERVICE);

		cityPreference = findPreference("cityId");
        // Snapshot taken before the first onStart, so that onStart sees no change unless the city
        // was switched in between.
        currentCityId = City.getCurrentCityId();
		languagePreference = (ListPreference) findPreference("languageId1");
		sound0Preference = (ListPreference) findPreference("sound_0");
		sound1Preference = (ListPreference) findPreference("sound_1");
		sound2Preference = (ListPreference) findPreference("sound_2");
		sound3Preference = (ListPreference) findPreference("sound_3");
		sound4Preference = (ListPreference) findPreference("sound_4");
		sound5Preference = (ListPreference) findPreference("sound_5");
		vibratePreference = (CheckBoxPreference) findPreference("vibrate");
		notificationsTonePreference = (RingtonePreference) findPreference("notificationsTone");
		playOnSilentPreference = (CheckBoxPreference) findPreference("playOnSilent");
		daltaraPreference = (DaltaraPreference) findPreference("daltara");
		donationPreference = (Preference) findPreference("donation");

		// Each click listener returns true to mark the click as handled, so no default click
		// handling follows.
		donationPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				openBillingActivity();
				return true;
			}
		});

		whatsNewPreference = (Preference) findPreference("whatsNew");

		whatsNewPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				Intent intent = new Intent(Settings.this, ChangeLogActivity.class);
				startActivity(intent);
				return true;
			}
		});

		widgetPreference = (Preference) findPreference("widget");
		widgetPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference arg0) {

				// Only shows instructions. Both the OK button and cancelling just dismiss the
				// dialog.
				AlertDialog dialog = new AlertDialog.Builder(Settings.this)
						.setTitle(getResources().getString(R.string.widgetAdd))
						.setMessage(getResources().getString(R.string.widgetAddInstructions))
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								dialog.dismiss();
							}
						}).create();
				dialog.show();

				return true;
			}
		});

		sharePreference = (Preference) findPreference("share");
		sharePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				shareApp();
				return true;
			}
		});

		supportPreference = (Preference) findPreference("support");
		supportPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				sendSupportEmail();
				return true;
			}
		});

		// The summary is filled only when the stored "languageId" key exists. The list itself is
		// keyed "languageId1", and its value is reset from LanguageResolver so the checked entry
		// matches the active language.
		if (prefs.contains("languageId")) {
			languagePreference.setSummary(((App) getApplication()).languageProvider.getCurrentLanguageName());
			languagePreference.setValue(LanguageResolver.getCurrentLanguageId());
		}
		if (prefs.contains("daltara")) {
			// The stored daltara id, or the default id resource, is turned into a display name for
			// the summary.
			daltaraPreference.setSummary(DaltaraPreference.getDaltaraName(prefs.getString("daltara", resources.getString(R.string.defaultDaltaraId))));
		}

		// A non-numeric stored value or an index past soundNames lands in the catch, which falls
		// back to entry 0. For example, a stored "x" shows soundNames[0].
		if (prefs.contains("sound_0")) {
			try {
				int id = Integer.parseInt(sound0Preference.getValue());
				sound0Preference.setSummary(soundNames[id]);
			}
			catch (Exception ex) {
				sound0Preference.setSummary(soundNames[Integer.parseInt("0")]);
			}
		}
		if (prefs.contains("sound_1")) {
			try {
				int id = Integer.parseInt(sound1Preference.getValue());
				sound1Preference.setSummary(soundNames[id]);
			}
			catch (Exception ex) {
				// Unlike the other sound keys, sound_1 falls back to soundNames entry 2.
				sound1Preference.setSummary(soundNames[Integer.parseInt("2")]);
			}
		}
		if (prefs.contains("sound_2")) {
			try {
				int id = Integer.parseInt(sound2Preference.getValue());
				sound2Preference.setSummary(soundNames[id]);
			}
			catch (Exception ex) {
				sound2Preference.setSummary(soundNames[Integer.parseInt("0")]);
			}
		}
		if (prefs.contains("sound_3")) {
			try {
				int id = Integer.parseInt(sound3Preference.getValue());
				sound3Preference.setSummary(soundNames[id]);
			}
			catch (Exception ex) {
				sound3Preference.setSummary(soundNames[Integer.parseInt("0")]);
			}
		}
		if (prefs.contains("sound_4")) {
			try {
				int id = Integer.parseInt(sound4Preference.getValue());
				sound4Preference.setSummary(soundNames[id]);
			}
			catch (Exception ex) {
				sound4Preference.setSummary(soundNames[Integer.parseInt("0")]);
			}
		}
		if (prefs.contains("sound_5")) {
			try {
				int id = Integer.parseInt(sound5Preference.getValue());
				sound5Preference.setSummary(soundNames[id]);
			}
			catch (Exception ex) {
				sound5Preference.setSummary(soundNames[Integer.parseInt("0")]);
			}
		}

		if (android.provider.Settings.System.DEFAULT_NOTIFICATION_URI != null) {
			defaultToneUri = android.provider.Settings.System.DEFAULT_NOTIFICATION_URI.toString();
		}

		// Without a default notification URI the tone cannot be resolved, so the picker is
		// switched off instead of showing a summary.
		if (defaultToneUri == null) {
			notificationsTonePreference.setEnabled(false);
		}
		else {
			// Only a stored tone gets a summary. If getTitle throws AssertionError, the title
			// becomes "Ringtone". A null Ringtone disables the picker, and any other exception
			// shows a toast.
			if (prefs.contains("notificationsTone")) {
				Uri toneUri = Uri.parse(prefs.getString("notificationsTone", defaultToneUri));
				try {

					Ringtone ringtone = RingtoneManager.getRingtone(this, toneUri);
					if (ringtone != null) {
						String title;
						try {
							title = ringtone.getTitle(Settings.this);
						}
						catch (AssertionError e) {
							title = "Ringtone";
						}
						// An empty stored string is the silent choice, so the silent-ringtone
						// string replaces the title.
						if (toneUri.toString().equals("")) {
							notificationsTonePreference.setSummary(R.string.notificationsSilentRingtone);
						}
						else {
							notificationsTonePreference.setSummary(title);
						}
					}
					else {
						notificationsTonePreference.setEnabled(false);
					}
				}
				catch (Exception ex) {
					Toast.makeText(Settings.this, "Unable to select/play the ringtone", Toast.LENGTH_LONG).show();
				}
			}
		}

		prefsChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

				// Re-read from the App on every preference change, before the key is checked.
				analyticsTracker = ((App) getApplication()).analytics;

				// The summary takes the entry label of the newly chosen daltara value.
				if (key.equals("daltara")) {
					daltaraPreference.setSummary(daltaraPreference.getEntry());
				}
				else if (key.equals("languageId1")) { // language changed

					// The new value is copied to the "languageId" key that onCreate checks.
					// commit() writes synchronously, so the value is on disk before System.exit
					// below ends the process.
					String languageId = languagePreference.getValue();
					languagePreference.setSummary(languagePreference.getEntry());

					// Save new language
					prefsEditor = prefs.edit();
					prefsEditor.putString("languageId", languageId);
					prefsEditor.commit();

					// The locale is updated and the time manager reschedules while the process is
					// still alive, before the restart.
					LanguageManager.Companion.updateContextLocale(Settings.this, languageId);

					PrayerManager.Companion.getInstance().getTimeManager().schedule(null);

					// Restart the activity
					Intent intent = new Intent(Settings.this, Settings.class);
					intent.putExtra("restart", true);
					try {
						int mPendingIntentId = 98723;
						PendingIntent mPendingIntent = PendingIntent.getActivity(App.appContext, mPendingIntentId, intent,
								PendingIntent.FLAG_CANCEL_CURRENT);
						AlarmManager mgr = (AlarmManager) App.appContext.getSystemService(
								Context.ALARM_SERVICE);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							mgr.setExact(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
						}
						else {
							mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
						}
						System.exit(0);
					}
					catch (Exception e) {
						Settings.this.finish();
						Settings.this.startActivity(intent);
					}

				}
				else if (key.equals("vibrate")) {
					// A short sample vibration plays only when the box is switched on, not when it
					// is cleared.
					if (vibratePreference.isChecked()) {
						AppUtils.vibratePattern(new long[] { 0, 200 }, -1);
					}
				}
				else if (key.startsWith("sound_")) {
					// findPreference returns null for a sound_ key that is not on this screen, and
					// such keys are skipped.
					ListPreference preference = (ListPreference) findPreference(key);
					if (preference != null) {
						int id = Integer.parseInt(preference.getValue());
						preference.setSummary(soundNames[id]);
					}
				}

			}
		};

		// On change listener for notifications tone
		notificationsTonePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			// Returning true lets the chosen URI be saved and false rejects it. A null Ringtone
			// and any exception both reject; the exception case also shows a toast. An
			// AssertionError from getTitle keeps the "Ringtone" title.
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				try {

					Uri toneUri = Uri.parse(newValue.toString());
					Ringtone ringtone = RingtoneManager.getRingtone(Settings.this, toneUri);
					if (ringtone != null) {
						String title = "Ringtone";
						try {
							title = ringtone.getTitle(Settings.this);
						}
						catch (AssertionError e) {
						}
						if (toneUri.toString().equals("")) {
							notificationsTonePreference.setSummary(R.string.notificationsSilentRingtone);
						}
						else {
							notificationsTonePreference.setSummary(title);
						}
					}
					else {
						return false;
					}
					return true;
				}
				catch (Exception ex) {
					Toast.makeText(Settings.this, "Unable to play the ringtone", Toast.LENGTH_LONG).show();
				}
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so the listener runs only while the screen is in
		// the foreground.
		prefs.registerOnSharedPreferenceChangeListener(prefsChangeListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The daltara dialog is dismissed on pause so its window does not outlive the activity.
		if (daltaraPreference != null) {
			if (daltaraPreference.getDialog() != null) {
				if (daltaraPreference.getDialog().isShowing()) {
					daltaraPreference.getDialog().dismiss();
				}
			}
		}
		// Unregistering here pairs with onResume, so the listener is never registered twice.
		prefs.unregisterOnSharedPreferenceChangeListener(prefsChangeListener);
	}

	@Override
	protected void onStart() {
		super.onStart();

		((App) getApplication()).analytics.trackScreen(this, "Settings");
		
		// Nothing city-related happens until a "cityId" preference exists.
		if (prefs.contains("cityId")) {
			// A city change is handled once: the snapshot is updated, then location-change
			// handling and rescheduling run.
			if (currentCityId != City.getCurrentCityId()) {
                currentCityId = City.getCurrentCityId();
				AppUtils.onLocationChanged(this);
				PrayerManager.Companion.getInstance().getTimeManager().schedule(null);
			}

            // Any live subscription from an earlier onStart is dropped before a new one is made.
            if (citySubscription != null && !citySubscription.isDisposed()) {
                citySubscription.dispose();
            }
            // Results are observed on the main thread because the callbacks set a preference
            // summary. A null city shows a single space, and an error shows the connection-error
            // string.
            citySubscription = City.getCurrentCityAsObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<City>() {
                        @Override
                        public void accept(City city1) throws Exception {
                            Log.d("SAJDE", "city1=" + city1 + ", " + (city1 != null ? city1.getCityBase().getCityId() : "") + ", " + (city1 != null ? city1.getTitle() : ""));
                            cityPreference.setSummary(city1 != null ? city1.getTitle() : " ");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.d("SAJDE", "error");
                            throwable.printStackTrace();
                            cityPreference.setSummary(getString(R.string.connection_error));
                        }
                    });

		}

	}

	@Override
	protected void onStop() {
		super.onStop();

        // Stops city updates while the activity is not visible; onStart subscribes again.
        if (citySubscription != null && !citySubscription.isDisposed()) {
            citySubscription.dispose();
        }

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Creates one text/plain ACTION_SEND intent per activity able to handle it, each pinned to
	 * that app's package. The SMS package gets sms_body. The listed mail packages get a subject
	 * plus the email preamble before the body, and all others get a subject and the body. With no
	 * handlers nothing happens.
	 */
	public void shareApp() {
		List<Intent> targetShareIntents = new ArrayList<Intent>();
		Intent mainIntent = new Intent(Intent.ACTION_SEND);
		mainIntent.setType("text/plain");
		List<ResolveInfo> activityList = getPackageManager().queryIntentActivities(mainIntent, 0);
		if (!activityList.isEmpty()) {
			for (ResolveInfo activity : activityList) {

				Intent targetShare = new Intent(android.content.Intent.ACTION_SEND);
				targetShare.setType("text/plain");
				String packageName = activity.activityInfo.packageName;
				if (packageName.equals("com.android.mms")) {
					targetShare.putExtra("sms_body", resources.getString(R.string.shareBody));
				}
				else if (packageName.equals("com.android.email")
						|| packageName.equals("com.google.android.gm")
						|| packageName.equals("com.yahoo.mobile.client.android.mail")
						|| packageName.equals("ru.mail.mailapp")
						|| packageName.equals("ru.yandex.mail")
						|| packageName.equals("com.microsoft.office.outlook")) {
					targetShare.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.shareSubject));
					targetShare.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.shareEmail) + resources.getString(R.string.shareBody));
				}
				else {
					targetShare.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.shareSubject));
					targetShare.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.shareBody));
				}

				targetShare.setPackage(packageName);
				targetShareIntents.add(targetShare);

			}

			// The first pinned intent becomes the chooser's main target and the rest go in as
			// initial intents. For example, four handlers give one main target and three extra
			// entries.
			Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), resources.getString(R.string.shareTitle));
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[] {}));
			startActivity(chooserIntent);

		}

	}

	public void openBillingActivity() {
		startActivity(new Intent(Settings.this, BillingActivity.class));
	}

	/**
	 * Builds a support email whose footer holds app version, build, Android release, location,
	 * push player id, device model and screen size. The footer sits after blank lines so the user
	 * writes above it.
	 */
	public void sendSupportEmail() {
		Display display = getWindowManager().getDefaultDisplay();
		int width, height;
		// Below HONEYCOMB_MR2, the older getWidth/getHeight calls supply the size; from that
		// version on, getSize fills a Point.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			width = display.getWidth();
			height = display.getHeight();
		}
		else {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
		}

        // Stays null, and the location line is left out, when there is no current city. The
        // country is appended only if the city's country base has a non-empty code and the lookup
        // finds a country.
        String locationSummary = null;
        City currentCity = City.getCurrentCity();
        if (currentCity != null) {
            locationSummary = "Location: " + currentCity.getTitle();
            if (currentCity.getCityBase().getCountryBase() != null) {
                String countryCode = currentCity.getCityBase().getCountryBase().getCode();
                if (countryCode != null && !countryCode.isEmpty()) {
                    Country currentCountry = Country.getCountryByCountryBaseCode(City.getCurrentCity().getCityBase().getCountryBase().getCode(), null, true);
                    if (currentCountry != null) {
                        locationSummary += ", " + currentCountry.getTitle();
                    }
                }
            }
        }

		// Height is written before width, so a 1920x1080 line means 1920 high and 1080 wide. The
		// UUID line appears only when ONESIGNAL_PLAYER_ID is stored.
		String message = "\n\n\n------------------------\n"
				+ resources.getString(R.string.app_name) + " v" + AppUtils.getAppVersionName(this) + " (Build " + versionCode() + "; "
				+ "Android " + Build.VERSION.RELEASE + ")\n"
				+ (locationSummary != null ? locationSummary + "\n" : "")
				+ (prefs.getString("ONESIGNAL_PLAYER_ID", null) != null ? "UUID: " + prefs.getString("ONESIGNAL_PLAYER_ID", "") + "\n" : "")
				+ Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.PRODUCT + ")\n"
				+ height + "x" + width + " " + Build.CPU_ABI + "\n";
		// ACTION_SENDTO with a mailto: URI matches only email handlers. The chooser opens only if
		// resolveActivity finds one, so nothing is started on devices without an email app.
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { resources.getString(R.string.supportEmail) });
		intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name) + ", " + resources.getString(R.string.support));
		intent.putExtra(Intent.EXTRA_TEXT, message);

		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(Intent.createChooser(intent, resources.getString(R.string.chooseEmailClient)));
		}
	}

	/**
	 * The app's version code, 0 when the package can't be read.
	 */
	private int versionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Maps each sound_N preference key to a prayer name, filled once by the static block below, in
	 * order from sound_0 fajr to sound_5 isha.
	 */
	public static final Map<String, String> PRAYER_NAMES_BY_SOUND_KEY = new HashMap<String, String>();

	static {
		PRAYER_NAMES_BY_SOUND_KEY.put("sound_0", "fajr");
		PRAYER_NAMES_BY_SOUND_KEY.put("sound_1", "shuruq");
		PRAYER_NAMES_BY_SOUND_KEY.put("sound_2", "dhuhr");
		PRAYER_NAMES_BY_SOUND_KEY.put("sound_3", "asr");
		PRAYER_NAMES_BY_SOUND_KEY.put("sound_4", "maghrib");
		PRAYER_NAMES_BY_SOUND_KEY.put("sound_5", "isha");
	}

}
