/*
 * Gives typed access to the dhikr player's views from view_dhikr_player: playback position,
 * elapsed and remaining time labels, download progress, and the repeat and speed controls. inflate
 * places the layout's views directly into the caller's parent and binds that parent, so no
 * separate root view is created. bind can also be used on any view that already contains these
 * children. Lookups run in a fixed order, and the first one that fails makes bind throw with that
 * view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DhikrPlayerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SeekBar audioProgress;

  @NonNull
  public final TextView currentTimeText;

  @NonNull
  public final LinearProgressIndicator downloadProgress;

  @NonNull
  public final TextView leftTimeText;

  @NonNull
  public final ImageButton repeatButton;

  @NonNull
  public final Button speed;

  private DhikrPlayerBinding(@NonNull View rootView, @NonNull SeekBar audioProgress,
      @NonNull TextView currentTimeText, @NonNull LinearProgressIndicator downloadProgress,
      @NonNull TextView leftTimeText, @NonNull ImageButton repeatButton,
      @NonNull Button speed) {
    this.rootView = rootView;
    this.audioProgress = audioProgress;
    this.currentTimeText = currentTimeText;
    this.downloadProgress = downloadProgress;
    this.leftTimeText = leftTimeText;
    this.repeatButton = repeatButton;
    this.speed = speed;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DhikrPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a message naming parent, because the two-argument inflate below has no other
    // place to attach the views.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to a non-null parent. Its return value is
    // ignored because bind is handed parent directly.
    inflater.inflate(R.layout.view_dhikr_player, parent);
    return bind(parent);
  }

  @NonNull
  public static DhikrPlayerBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so that, after a break, the message names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.audioProgress;
      SeekBar audioProgress = ViewBindings.findChildViewById(rootView, id);
      if (audioProgress == null) {
        break missingId;
      }

      id = R.id.currentTime;
      TextView currentTimeText = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = R.id.downloadProgress;
      // The result is assigned as a Material LinearProgressIndicator. A different widget under
      // this ID fails here with ClassCastException rather than with the missing-view exception.
      LinearProgressIndicator downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.leftTime;
      TextView leftTimeText = ViewBindings.findChildViewById(rootView, id);
      if (leftTimeText == null) {
        break missingId;
      }

      id = R.id.repeat;
      ImageButton repeatButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatButton == null) {
        break missingId;
      }

      id = R.id.speed;
      Button speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      // Reached only when all six views were found; the caller's view is kept as the root without
      // any cast.
      return new DhikrPlayerBinding(rootView, audioProgress, currentTimeText, downloadProgress,
          leftTimeText, repeatButton, speed);
    }
    // getResourceName turns the failing numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
