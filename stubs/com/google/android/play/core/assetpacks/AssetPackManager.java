// Stand-in for Play Asset Delivery's AssetPackManager (not served): serves asset packs from a folder, <filesDir>/assetpacks/<pack>/assets; nothing is downloaded.
package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AssetPackManager {
    static final int STATUS_COMPLETED = 4;
    static final int STATUS_NOT_INSTALLED = 8;
    static final int ERROR_PACK_UNAVAILABLE = -2;

    private final File root;
    private final List<AssetPackStateUpdateListener> listeners = new ArrayList<>();

    AssetPackManager(Context context) {
        root = new File(context.getFilesDir(), "assetpacks");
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

    /** A pack in the folder is complete at once and listeners hear so; any other pack is unavailable. */
    public Task<AssetPackStates> fetch(List<String> packNames) {
        for (String name : packNames) {
            if (!packDir(name).isDirectory()) {
                return Tasks.forException(new AssetPackException(ERROR_PACK_UNAVAILABLE));
            }
        }
        AssetPackStates states = statesOf(packNames);
        for (AssetPackState state : states.packStates().values()) {
            for (AssetPackStateUpdateListener listener : new ArrayList<>(listeners)) {
                listener.onStateUpdate(state);
            }
        }
        return Tasks.forResult(states);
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
