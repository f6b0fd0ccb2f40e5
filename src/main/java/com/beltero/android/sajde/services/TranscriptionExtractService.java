package com.beltero.android.sajde.services;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.models.quran.TranscriptionEntity;
import com.beltero.android.sajde.models.quran.TranscriptionBook;
import com.beltero.android.sajde.models.quran.dao.TranscriptionDao;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

import org.joda.time.DateTime;

/**
 * Imports a transcription book from a gzip asset, one Transcription row per line, and broadcasts
 * the outcome with ACTION_TRANSCRIPTION_EXTRACTED.
 */
public class TranscriptionExtractService extends IntentService {

    // variable when running is true, means some instance of this service is already running so rest of instances should discard themselves
    public static boolean running = false;
    private boolean ownsRunning = false; // true if this instance set running, so only it resets it
    BroadcastReceiver stopReceiver;
    int bookId = -1;
    private boolean extractSucceeded;

    public TranscriptionExtractService() {
        super("TranscriptionExtractService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(ownsRunning)
            running = false;
        if(stopReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);

    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        ownsRunning = false;
        if(!running) {
            running = true;
            ownsRunning = true;

            if(stopReceiver == null) {
                stopReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        stopSelf();
                    }
                };
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, new IntentFilter("ACTION_LIST_SETTING_ACTIVITY_DESTROYED"));

            new Runnable() {
                @Override
                public void run() {

                    if(intent.hasExtra("book_id")) {
                        // The field's -1 serves as the default, so a missing or -1 book_id
                        // broadcasts failure without touching the database.
                        bookId = intent.getIntExtra("book_id", bookId);
                        if(bookId != -1) {
                            extractTranscriptionBook();
                        } else {
                            broadcastResult(false);
                        }
                    } else {
                        broadcastResult(false);
                    }

                }
            }.run();
            running = false;
        }
    }

    private void broadcastResult(boolean success) {
        Intent intent = new Intent("com.example.android.sajde.ACTION_TRANSCRIPTION_EXTRACTED");
        intent.putExtra("book_id", bookId);
        intent.putExtra("success", success);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void extractTranscriptionBook() {

        // A null book makes book.getFile() throw inside the transaction. The exception is caught,
        // and the result is broadcast below.
        final TranscriptionBook book = TranscriptionDao.Companion.getTranscriptionBookById(bookId);

        try {

            // existing transcriptions are deleted and new ones imported inside a single transaction
            extractSucceeded = TransactionManager.callInTransaction(App.Companion.getDb().getDatabaseHelper().getConnectionSource(), new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    // existing transcriptions of this book are deleted first
                    DeleteBuilder<TranscriptionEntity, Integer> textsDeleteBuilder = App.Companion.getDb().getDatabaseHelper().getTranscriptionRuntimeDao().deleteBuilder();
                    textsDeleteBuilder.where().eq("book_id", bookId);
                    textsDeleteBuilder.delete();
                    return importTranscriptions();
                }

                public Boolean importTranscriptions() throws Exception {

                    // One timestamp is shared by every row of this import.
                    long time = new DateTime().getMillis();

                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new GZIPInputStream(App.appContext.getAssets().open("quran/"+book.getFile())), "UTF-8"));

                    String rowStr = null;
                    try {
                    while ((rowStr = bufferedReader.readLine()) != null) {

                        // Each line needs at least two fields: the first must parse as an integer,
                        // and the second is the text. An empty line gives an empty list, so get(0)
                        // throws and the whole transaction rolls back.
                        List<String> parts = parseLine(rowStr);
                        TranscriptionEntity transcription = new TranscriptionEntity(bookId, Integer.parseInt(parts.get(0)), parts.get(1), time);
                        App.Companion.getDb().getDatabaseHelper().getTranscriptionRuntimeDao().create(transcription);
                    }
                    } finally {
                        bufferedReader.close();
                    }

                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        broadcastResult(extractSucceeded);

    }

    /**
     * Columns are separated by seperator (mostly |) and it favors double quote which is escaped by double quote. However seperator itself is not escaped if it there are more columns in transcription part
     */
    public static List<String >parseLine(String str) {
        return splitFields(str, '|', '"');
    }

    /**
     * Null or empty input gives an empty list. Otherwise at least one field is returned, because
     * the last field is added after the loop. A space passed for delim or qualif selects | or ".
     * Delimiters between a pair of qualifiers stay in the field, so "1"|"a|b" gives 1 and a|b.
     */
    public static List<String> splitFields(String str, char delim, char qualif) {

        List<String> list = new ArrayList<String>();

        if(str != null && !str.isEmpty()) {
            if(qualif == ' ')
                qualif = '"';
            if(delim == ' ')
                delim = '|';

            StringBuffer sb = new StringBuffer();
            boolean quoteSeen = false;
            boolean dataField = false;
            boolean qualLock = false;
            for (char c : str.toCharArray()) {

                if(qualLock) { // if qual lock is on, then we keep appending characters to stringbuilder until we see qual again
                    if(c == qualif) { // qualif found
                        quoteSeen = false;
                        dataField = true;
                        qualLock = false;
                    } else if (c == '"') {
                        if(!quoteSeen) { // if first found, treat it like normal char and put in sb
                            sb.append(c);
                            quoteSeen = true;
                            dataField = true;
                        } else { // if already found then skip it
                            dataField = true;
                        }
                    } else {
                        sb.append(c);
                        dataField = true;
                    }
                } else { // if qual lock is off then we keep appending until we get delimiter
                    if(c == qualif) { // opens qual lock again
                        if(str.toCharArray()[0] != '"' && qualif == '"')
                            sb.append('"'); // if we have declared double quote but strings are not double quote encapsulated then qualif=dquote is discarded unless double quote appears inside middle of the string
                        // A qualifier right after field data, as in a doubled quote, is kept as a
                        // literal quote and reopens the lock. For example, "a ""b""" yields a "b".
                        if(dataField) { // it is in the middle of text not at the beginning
                            sb.append('"');
                            qualLock = true; // but lock it because next one will close it
                        } else { // it is in the beginning now add normally
                            qualLock = true;
                        }
                    } else if (c == delim) {
                        // A trailing delimiter gives an empty last field, so 5| yields 5 and an
                        // empty string.
                        list.add(sb.toString());
                        sb = new StringBuffer();
                        dataField = false;
                    } else if(c == '\r') {

                    } else if(c == '\n') {
                        // A newline ends parsing, so anything after it is ignored. A carriage
                        // return outside quotes is dropped.
                        break;
                    } else { // other character
                        sb.append(c);
                    }
                }
            }
            list.add(sb.toString());
        }

        return list;

    }

}
