// Stand-in for Play Asset Delivery's AssetPackLocation: where a pack's files are (always stored files here).
package com.google.android.play.core.assetpacks;

public class AssetPackLocation {
    static final int STORAGE_FILES = 0;

    private final int packStorageMethod;
    private final String path;
    private final String assetsPath;

    AssetPackLocation(int packStorageMethod, String path, String assetsPath) {
        this.packStorageMethod = packStorageMethod;
        this.path = path;
        this.assetsPath = assetsPath;
    }

    public int packStorageMethod() {
        return packStorageMethod;
    }

    public String path() {
        return path;
    }

    public String assetsPath() {
        return assetsPath;
    }
}
