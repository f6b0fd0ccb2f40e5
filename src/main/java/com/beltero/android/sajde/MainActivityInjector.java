/*
 * Single-method injection interface that fills in a MainActivity.
 */
package com.beltero.android.sajde;

public interface MainActivityInjector {

  void injectMainActivity(MainActivity mainActivity);
}
