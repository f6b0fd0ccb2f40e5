// Stand-in for Play Asset Delivery's AssetPackManagerFactory: one folder-backed AssetPackManager per app.
package com.google.android.play.core.assetpacks;

import android.content.Context;

public final class AssetPackManagerFactory {
    private static AssetPackManager instance;
    private static Context owner;

    private AssetPackManagerFactory() {
    }

    public static synchronized AssetPackManager getInstance(Context context) {
        if (instance == null || owner != context.getApplicationContext()) {
            owner = context.getApplicationContext();
            instance = new AssetPackManager(owner);
        }
        return instance;
    }
}
