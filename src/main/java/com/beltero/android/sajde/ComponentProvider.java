package com.beltero.android.sajde;

import app.device.DeviceTier;

/**
 * Entry point read from the application context for the device's performance tier. Its accessor has its own name:
 * app.launcher.ComponentProvider's provideWidgetBackgrounds() answers the names widget's backgrounds on the same component.
 */
public interface ComponentProvider {

    DeviceTier provideDeviceTier();
}
