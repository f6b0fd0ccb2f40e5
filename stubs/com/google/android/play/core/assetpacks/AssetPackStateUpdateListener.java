// Stand-in for Play Asset Delivery's AssetPackStateUpdateListener: hears pack state changes.
package com.google.android.play.core.assetpacks;

public interface AssetPackStateUpdateListener {
    void onStateUpdate(AssetPackState state);
}
