/*
 * A list preference whose dialog shows a custom row with a check mark for each entry, and plays
 * the chosen sound from raw resources on the alarm stream as soon as a row is tapped.
 * onPrepareDialogBuilder validates the entry arrays, remembers the current value and index, and
 * installs DaltaraAdapter. Tapping a row's mark updates selectedValue and selectedIndex, unchecks
 * the other rows through checkedViews and calls playDaltara. The value is written only when the
 * positive button is pressed. Closing the dialog stops playback and restores the alarm volume
 * captured in the constructor.
 */
package com.beltero.android.sajde;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

public class DaltaraPreference extends ListPreference {
    CharSequence[] entries;
    CharSequence[] entryValues;
    DaltaraAdapter adapter = null;
    String selectedValue;
    int selectedIndex;
    private MediaPlayer mediaPlayer;
    /**
     * Tracks whether playDaltara ran since the last stop; stopDaltara does nothing while it is
     * false.
     */
    private boolean playing = false;
    Context context;
    private LayoutInflater inflater;
    /**
     * Every check mark the adapter has created, used to clear the others on a tap; emptied each
     * time the dialog is prepared.
     */
    ArrayList<CheckedTextView> checkedViews;
    AudioManager audioManager;
    int maxVolume;
    int originalVolume;

    public DaltaraPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        checkedViews = new ArrayList<>();

        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        // Captured once per preference instance; onDialogClosed sets the alarm stream back to it
        // after preview playback changed it.
        this.originalVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        entries = getEntries();
        entryValues = getEntryValues();
        if (entries == null || entryValues == null || entries.length != entryValues.length) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array which are both the same length");
        }
        adapter = new DaltaraAdapter(context);
        selectedValue = this.getValue();
        // Gives -1 when the stored value is not among entryValues, so no row starts checked.
        selectedIndex = this.findIndexOfValue(selectedValue);
        checkedViews.clear();
        // The builder's click listener is empty because selection is handled by the row views
        // themselves, not by the list's item click.
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int i) {
            }
        });
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        stopDaltara();
        Log.d("SAJDE", "onDialogClosed=" + originalVolume + ", " + maxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, originalVolume, 0);
    }

    @Override
    public void onClick(DialogInterface di, int which)
    {
        super.onClick(di, which);
        if (which == DialogInterface.BUTTON_POSITIVE) { // Don't save if they canceled the dialog.
            // Only the positive button stores the previewed selection; any other button keeps the
            // saved value.
            super.setValue(selectedValue);
        }
    }


    public void playDaltara(String daltaraName) {
        // Any previous preview is stopped first, so only one player exists at a time.
        stopDaltara();
        final Context context = App.appContext;
        MediaPlayer newPlayer = new MediaPlayer();
        mediaPlayer = newPlayer;
        mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // On error the player is released and forgotten; returning true marks the error as
            // handled, so the completion listener is not invoked.
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.stop();
                mp.release();
                mediaPlayer = null;
                return true;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
        try {
            // The entry value is used as a raw resource name, so value "x" plays res/raw/x. An
            // unknown name gives id 0, openRawResourceFd then throws, and the empty catch absorbs
            // it.
            int resourceIdentifier = context.getResources().getIdentifier(daltaraName, "raw", context.getPackageName());
            setDataSourceFromRaw(context.getResources(), newPlayer, resourceIdentifier);
            startPlayback(newPlayer, context);
        } catch (Exception e) {
        }
        // playing is set after the try whether or not playback started, so a later stopDaltara
        // still tries to release the player.
        playing = true;
    }


    public void stopDaltara() {
        if (playing) {
            playing = false;
            if(this.mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (Exception e) { }
            }
        }
    }

    private void startPlayback(MediaPlayer mediaPlayer, Context c) throws IOException,
            IllegalArgumentException, IllegalStateException {
        int volume = PreferenceManager.getDefaultSharedPreferences(App.appContext).getInt("volume", c.getResources().getInteger(R.integer.defaultVolume));

        Log.d("SAJDE", "startPlay=" + volume+", "+maxVolume);
        // Scales the stored volume, read as a percentage, to the stream's range in integer
        // arithmetic: volume 50 with maxVolume 7 gives 350 / 100 = 3 before Math.round, so the
        // fraction is already gone.
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, Math.round(volume * maxVolume / 100), 0);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);

        mediaPlayer.setLooping(false);
        // prepare() is synchronous, so start() runs only once the data source is ready.
        mediaPlayer.prepare();
        mediaPlayer.start();
    }

    private void setDataSourceFromRaw(Resources res, MediaPlayer mediaPlayer, int resId) throws IOException {
        AssetFileDescriptor afd = res.openRawResourceFd(resId);
        if (afd != null) {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
        }
    }


    /**
     * Finds the display name for a stored value through the parallel arrays daltaraValues and
     * daltaraNames; the first matching index wins, and "" is returned when nothing matches.
     */
    public static String getDaltaraName(String daltaraValue) {

        String result = "";
        String[] names, values;
        Resources res = App.appContext.getResources();
        names = res.getStringArray(R.array.daltaraNames);
        values = res.getStringArray(R.array.daltaraValues);
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(daltaraValue)) {
                result = names[i];
                return result;
            }
        }
        return result;
    }


    // custom adapter class for handling list items more specifically
    private class DaltaraAdapter extends BaseAdapter {
        public DaltaraAdapter(Context context) {
        }

        public int getCount() {
            return entries.length;
        }

        public Object getItem(int position) {
            // Items are just their positions; rows read entries directly.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // New rows get a ViewHolder that sets text and check state; recycled rows are
            // refreshed in the else branch, where the view id is reset to the position that the
            // mark's click listener reads.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.daltara_preference, parent, false);
                holder = new ViewHolder(convertView, position);
                convertView.setTag(holder);
                convertView.setClickable(true);
                convertView.setOnClickListener(new View.OnClickListener() {
                    // Tapping anywhere on the row forwards to the mark's own click listener.
                    public void onClick(View v) {
                        ((ViewHolder) v.getTag()).checkedTextView.performClick();
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.textView.setText(entries[position]);
                holder.checkedTextView.setId(position);
                holder.checkedTextView.setChecked(position == selectedIndex);
            }
            return convertView;
        }

        /**
         * Binds one row's text and check mark and registers the mark in checkedViews, so a tap can
         * uncheck the rest.
         */
        class ViewHolder {
            private TextView textView = null;
            private CheckedTextView checkedTextView = null;

            ViewHolder(View view, int position) {

                textView = (TextView) view.findViewById(R.id.custom_list_view_row_text_view);
                textView.setText(entries[position]);

                checkedTextView = (CheckedTextView) view.findViewById(R.id.custom_list_view_row_radio_button);
                checkedTextView.setId(position);
                if (position == selectedIndex) {
                    checkedTextView.setChecked(true);
                }
                checkedViews.add(checkedTextView);

                checkedTextView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View checkedTextView) {
                        // The tapped mark becomes the only checked one among all created marks;
                        // its id, the row position, then selects the value and starts the preview.
                        for (CheckedTextView ctv : checkedViews) {
                            if (ctv != checkedTextView) {
                                ctv.setChecked(false);
                            } else {
                                ctv.setChecked(true);
                            }
                        }
                        int position = checkedTextView.getId();
                        selectedValue = (String)entryValues[position];
                        selectedIndex = position;
                        playDaltara(selectedValue);
                    }
                });
            }
        }


    }
}
