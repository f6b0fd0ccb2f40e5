package com.beltero.android.sajde.location;

/**
 * What the location settings dialog reports: locate me, select manually, and the auto-locate switch.
 */
public interface LocationView {

  void onDetectLocationClick();

  void onSearchLocationClick();

  void onLocationModeChanged(boolean fromMainMenu);
}
