package com.beltero.android.sajde.quran;

import java.io.Serializable;

/**
 * One progress report of DownloadFileService, sent as the "download" extra of ACTION_DOWNLOAD_FILE:
 * the file being written, its size and the part downloaded so far in whole megabytes, and the
 * percentage (100 once the file is complete).
 */
public class DownloadProgress implements Serializable {
    private String fileName;
    private int total;
    private int downloaded;
    private int percent;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
