/*
 * Lets the user pick the sound for one prayer, chosen by the "prayerId" extra: either a daltara,
 * which is a raw resource previewed here with a MediaPlayer, or a system notification tone.
 * Daltara lists report picks back through onToneChosen. The play button previews the chosen
 * daltara on the alarm stream, whose volume is raised to the saved percentage in onResume and put
 * back in onPause. The ringtone row opens an in-app single-choice dialog filled from a MediaStore
 * query, or the system ringtone picker when that list is empty or the dialog fails, and the chosen
 * tone is saved through AppPreferences. toneMode records which of the two sources is active, and
 * setMode keeps the check mark, play button and playback in step with it.
 */
package com.beltero.android.sajde.preferences;

import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltero.android.sajde.NetworkUtils;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.utils.ErrorReporter;
import com.beltero.android.sajde.utils.StatusBarHelper;
import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.data.helpers.AppPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.inject.Inject;

public class SoundItemActivity extends SettingsBaseActivity implements DaltaraListAdapter.DaltaraSelectListener {

    /**
     * Preview player. createPlayer builds a new one for each preview, and stopPlayback or the
     * error listener sets it to null after release, so every use checks for null first.
     */
    private MediaPlayer player;

    /**
     * Together with isPaused this decides what the play button does: if playing, it pauses; if
     * paused with a live player, it resumes; otherwise it starts a fresh preview.
     */
    private boolean isPlaying = false;
    private boolean isPaused = false;

    /**
     * Title and URI of the tone checked in the dialog. Uri.EMPTY means no match was found, which
     * indexOfUri turns into no checked item. A null URI stands for the silent entry.
     */
    private Pair<String, Uri> selectedTone = new Pair<>(null, Uri.EMPTY);
    /**
     * Copy of selectedTone taken when the dialog opens, so Cancel or the negative button can put
     * it back.
     */
    private Pair<String, Uri> previousTone = new Pair<>(null, Uri.EMPTY);
    /**
     * Dialog entries keyed by title in insertion order: default first, silent second, then
     * MediaStore titles. A duplicate title overwrites the earlier URI but keeps its position.
     */
    private LinkedHashMap<String, Uri> toneMap = new LinkedHashMap<>();
    private RingtoneHelper ringtoneHelper;
    /**
     * Preview volume as a percentage of the alarm stream's maximum, applied in onResume.
     */
    int volumePercent;
    int maxVolume;
    /**
     * Alarm volume read on resume and written back in onPause, so the user's own level survives
     * the preview.
     */
    int savedVolume;
    /**
     * 1 is ringtone mode and 0 is daltara mode.
     */
    int toneMode;
    String defaultUriString;
    /**
     * Last saved ringtone URI string. An empty string is the silent tone, and launchRingtonePicker
     * passes it to the picker as a null existing URI.
     */
    String savedUri;
    int prayerId;
    String selectedDaltara;

    ImageView playButton;
    ImageView toneCheck;
    TextView ringtoneTitle;
    RelativeLayout ringtoneRow;
    RecyclerView fajrList;
    RecyclerView regularList;
    DaltaraListAdapter fajrAdapter;
    DaltaraListAdapter regularAdapter;

    Cursor ringtoneCursor;
    AudioManager audioManager;

