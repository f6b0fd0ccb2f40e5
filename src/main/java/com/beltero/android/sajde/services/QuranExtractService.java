/*
 * Imports Quran data into the local database on a background task, driven by intents that carry
 * "book_id", "original" and "local_file" extras. onHandleIntent claims the static running flag,
 * registers two receivers that stop the service on local broadcasts, and hands the work to
 * BackgroundExecutor, which calls either extractBundledBook or extractDownloadedBook and clears
 * the flag in a finally block. The bundled path imports surahs from asset metadata first, then
 * pages, juzs, cytedors and hizbs, which all resolve surahs through one shared map, and finally
 * the book row and its texts from a gzipped JSON asset. The downloaded path replaces one book's
 * texts from a gzipped file in app storage. Both paths end with a local broadcast carrying the
 * book id and a success flag.
 */
package com.beltero.android.sajde.services;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.AppUtils;
import com.beltero.android.sajde.BackgroundExecutor;
import com.beltero.android.sajde.models.quran.Book;
import com.beltero.android.sajde.models.quran.Hizb;
import com.beltero.android.sajde.models.quran.Juz;
import com.beltero.android.sajde.models.quran.Page;
import com.beltero.android.sajde.models.quran.Cytedor;
import com.beltero.android.sajde.models.quran.SurahBase;
import com.beltero.android.sajde.models.quran.Text;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * IntentService runs onHandleIntent on its worker thread and may stop once it returns, while the
 * extraction continues on BackgroundExecutor. The static running flag, not the service lifecycle,
 * tracks whether an extraction is in progress.
 */
public class QuranExtractService extends IntentService {

    // modification date stored for the bundled original book
    private static final DateTime originalBookDate = new DateTime(2017,4,26,7,37,27, DateTimeZone.UTC);

    // variable when running is true, means some instance of this service is already running so rest of instances should discard themselves
    public static boolean running = false;
    private boolean ownsRunning = false; // true if this instance set running, so only it resets it
    /**
     * Kept in fields so onDestroy can unregister the same instances it registered; null means the
     * receiver was never created.
     */
    BroadcastReceiver initDestroyedReceiver,transDestroyedReceiver;
    /**
     * Each flag holds the result of one transaction. They start false, so a step that throws or is
     * skipped counts as failed in the final success extra.
     */
    boolean surahsSaved = false;
    boolean pagesSaved = false;
    boolean juzsSaved = false;
    boolean sajdasSaved = false;
    boolean hizbsSaved = false;
    boolean textsSaved = false;
    /**
     * Written by the background task from the intent extras and read by the extract methods, so
     * both values pass between threads through these fields.
     */
    int bookId;
    String localFile;

    /**
     * The name passed to IntentService is used for its worker thread.
     */
    public QuranExtractService() {
        super("QuranExtractService");
    }

