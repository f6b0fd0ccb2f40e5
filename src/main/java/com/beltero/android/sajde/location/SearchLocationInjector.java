package com.beltero.android.sajde.location;

/**
 * The object returned by q() is cast to this to fill the activity's fields.
 */
public interface SearchLocationInjector {
  void inject(SearchLocationActivity activity);
}
