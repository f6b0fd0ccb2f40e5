// Stand-in for Play Asset Delivery's AssetPackState: the state of one pack in the folder.
package com.google.android.play.core.assetpacks;

public class AssetPackState {
    private final String name;
    private final int status;
    private final int errorCode;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;

    AssetPackState(String name, int status, int errorCode, long bytesDownloaded, long totalBytesToDownload) {
        this.name = name;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
    }

    public String name() {
        return name;
    }

    public int status() {
        return status;
    }

    public int errorCode() {
        return errorCode;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    public long totalBytesToDownload() {
        return totalBytesToDownload;
    }

    public int transferProgressPercentage() {
        return totalBytesToDownload > 0 ? (int) (bytesDownloaded * 100 / totalBytesToDownload) : 0;
    }

    /** Packs in the folder are the only version there is: no update is ever available (1). */
    public int updateAvailability() {
        return 1;
    }

    public String availableVersionTag() {
        return "";
    }

    public String installedVersionTag() {
        return "";
    }
}
