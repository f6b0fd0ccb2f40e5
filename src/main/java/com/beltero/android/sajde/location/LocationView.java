package com.beltero.android.sajde.location;

/**
 * Callbacks for showing a prompt, an error or a busy state.
 */
public interface LocationView {

  void showPrompt();

  void showError();

  void setBusy(boolean busy);
}
