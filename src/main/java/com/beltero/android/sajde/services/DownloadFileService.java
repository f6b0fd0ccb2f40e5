/*
 * Downloads a book's export file into the app's files directory and reports progress, completion
 * and errors as local ACTION_DOWNLOAD_FILE broadcasts. onHandleIntent checks for a book_id extra,
 * registers a receiver that stops the service on ACTION_TRANSLATION_DESTROYED, and hands the book
 * lookup and download to App.eventBus's background executor. downloadFile splits the export URL
 * into a Retrofit base and a path, then saveBody streams the body into a file named after the
 * current epoch milliseconds. The instance fields carry state between these steps on the
 * background thread.
 */
package com.beltero.android.sajde.services;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import com.beltero.android.sajde.App;
import com.beltero.android.sajde.models.quran.BookEntity;
import com.beltero.android.sajde.quran.DownloadProgress;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;

import retrofit2.Retrofit;

public class DownloadFileService extends IntentService {

    String fileName;
    String exportFile;
    int totalMegabytes;
    int bookId;

    /**
     * The receiver is created once per instance and reused across intents, and onDestroy
     * unregisters it only if it exists.
     */
    BroadcastReceiver receiver;

    public DownloadFileService() {
        super("DownloadFileService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(receiver);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    stopSelf();
                }
            };
        }

        // A missing book_id sends an error broadcast and stops here, before the receiver is
        // registered.
        if(!intent.hasExtra("book_id")){
            sendError(new Exception());
            stopSelf();
            return;
        }

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(receiver, new IntentFilter("ACTION_TRANSLATION_DESTROYED"));

        // The download runs on the app's background executor, so onHandleIntent returns before it finishes;
        // bookId and exportFile are written from that thread.
        App.eventBus.getBackground().execute(new Runnable() {
            @Override
            public void run() {
                // book_id is present here; 1 is only the getIntExtra default.
                bookId = intent.getIntExtra("book_id", 1);;

                BookEntity book = BookEntity.getBookById(bookId);
                // A missing book, or a null or empty exportFile, only sends an error broadcast and
                // downloads nothing.
                if(book == null || book.exportFile == null || book.exportFile.isEmpty()){
                    sendError(new Exception());
                } else {
                    exportFile = book.exportFile;
                    downloadFile();
                }
            }
        });
    }

    private void downloadFile() {
        try {
        URL url = new URL(exportFile);
        String base_url = url.getProtocol() + "://" + url.getHost() + (url.getPort()!=-1 ? ":"+url
                .getPort() : "");
        exportFile = url.getFile();
            ResponseBody response = new Retrofit.Builder().baseUrl(base_url).build().create(app.api.ApiService
                    .class)
                    .download(exportFile)
                    .execute().body();
            saveBody(response);
        }catch (Exception e){
            e.printStackTrace();
            Log.d("SAJDE","dl error="+e.getMessage());
            sendError(e);
            stopSelf();
        }

    }

    private void saveBody(ResponseBody bodyResponse) throws IOException {
        byte[] fileReader = new byte[4096];
        long fileSize = bodyResponse.contentLength();
        long fileSizeDownloaded = 0;
        int progressStep = 1;
        int percent;
        InputStream is = new BufferedInputStream(bodyResponse.byteStream(), 8192);
        OutputStream outputStream = null;
        try {
        // Each download writes a new file, and the same name travels in every progress broadcast.
        fileName = String.valueOf(DateTime.now().getMillis());
        File sajdeDirectory = new File(App.appContext.getFilesDir(), fileName);
        outputStream = new FileOutputStream(sajdeDirectory);

        long downloadStartTime = System.currentTimeMillis();
        while (true) {
            int read = is.read(fileReader);

            if (read == -1) {
                break;
            }

            fileSizeDownloaded += read;

            // For a body of 5,242,880 bytes with 1,048,576 read, total is 5, downloaded is 1 and
            // percent is 20. If contentLength is -1 the total is 0, and the fileSize > 0 guard
            // keeps percent at 0.
            totalMegabytes = (int) (fileSize / Math.pow(1024, 2));
            double downloaded = Math.round(fileSizeDownloaded / Math.pow(1024, 2));
            percent = fileSize > 0 ? (int) ((fileSizeDownloaded * 100) / fileSize) : 0;
            long downloadDuration = System.currentTimeMillis() - downloadStartTime;

            DownloadProgress downloadProgress = new DownloadProgress();
            downloadProgress.setTotal(totalMegabytes);
            downloadProgress.setFileName(fileName);

            // progress is broadcast at most once per 50 ms step
            if (downloadDuration > (progressStep * 50)) {
                downloadProgress.setDownloaded((int) downloaded);
                downloadProgress.setPercent(percent);
                publishProgress(downloadProgress);
                progressStep += 1;

            }

            outputStream.write(fileReader, 0, read);
        }

        // Completion is broadcast before the flush and close, with percent 100 and no total or
        // downloaded count set.
        publishCompletion();
        outputStream.flush();
        } finally {
            if (outputStream != null) outputStream.close();
            is.close();
        }
    }


    private void publishProgress(final DownloadProgress downloadProgress) {
        broadcastProgress(downloadProgress);
    }

    private void sendError(Exception e){
        Intent intent = new Intent("ACTION_DOWNLOAD_FILE");
        intent.putExtra("error", e);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void broadcastProgress(final DownloadProgress downloadProgress) {
        Intent intent = new Intent("ACTION_DOWNLOAD_FILE");
        intent.putExtra("download", downloadProgress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void publishCompletion() {
        DownloadProgress downloadProgress = new DownloadProgress();
        downloadProgress.setPercent(100);
        downloadProgress.setFileName(fileName);
        broadcastProgress(downloadProgress);
    }

    /**
     * The empty override means removing the app's task triggers nothing extra here.
     */
    @Override public void onTaskRemoved(Intent rootIntent) {
    }

}
