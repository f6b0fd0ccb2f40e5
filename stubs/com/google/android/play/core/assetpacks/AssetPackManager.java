// Stand-in for Play Asset Delivery's AssetPackManager (not served): serves asset packs from a folder, <filesDir>/assetpacks/<pack>/assets; nothing is downloaded: fetch lays a pack out from the zip the build ships as the app asset assetpacks/<pack>.zip.
package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AssetPackManager {
    static final int STATUS_COMPLETED = 4;
    static final int STATUS_NOT_INSTALLED = 8;
    static final int ERROR_PACK_UNAVAILABLE = -2;

    private final File root;
    private final AssetManager shipped;
    private final List<AssetPackStateUpdateListener> listeners = new ArrayList<>();

    AssetPackManager(Context context) {
        root = new File(context.getFilesDir(), "assetpacks");
        shipped = context.getAssets();
    }

    private File packDir(String packName) {
        return new File(root, packName);
    }

    private AssetPackState stateOf(String packName) {
        File dir = packDir(packName);
        if (!dir.isDirectory()) {
            return new AssetPackState(packName, STATUS_NOT_INSTALLED, 0, 0L, 0L);
        }
        long size = sizeOf(dir);
        return new AssetPackState(packName, STATUS_COMPLETED, 0, size, size);
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    private AssetPackStates statesOf(List<String> packNames) {
        Map<String, AssetPackState> states = new LinkedHashMap<>();
        long total = 0;
        for (String name : packNames) {
            AssetPackState state = stateOf(name);
            states.put(name, state);
            total += state.totalBytesToDownload();
        }
        return new AssetPackStates(total, states);
    }

    /** Null when the pack is not in the folder. */
    public AssetPackLocation getPackLocation(String packName) {
        File dir = packDir(packName);
        if (!dir.isDirectory()) {
            return null;
        }
        return new AssetPackLocation(AssetPackLocation.STORAGE_FILES, dir.getPath(), new File(dir, "assets").getPath());
    }

    public Task<AssetPackStates> getPackStates(List<String> packNames) {
        return Tasks.forResult(statesOf(packNames));
    }

    /**
     * A pack in the folder, or one laid out there from its shipped zip, is complete at once: nothing downloads, so
     * listeners hear of no progress. Any other pack is unavailable.
     */
    public Task<AssetPackStates> fetch(List<String> packNames) {
        for (String name : packNames) {
            if (!packDir(name).isDirectory() && !layOut(name)) {
                return Tasks.forException(new AssetPackException(ERROR_PACK_UNAVAILABLE));
            }
        }
        return Tasks.forResult(statesOf(packNames));
    }

    /** Unzips assetpacks/<pack>.zip into a temporary folder, then renames it to the pack's; false when none ships. */
    private synchronized boolean layOut(String packName) {
        if (packDir(packName).isDirectory()) {
            return true;
        }
        File temp = new File(root, packName + ".part");
        deleteAll(temp);
        try (ZipInputStream zip = new ZipInputStream(shipped.open("assetpacks/" + packName + ".zip"))) {
            byte[] buffer = new byte[65536];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(temp, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            deleteAll(temp);
            return false;
        }
        return temp.renameTo(packDir(packName));
    }

    /** Nothing is ever in flight, so cancelling only reports the packs' states. */
    public AssetPackStates cancel(List<String> packNames) {
        return statesOf(packNames);
    }

    public Task<Void> removePack(String packName) {
        deleteAll(packDir(packName));
        return Tasks.forResult(null);
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /** No pack ever waits for the user's consent here, so there is nothing to confirm. */
    public Task<Integer> showConfirmationDialog(Activity activity) {
        return Tasks.forResult(Activity.RESULT_OK);
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(AssetPackStateUpdateListener listener) {
        listeners.remove(listener);
    }
}
