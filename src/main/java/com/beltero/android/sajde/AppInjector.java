/*
 * Contract for injecting an App instance's fields.
 */
package com.beltero.android.sajde;

public interface AppInjector {
  void injectApp(App injectee);
}
