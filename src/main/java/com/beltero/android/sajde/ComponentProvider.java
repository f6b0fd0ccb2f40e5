package com.beltero.android.sajde;

import app.device.DeviceTier;

/**
 * Entry point read from the application context for the device's performance tier.
 */
public interface ComponentProvider {

    DeviceTier provideComponent();
}
