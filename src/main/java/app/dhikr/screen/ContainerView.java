/*
 * Lets a caller launch an Intent and reach the ViewGroup holding the content.
 */
package app.dhikr.screen;

import android.content.Intent;
import android.view.ViewGroup;

public interface ContainerView {

  void startIntent(Intent intent);

  ViewGroup getContainer();
}
