/*
 * Contract for a component that fills a QiblaMapActivity's injected fields.
 */
package com.beltero.android.sajde.geo;

public interface QiblaMapInjector {

    void inject(QiblaMapActivity qiblaMapActivity);

}
