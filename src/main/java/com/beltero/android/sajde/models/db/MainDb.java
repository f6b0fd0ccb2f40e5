/*
 * Opens the app's ORMLite helper on device-protected storage. The constructor swaps in that
 * context, and getDatabaseHelper asks OpenHelperManager for the MainDbHelper bound to it.
 */
package com.beltero.android.sajde.models.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.beltero.android.sajde.common.util.StorageHelper;

public final class MainDb {
    private final Context context;

    public MainDb(Context context) {
        this.context = StorageHelper.INSTANCE.getDeviceProtectedContext(context);
    }

    public synchronized MainDbHelper getDatabaseHelper() {
        return OpenHelperManager.getHelper(context, MainDbHelper.class);
    }
}
