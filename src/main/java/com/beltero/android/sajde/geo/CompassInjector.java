/*
 * Contract for a component that fills a CompassActivity's injected fields.
 */
package com.beltero.android.sajde.geo;

public interface CompassInjector {

    void inject(CompassActivity compassActivity);

}