    @Inject AppPreferences preferences;
    @Inject Analytics tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferences_sound_item);

        g.h.n.u.A0(findViewById(R.id.main), 0);

        // устанавливаем заголовок
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.hide();
        }

        // меняем цвет статус бара
        StatusBarHelper.setStatusBarColor(this, R.color.preferences_status_bar,true);

        Intent intent = getIntent();
        // -1 marks a missing extra. Prayer 6 gets a generic sound label below, and only prayer 0
        // shows the fajr list.
        prayerId = intent.getIntExtra("prayerId", -1);

        if (prayerId == -1) {
            finish();
        }

        ringtoneHelper = new RingtoneHelper(this);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            //получаем максимально возможное значение акцентной громкости
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        }

        // настройка плейера
        createPlayer();

        View btnBack = findViewById(R.id.btn_action_left);
        btnBack.setOnClickListener(v -> onBackClicked(v));

        playButton = (ImageView)findViewById(R.id.btn_action_right);
        setPlayIcon(true);

        TextView bottomText = (TextView) findViewById(R.id.bottom_text);
        bottomText.setText(prayerId == 6 ? getString(R.string.soundLabel) : NetworkUtils.getPrayerName(this, prayerId, false));

        playButton.setOnClickListener(v -> onPlayClicked (v));

        volumePercent = preferences.getVolumePercent();
        // With no saved mode, prayer 1 defaults to ringtone mode and every other prayer to daltara
        // mode.
        toneMode = preferences.getToneMode(prayerId, prayerId == 1 ? 1 : 0);

        toneCheck = findViewById(R.id.notificationsToneCheck);
        // setMode also stops playback and resets the icon, which does nothing yet because nothing
        // is playing.
        setMode(toneMode);

        TextView ringtoneTextView = (TextView) findViewById(R.id.title_ringtone);
        ringtoneTextView.setText(R.string.notificationsTone);

        selectedDaltara = preferences.getDaltara(prayerId);

        ringtoneRow = (RelativeLayout)findViewById(R.id.ringtone_row);

        fajrList = (RecyclerView)findViewById(R.id.rv_fajr);

        if (isFajrItem()) {
            TextView daltaraTitleFajr = ((TextView) findViewById(R.id.title_fajr_daltara));
            daltaraTitleFajr.setText(R.string.daltara_fajr);

            fajrList.setLayoutManager(new LinearLayoutManager(this));

            // The saved daltara is highlighted only in daltara mode. In ringtone mode neither list
            // shows a selection.
            fajrAdapter = new DaltaraListAdapter(this, true,
                    toneMode == 0 ? selectedDaltara : null);
            fajrAdapter.setListener(this);
            fajrList.setAdapter(fajrAdapter);
        } else {
            fajrList.setVisibility(View.GONE);
            findViewById(R.id.title_fajr_daltara).setVisibility(View.GONE);
        }

        TextView daltaraTitle = ((TextView) findViewById(R.id.title_regular_daltara));
        daltaraTitle.setText(R.string.daltara_regular);

        regularList = (RecyclerView)findViewById(R.id.rv_regular);
        regularList.setLayoutManager(new LinearLayoutManager(this));

        regularAdapter = new DaltaraListAdapter(this, false,
                toneMode == 0 ? selectedDaltara : null);
        regularAdapter.setListener(this);
        regularList.setAdapter(regularAdapter);

        // устанавливаем мелодию
        ringtoneTitle = (TextView)findViewById(R.id.ringtone);

        Uri defaultUri = Settings.System.DEFAULT_NOTIFICATION_URI;
        if (defaultUri != null) {
            defaultUriString = defaultUri.toString();
        }

        if (defaultUriString == null) {
            // No default notification tone available: disable the row
            disableRingtoneRow();
        } else {
            // Parsed once and used for three things: the row label, the checked dialog entry and
            // the system picker's preselection.
            savedUri = preferences.getRingtoneUri(prayerId);
            Uri toneUri = Uri.parse(savedUri);

            String defaultTitle = "";

            try {
                // This title only labels the first dialog entry, as the default1 string followed
                // by the title in parentheses. If reading it fails, it stays empty and the label
                // is just the default1 string.
                Uri systemDefaultUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
                Ringtone defaultTone = RingtoneManager.getRingtone(this, systemDefaultUri);
                if (defaultTone != null) {
                    try {
                        defaultTitle = defaultTone.getTitle(this);
                    } catch (AssertionError assertionError) {
                        r.a.a.b(assertionError);
                    }
                }
            } catch (Exception e) {
                r.a.a.b(e);
                ErrorReporter.INSTANCE.report(e);
            }

            try {
                // Если невозможно воспроизвести мелодию, пользователю не разрешается ее выбирать.
                Ringtone curTone = RingtoneManager.getRingtone(this, toneUri);
                if (curTone != null) {
                    String title = "Ringtone";
                    try {
                        title = curTone.getTitle(this);
                    } catch (AssertionError assertionError) {
                        r.a.a.b(assertionError);
                    }
                    // An empty saved URI is labeled as the silent tone, replacing any title
                    // getRingtone produced for it.
                    if (toneUri.toString().equals("")) {
                        title = getString(R.string.notificationsSilentRingtone);
                    }
                    ringtoneTitle.setText(title);
                } else {
                    disableRingtoneRow();
                }
            } catch (Exception e) {
                r.a.a.b(e);
                Toast.makeText(this, "Unable to select/play the ringtone", Toast.LENGTH_LONG).show();
                ErrorReporter.INSTANCE.report(e);
            }

            try {
                // Only notification tones are queried first. If none exist, the query is widened
                // to ringtones, notifications and alarms. When neither query returns rows, toneMap
                // stays empty and a row click opens the system picker.
                List<String> requiredTypes = new ArrayList<>(Collections.singletonList(
                        MediaStore.Audio.Media.IS_NOTIFICATION));
                ringtoneCursor = queryNotificationTones(requiredTypes);
            } catch (Exception e) {
                r.a.a.b(e);
            }

            if (ringtoneCursor != null) {
                if (ringtoneCursor.getCount() > 0) {
                    loadToneMap(defaultTitle, toneUri);
                } else {
                    ringtoneCursor.close();
                    List<String> requiredTypes = new ArrayList<>(
                            Arrays.asList(MediaStore.Audio.Media.IS_RINGTONE,
                                            MediaStore.Audio.Media.IS_NOTIFICATION,
                                            MediaStore.Audio.Media.IS_ALARM)
                    );
                    ringtoneCursor = queryNotificationTones(requiredTypes);
                    if (ringtoneCursor.getCount() > 0)
                        loadToneMap(defaultTitle, toneUri);
                }
            }
        }


        // When disableRingtoneRow has run, the row is disabled, so it does not pass clicks to this
        // listener.
        ringtoneRow.setOnClickListener((View v) -> onRingtoneRowClicked(v));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ringtone helper, the MediaStore cursor and the preview player, which the
        // activity holds for its whole lifetime.
        ringtoneHelper.close();
        if (ringtoneCursor != null)
            ringtoneCursor.close();
        if (player != null)
            player.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops before the alarm volume is restored, so no preview keeps sounding after
        // the level changes.
        stopPlayback();
        // возвращаем стандартную громкость
        if (audioManager != null) {
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, savedVolume, 0);
            } catch (Exception e) {
                r.a.a.b(e);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (audioManager != null) {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            try {
                // For example, volumePercent 70 with maxVolume 7 gives 4.9, which rounds to 5.
                // Flag 0 asks for no volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, Math.round(volumePercent * maxVolume / 100.0f), 0);
            } catch (Exception e) {
                r.a.a.b(e);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        tracker.trackScreen(this, "Settings: Sound #" + prayerId);
    }

    /**
     * resName is a raw resource name. getIdentifier returns 0 for an unknown name, and opening
     * resource 0 throws, which the catch only logs.
     */
    public void playPreview(String resName) {
        stopPlayback();
        createPlayer();
        try {
            setPlayerSource(getResources(), player, getResources().getIdentifier(resName, "raw", getPackageName()));
            startPlayback(player);
        } catch (Exception e) {
            r.a.a.b(e);
        }

        isPlaying = true;
        isPaused = false;
    }

    private void onPlayClicked(View view) {
        if (!isPlaying) {
            // если проигрывание возможно продолжить и предыдущий проигрыватель не обнулен
            if (isPaused && player != null) {
                // Resumes the paused player in place. If start throws, the catch falls back to
                // building a fresh player and starting the preview over.
                try {
                    isPaused = false;
                    isPlaying = true;
                    setPlayIcon(false);
                    warnDoNotDisturb();
                    player.start();
                } catch (Exception e) {
                    // в случае ошибки создаем новый проигрыватель
                    r.a.a.b(e);
                    warnDoNotDisturb();
                    playPreview(selectedDaltara);
                } // end try ... catch
            } else {
                warnDoNotDisturb();
                playPreview(selectedDaltara);
            }
        } else {
            pausePlayback();
        }
    }

    private void onRingtoneRowClicked(View view) {
        stopPlayback();

        // If the tone dialog fails, fall back to the system ringtone picker
        boolean showDialog = true;
        try {
            if (ringtoneCursor != null && toneMap.size() > 0) {
                showToneDialog();
            } else {
                showDialog = false;
                launchRingtonePicker(savedUri);
            }
        } catch (Exception e) {
            r.a.a.b(e);
            if (showDialog) {
                try {
                    launchRingtonePicker(savedUri);
                } catch (Exception e2) {
                    r.a.a.b(e2);
                }
            }
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onToneItemSelected(String[] toneNames, DialogInterface dialog, int position) {
        // toneNames comes from toneMap's key order, so position maps straight back to that entry's
        // URI. The silent entry yields null.
        String selectedTitle = toneNames[position];
        selectedTone = new Pair<>(selectedTitle, toneMap.get(selectedTitle));

        try {
            // Let the system UI read the selected tone's URI
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (selectedTone.second != null) {
                    getApplicationContext().grantUriPermission("com.android.systemui", selectedTone.second, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
        } catch (Exception e) {
            r.a.a.b(e);
            ErrorReporter.INSTANCE.report(e);
        }

        try {
            // Dialog items are previewed through ringtoneHelper, not the MediaPlayer used for
            // daltaras. Nothing is saved until OK.
            ringtoneHelper.play(selectedTone.second);
        } catch (Exception e) {
            r.a.a.b(e);
            ErrorReporter.INSTANCE.report(e);
        }
    }

    /**
     * Both Cancel (back or tapping outside) and the negative button restore previousTone.
     * Afterwards the dismiss listener stops the helper's preview, which happens after OK as well.
     */
    private void onToneDialogCancelled(DialogInterface dialog) {
        restoreSelection();
    }

    private void onToneDialogDismissed(DialogInterface dialog) {
        ringtoneHelper.stop();
    }

    /**
     * Confirming a tone switches to ringtone mode and clears both daltara lists before saving.
     */
    private void onToneDialogConfirmed(DialogInterface dialog, int which) {
        resetSelection();
        applyRingtone(selectedTone.second);
    }

    private void onToneDialogNegative(DialogInterface dialog, int which) {
        restoreSelection();
    }

    @Override
    public void onToneChosen(boolean isFajr, String azanName) {
        setMode(0);
        selectedDaltara = azanName;
        preferences.setDaltara(prayerId, azanName);

        // Choosing in one list clears the other, so only one daltara is highlighted across both
        // lists.
        if (isFajr) {
            clearRegularSelection();
            if (isFajrItem())
                fajrAdapter.notifyDataSetChanged();
        } else {
            clearFajrSelection();
            regularAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Releases the player so the next play builds a new one. isPaused is cleared even when nothing
     * was playing, so a paused preview is dropped too. In that case the paused player is not
     * released here; createPlayer releases it when the next preview starts.
     */
    private void stopPlayback() {
        if (isPlaying) {
            isPlaying = false;
            if (player != null) {
                try {
                    setPlayIcon(true);
                    player.stop();
                    player.release();
                    player = null;
                } catch (Exception e) {
                    r.a.a.b(e);
                }
            }
        }
        isPaused = false;
    }

    /**
     * Keeps the player prepared so onPlayClicked can resume it with start.
     */
    private void pausePlayback() {
        if (isPlaying) {
            isPlaying = false;
            isPaused = true;
            if (player != null) {
                try {
                    player.pause();
                    setPlayIcon(true);
                } catch (Exception e) {
                    r.a.a.b(e);
                }
            }
        }
    }

    private void restoreSelection() {
        selectedTone = previousTone;
    }

    /**
     * Switches to ringtone mode and clears the highlight in both daltara lists. It runs before a
     * tone from the dialog or the picker is saved.
     */
    private void resetSelection() {
        setMode(1);
        clearRegularSelection();
        clearFajrSelection();
    }

    private void clearRegularSelection() {
        regularAdapter.setSelectedPosition(-1);
        regularAdapter.notifyDataSetChanged();
    }

    private void clearFajrSelection() {
        // fajrAdapter exists only for prayer 0, so this is skipped otherwise.
        if (isFajrItem()) {
            fajrAdapter.setSelectedPosition(-1);
            fajrAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null URI (silent) is saved as an empty string. The label changes only when getRingtone
     * returns a tone; otherwise the old text stays.
     */
    private void applyRingtone(Uri ringtoneUri) {
        if (ringtoneUri != null) {
            saveTone(ringtoneUri.toString());
        } else {
            saveTone("");
        }
        try {
            // Получаем мелодию из URI.
            Ringtone newRingtone = RingtoneManager.getRingtone(this, ringtoneUri);
            if (newRingtone != null) {
                String title = "Ringtone";
                try {
                    title = newRingtone.getTitle(this);
                } catch (AssertionError assertionError) {
                    r.a.a.b(assertionError);
                }

                if (ringtoneUri == null || ringtoneUri.toString().equals(""))
                    ringtoneTitle.setText(R.string.notificationsSilentRingtone);
                else
                    ringtoneTitle.setText(title);
            }
        } catch (Exception e) {
            r.a.a.b(e);
            Toast.makeText(this, "Unable to save the ringtone", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Mode 1 is the ringtone and mode 0 is an daltara. INVISIBLE keeps the play button's layout
     * space. Any preview is stopped when the mode changes.
     */
    private void setMode(int tone) {
        // The check mark shows only in ringtone mode. INVISIBLE, rather than GONE, keeps the play
        // button's space so the row does not shift.
        toneMode = tone;

        toneCheck.setVisibility(toneMode == 1 ? View.VISIBLE : View.GONE);
        playButton.setVisibility(toneMode == 1 ? View.INVISIBLE : View.VISIBLE);

        setPlayIcon(true);
        stopPlayback();
    }

    /**
     * The warning is only a toast shown when do-not-disturb is fully on or priority-only. Playback
     * goes ahead either way, and before API 23 nothing is checked.
     */
    private void warnDoNotDisturb() {
        NotificationManager manager = ((NotificationManager)getSystemService(NOTIFICATION_SERVICE));
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int interruptionFilter = manager.getCurrentInterruptionFilter();
            if (interruptionFilter == NotificationManager.INTERRUPTION_FILTER_NONE ||
                    interruptionFilter == NotificationManager.INTERRUPTION_FILTER_PRIORITY) {
                Toast.makeText(this, R.string.do_not_disturb_mode_turned_on, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Joins the flags in reverse order. For [IS_RINGTONE, IS_NOTIFICATION, IS_ALARM] it gives
     * "(is_alarm=1 or is_notification=1 or is_ringtone=1)".
     */
    private String buildSelectionClause(List<String> requiredTypes) {
        if (null == requiredTypes) {
            return null;
        }
        StringBuilder clauseBuilder = new StringBuilder();
        clauseBuilder.append("(");
        for (int i = requiredTypes.size()-1; i >= 0; --i) {
            clauseBuilder.append(requiredTypes.get(i)).append("=1 or ");
        }
        if (requiredTypes.size() > 0) {
            // Removes the trailing " or " (4 characters). An empty list skips this and yields
            // "()".
            clauseBuilder.setLength(clauseBuilder.length() - 4);
        }
        clauseBuilder.append(")");
        return clauseBuilder.toString();
    }

    private Cursor queryNotificationTones(List<String> requiredTypes) {
        // Only internal storage is queried, sorted by TITLE_KEY. Projection index 0 is _ID and 1
        // is TITLE, which loadToneMap reads by position.
        final Uri mediaStoreUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;

        final String[] cursorCols = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.TITLE_KEY,
        };

        return getContentResolver().query(mediaStoreUri,
                cursorCols,
                buildSelectionClause(requiredTypes),
                null,
                MediaStore.Audio.Media.TITLE_KEY);
    }

    private void disableRingtoneRow() {
        ringtoneRow.setEnabled(false);
        ringtoneTitle.setTextColor(ContextCompat.getColor(this, R.color.preferences_disabled_item_text_color));
        ringtoneTitle.setText("-");
    }

    /**
     * Reads the cursor from its current position to the end. It is called once per fresh cursor
     * from onCreate.
     */
    private void loadToneMap(String defaultTitle, Uri toneUri) {
        toneMap.clear();
        toneMap.put(getString(R.string.default1) + (defaultTitle.isEmpty()?"": " ("+defaultTitle+")"), Settings.System.DEFAULT_NOTIFICATION_URI);
        toneMap.put(getString(R.string.notificationsSilentRingtone), null);

        while (ringtoneCursor.moveToNext()) {
            String title = ringtoneCursor.getString(1);
            Uri ringtoneUri = ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, ringtoneCursor.getLong(0));
            toneMap.put(title, ringtoneUri);
        }

        // With an empty saved URI, selectedTone gets a null URI, which indexOfUri maps to the
        // silent entry.
        if (toneUri.toString().equals("")) {
            selectedTone = new Pair<>(defaultTitle, null);
        }

        // Only a non-null URI equal to the saved one is marked, and the last matching entry wins.
        // With no match, selectedTone keeps its Uri.EMPTY start value.
        for (Map.Entry<String, Uri> entry : toneMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue().equals(toneUri)) {
                selectedTone = new Pair<>(entry.getKey(), toneUri);
            }
        }
    }

    /**
     * null returns 1, the silent entry's slot from loadToneMap. Uri.EMPTY is compared by identity
     * and returns -1, meaning no checked item. Otherwise it returns the first index whose string
     * matches; a saved default notification URI, for example, gives 0. The values iterate in the
     * same order as showToneDialog's keys because the map passed in is the LinkedHashMap.
     */
    private int indexOfUri(HashMap<String, Uri> toneMap, Uri ringtoneUri) {
        if (ringtoneUri == null) {
            return 1;
        }
        if (ringtoneUri != Uri.EMPTY) {
            Uri[] values = toneMap.values().toArray(new Uri[toneMap.size()]);
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null && values[i].toString().equals(ringtoneUri.toString())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void showToneDialog() {
        // The names array and defaultToneIndex are both built from toneMap's iteration order, so
        // the checked index lines up with the displayed titles.
        final String[] toneNames = toneMap.keySet().toArray(new String[toneMap.size()]);
        final Uri ringtoneUri = selectedTone.second;
        int defaultToneIndex = indexOfUri(toneMap, ringtoneUri);
        previousTone = selectedTone;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_AlertDialog);
        builder.setTitle(getString(R.string.notificationsTone))
                .setSingleChoiceItems(toneNames, defaultToneIndex, (dlg, position) -> onToneItemSelected(toneNames, dlg, position))
                .setCancelable(true)
                .setOnCancelListener((dlg) -> onToneDialogCancelled(dlg))
                .setOnDismissListener((dlg) -> onToneDialogDismissed(dlg))
                .setPositiveButton(R.string.ok, (dlg, i) -> onToneDialogConfirmed(dlg,i))
                .setNegativeButton(getString(R.string.negativeButtonText), (dlg, i) -> onToneDialogNegative(dlg, i));
        builder.create().show();
    }

    private void launchRingtonePicker(String uri) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        // Offers every tone type plus default and silent. The existing URI preselects the saved
        // choice: default when nothing was saved, silent for an empty string.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
        if (uri != null) {
            if (uri.length() == 0)
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri)null);
            else
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(uri));
        } else {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
        }

        if (intent.resolveActivity(getPackageManager()) != null) {
            // Request code 10 is the one onActivityResult handles. If no activity can take the
            // intent, only a toast is shown.
            startActivityForResult(intent, 10);
        } else {
            Toast.makeText(this, "Unable to launch ringtone selection.", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveTone(String uri) {
        // "-z-" is stored with the flag true and leaves savedUri unchanged. Every other value is
        // stored with false and kept in savedUri, so the next picker launch preselects it.
        if (uri != null && uri.equals("-z-"))
            preferences.setRingtoneUri(prayerId, uri, true);
        else {
            preferences.setRingtoneUri(prayerId, uri, false);
            savedUri = uri;
        }
    }

    private void createPlayer() {
        if (player != null)
            player.release();
        player = new MediaPlayer();
        // Holds a partial wake lock while the preview plays.
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so the completion listener does not
                // run for it. Setting player to null makes onPlayClicked start a fresh preview
                // instead of resuming.
                mp.stop();
                mp.release();
                player = null;
                return true;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the natural end, stopPlayback releases the player and puts back the play
                // icon.
                stopPlayback();
            }
        });
    }

    private void setPlayerSource(Resources res, MediaPlayer player, int resId) throws IOException {
        AssetFileDescriptor afd = res.openRawResourceFd(resId);
        if (afd != null) {
            // The offset and length are passed because a raw resource sits inside the APK. The
            // descriptor is closed once setDataSource has returned.
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
        }
    }

    /**
     * Plays on the alarm stream, whose volume onResume set from volumePercent. prepare runs
     * synchronously, so start follows only after a successful prepare.
     */
    private void startPlayback(MediaPlayer mp) throws IOException, IllegalArgumentException, IllegalStateException {
        setPlayIcon(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_ALARM).build();
            mp.setAudioAttributes(audioAttributes);

        } else {
            mp.setAudioStreamType(AudioManager.STREAM_ALARM);
        }

        mp.setLooping(false);
        mp.prepare();
        mp.start();
    }

    /**
     * true shows the play icon, false the pause icon.
     */
    private void setPlayIcon(boolean showPlay) {
        playButton.setImageDrawable(g.a.k.a.a.d(SoundItemActivity.this, showPlay ? R.drawable.icon_play_ic : R.drawable.icon_pause_ic));
    }

    private boolean isFajrItem() {
        return prayerId == 0;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.exit_to_right);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_OK leaves mode and saved tone unchanged. An OK result with
        // no intent saves "-z-" instead of a URI.
        if(requestCode == 10) {
            if (resultCode != RESULT_OK)
                return;
            resetSelection();
            if (intent != null)
                applyRingtone( (Uri)intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI));
            else {
                saveTone("-z-");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
