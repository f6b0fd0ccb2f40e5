package com.beltero.android.sajde.location;

/**
 * The object returned by generatedComponent() is cast to this to fill the activity's fields.
 */
public interface SetupLocationInjector {
  void inject(SetupLocationActivity activity);
}
