// Stand-in for Play Asset Delivery's AssetPackManagerFactory: one folder-backed AssetPackManager per app.
package com.google.android.play.core.assetpacks;

import android.content.Context;

public final class AssetPackManagerFactory {
    private static AssetPackManager instance;
    private static Context application;

    private AssetPackManagerFactory() {
    }

    public static synchronized AssetPackManager getInstance(Context context) {
        // one per application: a new one (a test's fresh app) gets its own folder
        if (instance == null || application != context.getApplicationContext()) {
            application = context.getApplicationContext();
            instance = new AssetPackManager(application);
        }
        return instance;
    }
}
