package com.beltero.android.sajde;

/**
 * Injection entry point that fills an InitActivity's dependencies when it is passed in.
 */
public interface InitActivityInjector {
   void inject(InitActivity activity);
}
