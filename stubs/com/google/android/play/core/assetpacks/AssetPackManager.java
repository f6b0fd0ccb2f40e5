// Stand-in for Play Asset Delivery's AssetPackManager (not served): serves asset packs from a folder, <filesDir>/assetpacks/<pack>/assets;
// fetch "downloads" a pack by laying it out there from the zip the build ships as the app asset assetpacks/<pack>.zip.
package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AssetPackManager {
    static final int STATUS_PENDING = 1;
    static final int STATUS_DOWNLOADING = 2;
    static final int STATUS_TRANSFERRING = 3;
    static final int STATUS_COMPLETED = 4;
    static final int STATUS_FAILED = 5;
    static final int STATUS_CANCELED = 6;
    static final int STATUS_NOT_INSTALLED = 8;
    static final int ERROR_PACK_UNAVAILABLE = -2;
    static final int ERROR_INTERNAL = -100;

    private final File root;
    private final AssetManager shipped;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AssetPackStateUpdateListener> listeners = new ArrayList<>();
    /** States of the packs being laid out; a pack leaves it once completed or cancelled. */
    private final Map<String, AssetPackState> inFlight = new ConcurrentHashMap<>();
    private final Set<String> cancelled = ConcurrentHashMap.newKeySet();

    AssetPackManager(Context context) {
        root = new File(context.getFilesDir(), "assetpacks");
        shipped = context.getAssets();
    }

    private File packDir(String packName) {
        return new File(root, packName);
    }

    private AssetPackState stateOf(String packName) {
        AssetPackState current = inFlight.get(packName);
        if (current != null) {
            return current;
        }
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
        // States come from the folder alone, so a pack not yet laid out reads NOT_INSTALLED with a
        // total of 0 bytes, whereas the real manager reports the pack's download size.
        return Tasks.forResult(statesOf(packNames));
    }

    /**
     * A pack in the folder is complete at once and listeners hear so. A pack the build ships is laid out on a
     * background thread: the request answers PENDING, then listeners hear DOWNLOADING (bytes of the zip read so
     * far), TRANSFERRING and COMPLETED, on the main thread as from the Play Store. Any other pack is unavailable.
     */
    public Task<AssetPackStates> fetch(List<String> packNames) {
        for (String name : packNames) {
            if (!packDir(name).isDirectory() && !inFlight.containsKey(name) && !isShipped(name)) {
                return Tasks.forException(new AssetPackException(ERROR_PACK_UNAVAILABLE));
            }
        }
        for (String name : packNames) {
            if (packDir(name).isDirectory()) {
                report(stateOf(name));
            } else if (!inFlight.containsKey(name)) {
                cancelled.remove(name);
                inFlight.put(name, new AssetPackState(name, STATUS_PENDING, 0, 0L, 0L));
                new Thread(() -> layOut(name), "assetpack-" + name).start();
            }
        }
        return Tasks.forResult(statesOf(packNames));
    }

    private boolean isShipped(String packName) {
        try (InputStream in = shipped.open(zipOf(packName))) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String zipOf(String packName) {
        return "assetpacks/" + packName + ".zip";
    }

    /** Unzips the shipped zip into <pack>.part, then renames it to the pack's folder. */
    private void layOut(String name) {
        File temp = new File(root, name + ".part");
        deleteAll(temp);
        try {
            long total = 0;
            try (InputStream in = shipped.open(zipOf(name))) {
                for (long n; (n = in.skip(1 << 16)) > 0; ) {
                    total += n;
                }
            }
            long[] read = {0};
            byte[] buffer = new byte[1 << 16];
            try (ZipInputStream zip = new ZipInputStream(new FilterInputStream(shipped.open(zipOf(name))) {
                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    int n = super.read(b, off, len);
                    read[0] += Math.max(n, 0);
                    return n;
                }
            })) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    if (cancelled.contains(name)) {
                        throw new IOException("cancelled: " + name);
                    }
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
                    update(new AssetPackState(name, STATUS_DOWNLOADING, 0, Math.min(read[0], total), total));
                }
            }
            update(new AssetPackState(name, STATUS_TRANSFERRING, 0, total, total));
            if (!temp.renameTo(packDir(name))) {
                throw new IOException("cannot move " + temp);
            }
            inFlight.remove(name);
            report(stateOf(name));
        } catch (IOException e) {
            deleteAll(temp);
            inFlight.remove(name);
            boolean stopped = cancelled.remove(name);
            report(new AssetPackState(name, stopped ? STATUS_CANCELED : STATUS_FAILED, stopped ? 0 : ERROR_INTERNAL, 0L, 0L));
        }
    }

    private void update(AssetPackState state) {
        inFlight.put(state.name(), state);
        report(state);
    }

    private void report(AssetPackState state) {
        main.post(() -> {
            for (AssetPackStateUpdateListener listener : new ArrayList<>(listeners)) {
                listener.onStateUpdate(state);
            }
        });
    }

    /** A pack being laid out stops and is reported CANCELED; the states of the packs are answered. */
    public AssetPackStates cancel(List<String> packNames) {
        for (String name : packNames) {
            if (inFlight.containsKey(name)) {
                cancelled.add(name);
            }
        }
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