    @Override
    public void onDestroy() {
        // running is cleared here only when this instance still owns it; the receivers are
        // unregistered so LocalBroadcastManager no longer holds this destroyed service.
        super.onDestroy();
        if(ownsRunning)
            running = false;
        if(initDestroyedReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(initDestroyedReceiver);
        if(transDestroyedReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(transDestroyedReceiver);

    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        Log.d("SAJDE","quran service start1 = "+running);
        // Reset on every intent, so an instance that finds the flag already set never clears a
        // flag it did not claim.
        ownsRunning = false;
        // An intent that arrives while another extraction runs is dropped without any result
        // broadcast.
        if(!running) {
            running = true;
            // Records that this instance claimed the flag and must clear it in onDestroy, until
            // the extraction is handed off and clears it itself when done.
            ownsRunning = true;

            // Created once per service instance and reused if a later intent reaches this branch.
            if(initDestroyedReceiver == null) {
                initDestroyedReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        Log.d("SAJDE","destroy received init");
                        // Stopping the service leads to onDestroy, which unregisters both
                        // receivers.
                        stopSelf();
                    }
                };
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(initDestroyedReceiver, new IntentFilter("ACTION_INIT_DESTROYED"));

            if(transDestroyedReceiver == null) {
                transDestroyedReceiver= new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        Log.d("SAJDE","destroy received trans");
                        stopSelf();
                    }
                };
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(transDestroyedReceiver, new IntentFilter("ACTION_TRANSLATION_DESTROYED"));

            // The finally block clears running whether extraction succeeds, fails or throws, so a
            // later intent can start a new run.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {

                    // Both extras must be present, otherwise a failure is broadcast with book id
                    // -1. For example, book_id=1 with original=true takes the bundled path;
                    // book_id=5 with original=true, or book_id=1 with original=false, takes the
                    // downloaded path.
                    if(intent.hasExtra("book_id") && intent.hasExtra("original")) {
                        boolean isBundledBook = intent.getBooleanExtra("original", false);
                        bookId = intent.getIntExtra("book_id", 1);
                        // Absent from the intent this is null; extractDownloadedBook uses it as a
                        // file name under getFilesDir.
                        localFile = intent.getStringExtra("local_file");
                        if(bookId == 1 && isBundledBook) {
                            extractBundledBook();
                        } else {
                            extractDownloadedBook();
                        }
                    } else {
                        broadcastFailure();
                    }
                    } finally {
                        running = false;
                    }

                }
            });
            ownsRunning = false;
        }
    }

    /**
     * No usable book id was read, so -1 is sent together with success=false.
     */
    private void broadcastFailure() {
        Intent intent = new Intent("com.example.android.sajde.ACTION_QURAN_EXTRACTED");
        intent.putExtra("book_id", -1);
        intent.putExtra("success", false);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Streams a gzipped JSON array of texts from app storage, replaces this book's texts in one
     * transaction, deletes the file only after the commit, refreshes the Book on success and
     * broadcasts the result.
     */
    private void extractDownloadedBook() {
        Log.d("SAJDE","extractDownloadedBook");

        // Lookup results are cached per surah id, and that includes null for ids with no row, so
        // an unknown surah is queried only once and all its texts are skipped.
        final HashMap<Integer, SurahBase> surahBases = new HashMap<>();  // cache of surahs already looked up

        try {
            // FileInputStream, then GZIPInputStream, then a UTF-8 reader, then a streaming
            // JsonReader, so the whole array is never held in memory; elements are parsed one at a
            // time below.
            final JsonReader reader = new JsonReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(new File(App.getContext().getFilesDir(), localFile))), "UTF-8"));
            // This inner try closes the whole stream chain whether the transaction commits or
            // throws.
            try {

            final Gson gson = new GsonBuilder().create();

            // texts are imported inside a single transaction
            textsSaved = TransactionManager.callInTransaction(App.databaseManager.getDatabaseHelper().getConnectionSource(), new Callable<Boolean>() {
                // TransactionManager commits when call returns and rolls back when it throws. The
                // exception then reaches the outer catch, textsSaved is not assigned and the file
                // is not deleted.
                public Boolean call() throws Exception {
                    return importTexts();
                }

                public Boolean importTexts() throws Exception {

                    // existing texts of this book are deleted first
                    DeleteBuilder<Text, Integer> textsDeleteBuilder = App.databaseManager.getDatabaseHelper().getTextRuntimeDao().deleteBuilder();
                    // Only rows of this book id are deleted. Because the delete runs inside the
                    // transaction, a failed import brings the old texts back.
                    textsDeleteBuilder.where().eq("book_id", bookId);
                    textsDeleteBuilder.delete();

                    // add texts
                    DateTimeFormatter ymdParser2 = org.joda.time.format.ISODateTimeFormat.dateTimeParser();

                    // The Book is looked up once and attached to every Text created below.
                    Book book = Book.getBookById(bookId);

                    // The stream must be a top-level JSON array; any other shape throws and rolls
                    // back the delete.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // fromJson with the reader consumes exactly one array element and leaves
                        // the reader at the next one.
                        final com.beltero.android.sajde.models.quran.json.Text text = gson.fromJson(reader, com.beltero.android.sajde.models.quran.json.Text.class);
                        int surahId = text.surah_id;
                        SurahBase surah = null;
                        if (surahBases.containsKey(surahId)) {
                            surah = surahBases.get(surahId);
                        } else {
                            surah = SurahBase.getSurahBaseById(surahId);
                            surahBases.put(surahId, surah);
                        }
                        // Texts whose surah id does not resolve are dropped without failing the
                        // import.
                        if (surah != null) {
                            int ayatInt = text.ayat;
                            int index = text.index;
                            final String textStr = text.text;
                            final String extraStr = text.notes;
                            // ISO date-time parser; a malformed value throws
                            // IllegalArgumentException, which rolls back the whole text import.
                            DateTime time = ymdParser2.parseDateTime(text.modified);
                            long modified = time.getMillis();
                            Text textObject = new Text(book, surah, index, ayatInt, textStr, extraStr, modified);
                            App.databaseManager.getDatabaseHelper().getTextRuntimeDao().create(textObject);
                        }

                    }
                    // endArray checks that the array is properly closed. The true returned below
                    // becomes textsSaved.
                    reader.endArray();

                    return true;
                }
            });
            } finally {
                reader.close();
            }
            // The file deletion is reached only after the transaction has committed, so a failed
            // import leaves the downloaded file in place.
            // delete local file now

            App.getContext().deleteFile(localFile);

        } catch (Exception e) {
            // Any failure while opening, parsing or importing ends up here; the broadcast below is
            // still sent.
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        Log.d("SAJDE", "translation book extract="+textsSaved);

        // The Book is updated only after a committed import.
        if(textsSaved) {
            Book book = Book.getBookById(bookId);
            book.updateInstalledExportedFile();
        }

        // Sent on both success and failure, carrying the real bookId so receivers can match the
        // result to the request.
        final Intent intent = new Intent("com.example.android.sajde.ACTION_QURAN_EXTRACTED");
        intent.putExtra("book_id", bookId);
        intent.putExtra("success", textsSaved);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    /**
     * Extracts original book and all its columns from raw assets.
     */
    private void extractBundledBook() {
        // Start time for the elapsed milliseconds logged at the end, covering both the metadata
        // and text phases.
        final DateTime time0 = new DateTime();

        // Shared by the page, juz, cytedor and hizb imports and by the text import in the second
        // try block.
        final HashMap<Integer, SurahBase> surahBases = new HashMap<>();  // cache of surahs already looked up

        try {
            // The whole metadata file is read into one string and parsed with org.json, unlike the
            // streamed text file.
            final String jsonData = AppUtils.readStream(App.getContext().getAssets().open("quran/meta.min.json"), false);

            final JSONObject metaData = new JSONObject(jsonData);
            // Without a "quran" key nothing from the metadata is imported and the related flags
            // stay false.
            if(metaData != null && metaData.has("quran")) {
                final JSONObject quranData = metaData.getJSONObject("quran");
                if(quranData != null) {
                    // getJSONObject and getJSONArray throw JSONException if any section is
                    // missing. That skips every metadata import, but the text import below is
                    // still attempted.
                    final JSONArray bookSurahs = quranData.getJSONObject("suras").getJSONArray("sura");
                    final JSONArray bookJuzs = quranData.getJSONObject("juzs").getJSONArray("juz");
                    final JSONArray bookPages = quranData.getJSONObject("pages").getJSONArray("page");
                    final JSONArray bookSajdas = quranData.getJSONObject("sajdas").getJSONArray("cytedor");
                    final JSONArray bookHizbs = quranData.getJSONObject("hizbs").getJSONArray("quarter");

                    // surahs are imported inside a single transaction
                    surahsSaved = TransactionManager.callInTransaction(App.databaseManager.getDatabaseHelper().getConnectionSource(), new Callable<Boolean>() {
                        public Boolean call() throws Exception {
                            return importSurahs();
                        }

                        // Each surah is deleted by id and then recreated, so a rerun replaces rows
                        // instead of colliding on the key; surahs absent from the file are left
                        // untouched.
                        public Boolean importSurahs() throws Exception {

                            // add surahs
                            long time = new DateTime().getMillis();
                            for(int i = 0; i < bookSurahs.length(); i++) {
                                final JSONObject data = bookSurahs.getJSONObject(i);

                                // Values are stored as strings under underscore-prefixed keys and
                                // parsed with Integer.parseInt. A non-numeric value throws
                                // NumberFormatException and rolls back every surah in this
                                // transaction.
                                App.databaseManager.getDatabaseHelper().getSurahBaseRuntimeDao().deleteById(Integer.parseInt(data.getString("_index")));

                                // "_start" is shifted by one before it is stored, so a value of
                                // "0" in the file is saved as 1.
                                SurahBase surah = new SurahBase(
                                        Integer.parseInt(data.getString("_index")),
                                        data.getString("_name"),
                                        Integer.parseInt(data.getString("_ayas")),
                                        Integer.parseInt(data.getString("_rukus")),
                                        Integer.parseInt(data.getString("_start")) + 1,
                                        Integer.parseInt(data.getString("_order")),
                                        data.getString("_type")
                                );
                                App.databaseManager.getDatabaseHelper().getSurahBaseRuntimeDao().create(surah);
                            }

                            return true;
                        }
                    });

                    // Pages, juzs, cytedors and hizbs run only after the surah transaction
                    // committed. Otherwise their flags stay false and the broadcast reports
                    // failure.
                    if(surahsSaved) {

                        // pages are imported inside a single transaction
                        pagesSaved = TransactionManager.callInTransaction(App.databaseManager.getDatabaseHelper().getConnectionSource(), new Callable<Boolean>() {
                            public Boolean call() throws Exception {
                                return importPages();
                            }

                            public Boolean importPages() throws Exception {

                                // add pages
                                for(int i = 0; i < bookPages.length(); i++) {
                                    final JSONObject data = bookPages.getJSONObject(i);
                                    // sura, index, aya
                                    int surahId = Integer.parseInt(data.getString("_sura"));
                                    SurahBase surah = null;
                                    // This cache is shared with the juz, cytedor, hizb and text
                                    // imports. It is filled only after the surah transaction has
                                    // committed, so every lookup sees the rows just written.
                                    if(surahBases.containsKey(surahId)) {
                                        surah = surahBases.get(surahId);
                                    } else {
                                        surah = SurahBase.getSurahBaseById(surahId);
                                        surahBases.put(surahId, surah);
                                    }
                                    // Entries with an unresolved surah are skipped, and the
                                    // existing row with that index is then left in place.
                                    if(surah != null) {

                                        // The row is deleted by "_index" and then recreated, the
                                        // same replace pattern used for surahs.
                                        App.databaseManager.getDatabaseHelper().getPageRuntimeDao().deleteById(Integer.parseInt(data.getString("_index")));

                                        Page p = new Page(
                                                Integer.parseInt(data.getString("_index")),
                                                surah,
                                                Integer.parseInt(data.getString("_aya"))
                                        );
                                        App.databaseManager.getDatabaseHelper().getPageRuntimeDao().create(p);
                                    }
                                }
                                return true;
                            }
                        });

                        // juzs are imported inside a single transaction
                        juzsSaved = TransactionManager.callInTransaction(App.databaseManager.getDatabaseHelper().getConnectionSource(), new Callable<Boolean>() {
                            public Boolean call() throws Exception {
                                return importJuzs();
                            }

                            public Boolean importJuzs() throws Exception {

                                // add juzs
                                for(int i = 0; i < bookJuzs.length(); i++) {
                                    final JSONObject data = bookJuzs.getJSONObject(i);
                                    // sura, index, aya

                                    int surahId = Integer.parseInt(data.getString("_sura"));
                                    SurahBase surah = null;
                                    if(surahBases.containsKey(surahId)) {
                                        surah = surahBases.get(surahId);
                                    } else {
                                        surah = SurahBase.getSurahBaseById(surahId);
                                        surahBases.put(surahId, surah);
                                    }
                                    if(surah != null) {

                                        App.databaseManager.getDatabaseHelper().getJuzRuntimeDao().deleteById(Integer.parseInt(data.getString("_index")));

                                        Juz j = new Juz(
                                                Integer.parseInt(data.getString("_index")),
                                                surah,
                                                Integer.parseInt(data.getString("_aya"))
                                        );
                                        App.databaseManager.getDatabaseHelper().getJuzRuntimeDao().create(j);
                                    }
                                }

                                return true;
                            }
                        });

                        // sajdas are imported inside a single transaction
                        sajdasSaved = TransactionManager.callInTransaction(App.databaseManager.getDatabaseHelper().getConnectionSource(), new Callable<Boolean>() {
                            public Boolean call() throws Exception {
                                return importSajdas();
                            }

                            public Boolean importSajdas() throws Exception {

                                // add sajdas
                                for(int i = 0; i < bookSajdas.length(); i++) {
                                    final JSONObject data = bookSajdas.getJSONObject(i);
                                    // sura, index, aya, type

                                    int surahId = Integer.parseInt(data.getString("_sura"));
                                    SurahBase surah = null;
                                    if(surahBases.containsKey(surahId)) {
                                        surah = surahBases.get(surahId);
                                    } else {
                                        surah = SurahBase.getSurahBaseById(surahId);
                                        surahBases.put(surahId, surah);
                                    }
                                    if(surah != null) {

                                        App.databaseManager.getDatabaseHelper().getCytedorRuntimeDao().deleteById(Integer.parseInt(data.getString("_index")));

                                        // Unlike pages, juzs and hizbs, a Cytedor also keeps the
                                        // "_type" string exactly as read.
                                        Cytedor s = new Cytedor(
                                                Integer.parseInt(data.getString("_index")),
                                                surah,
                                                Integer.parseInt(data.getString("_aya")),
                                                data.getString("_type")
                                        );
                                        App.databaseManager.getDatabaseHelper().getCytedorRuntimeDao().create(s);
                                    }
                                }

                                return true;
                            }
                        });

                        // hizbs are imported inside a single transaction
                        hizbsSaved = TransactionManager.callInTransaction(App.databaseManager.getDatabaseHelper().getConnectionSource(), new Callable<Boolean>() {
                            public Boolean call() throws Exception {
                                return importHizbs();
                            }

                            // Reads the "quarter" entries taken from the "hizbs" section.
                            public Boolean importHizbs() throws Exception {

                                // add hizbs
                                for(int i = 0; i < bookHizbs.length(); i++) {
                                    final JSONObject data = bookHizbs.getJSONObject(i);
                                    // sura, index, aya

                                    int surahId = Integer.parseInt(data.getString("_sura"));
                                    SurahBase surah = null;
                                    if(surahBases.containsKey(surahId)) {
                                        surah = surahBases.get(surahId);
                                    } else {
                                        surah = SurahBase.getSurahBaseById(surahId);
                                        surahBases.put(surahId, surah);
                                    }
                                    if(surah != null) {

                                        App.databaseManager.getDatabaseHelper().getHizbRuntimeDao().deleteById(Integer.parseInt(data.getString("_index")));

                                        Hizb h = new Hizb(
                                                Integer.parseInt(data.getString("_index")),
                                                surah,
                                                Integer.parseInt(data.getString("_aya"))
                                        );
                                        App.databaseManager.getDatabaseHelper().getHizbRuntimeDao().create(h);
                                    }
                                }

                                return true;
                            }
                        });

                    }

                }


            }
        } catch (Exception e) {
            // Metadata failures are only printed, not sent to Crashlytics, and execution continues
            // with the text import.
            e.printStackTrace();
        }



        try {
            // A second gzipped JSON array from assets, using the same element format as the
            // downloaded file.
            final JsonReader reader = new JsonReader(new InputStreamReader(new GZIPInputStream(App.getContext().getAssets().open("quran/book_0001_7feecba6a9557ad6.json.gzz")), "UTF-8"));
            try {

            final Gson gson = new GsonBuilder().create();

            // book and texts are imported inside a single transaction
            textsSaved = TransactionManager.callInTransaction(App.databaseManager.getDatabaseHelper().getConnectionSource(), new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return importTexts();
                }

                public Boolean importTexts() throws Exception {

                    // existing texts of this book are deleted first
                    DeleteBuilder<Text, Integer> textsDeleteBuilder = App.databaseManager.getDatabaseHelper().getTextRuntimeDao().deleteBuilder();
                    // bookId is 1 here, because this method is reached only for book 1 with
                    // original=true.
                    textsDeleteBuilder.where().eq("book_id", bookId);
                    textsDeleteBuilder.delete();

                    // add texts
                    DateTimeFormatter ymdParser2 = org.joda.time.format.ISODateTimeFormat.dateTimeParser();

                    // The Book row is deleted and evicted from the DAO object cache before it is
                    // recreated, so later reads by id do not return the stale cached instance. All
                    // of this rolls back together with the texts.
                    App.databaseManager.getDatabaseHelper().getBookRuntimeDao().deleteById(bookId);
                    App.databaseManager.getDatabaseHelper().getBookRuntimeDao().getObjectCache().remove(Book.class, bookId);
                    // The book metadata and the asset path are fixed values; the modification time
                    // comes from originalBookDate.
                    Book newBook = new Book(bookId, "Arabic", "Uthmani", "The original Quran", "Medina Mushaf", true, "ar", "rtl", null, null,null, null,null,"quran/book_0001_7feecba6a9557ad6.json.gzz", "quran/book_0001_7feecba6a9557ad6.json.gzz", true, originalBookDate.getMillis());
                    App.databaseManager.getDatabaseHelper().getBookRuntimeDao().create(newBook);

                    // The freshly created instance is attached to every Text, so no lookup by id
                    // is needed.
                    Book book = newBook;

                    reader.beginArray();
                    while (reader.hasNext()) {
                            final com.beltero.android.sajde.models.quran.json.Text text = gson.fromJson(reader, com.beltero.android.sajde.models.quran.json.Text.class);
                            int surahId = text.surah_id;
                            SurahBase surah = null;
                            if (surahBases.containsKey(surahId)) {
                                surah = surahBases.get(surahId);
                            } else {
                                surah = SurahBase.getSurahBaseById(surahId);
                                surahBases.put(surahId, surah);
                            }
                            // If the surah import failed, lookups return no row, these texts are
                            // skipped, and the import can still commit with few or no texts.
                            if (surah != null) {
                                int ayatInt = text.ayat;
                                int index = text.index;
                                final String textStr = text.text;
                                final String extraStr = text.notes;
                                DateTime time = ymdParser2.parseDateTime(text.modified);
                                long modified = time.getMillis();
                                Text textObject = new Text(book, surah, index, ayatInt, textStr, extraStr, modified);
                                App.databaseManager.getDatabaseHelper().getTextRuntimeDao().create(textObject);
                            }

                    }
                    reader.endArray();

                    return true;
                }
            });
            } finally {
                reader.close();
            }

        } catch (Exception e) {
            // Text import failures are logged to Crashlytics and leave textsSaved unassigned by
            // this step.
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        final DateTime time1 = new DateTime();
        Log.d("SAJDE", "arabic book extracted="+textsSaved);
        // Elapsed wall-clock milliseconds from time0 to time1.
        Log.d("SAJDE", "time1="+(time1.getMillis()-time0.getMillis()));


        final Intent intent = new Intent("com.example.android.sajde.ACTION_QURAN_EXTRACTED");
        intent.putExtra("book_id", bookId);
        // True only if all six steps committed. For example, if texts commit but the hizb import
        // throws, the result is false; if surahs failed, the four dependent flags are still false.
        intent.putExtra("success", surahsSaved && pagesSaved && juzsSaved && sajdasSaved && hizbsSaved && textsSaved);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }


}
