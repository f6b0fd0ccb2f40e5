/*
 * Binds the views of the activity_adhan_alarm layout into typed final fields. inflate delegates to
 * inflateWithGroup, which inflates the layout unattached, optionally adds it to the parent and
 * then passes the root to bind. bind resolves each of the thirteen required children by resource
 * ID in a fixed order and builds the holder only when all are found. The first missing child
 * aborts with a NullPointerException naming its resource, and the root must be a ConstraintLayout
 * because bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.adhan.view.AdhanAudioButton;
import com.beltero.android.sajde.adhan.view.ScrollTextView;
import com.beltero.android.sajde.views.RoundedBlurButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A collection of view references for a {@link ConstraintLayout}. Call
 * {@link #inflate(LayoutInflater)} to create an instance of this view holder.
 */
public final class AdhanAlarmBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final CardView boxAnimationFirst;

  @NonNull
  public final CardView boxAnimationSecond;

  @NonNull
  public final CardView boxAnimationThird;

  @NonNull
  public final CardView boxAvatar;

  @NonNull
  public final RoundedBlurButton buttonOpenDua;

  @NonNull
  public final AdhanAudioButton buttonPlayPause;

  @NonNull
  public final ImageView iconTextPlayingCount;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final ScrollTextView listAdhanText;

  @NonNull
  public final TextView textNow;

  @NonNull
  public final TextView textPlayingCount;

  @NonNull
  public final TextView textSalahInfo;

  /**
   * Private, so every instance comes from bind, where each reference has already been checked to
   * be non-null.
   */
  private AdhanAlarmBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton,
      @NonNull CardView boxAnimationFirst, @NonNull CardView boxAnimationSecond,
      @NonNull CardView boxAnimationThird, @NonNull CardView boxAvatar,
      @NonNull RoundedBlurButton buttonOpenDua, @NonNull AdhanAudioButton buttonPlayPause,
      @NonNull ImageView iconTextPlayingCount, @NonNull ImageView imageAvatar,
      @NonNull ScrollTextView listAdhanText, @NonNull TextView textNow,
      @NonNull TextView textPlayingCount, @NonNull TextView textSalahInfo) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.boxAnimationFirst = boxAnimationFirst;
    this.boxAnimationSecond = boxAnimationSecond;
    this.boxAnimationThird = boxAnimationThird;
    this.boxAvatar = boxAvatar;
    this.buttonOpenDua = buttonOpenDua;
    this.buttonPlayPause = buttonPlayPause;
    this.iconTextPlayingCount = iconTextPlayingCount;
    this.imageAvatar = imageAvatar;
    this.listAdhanText = listAdhanText;
    this.textNow = textNow;
    this.textPlayingCount = textPlayingCount;
    this.textSalahInfo = textSalahInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the caller must add getRoot to a view hierarchy
   * itself, and no parent-derived layout parameters are applied.
   */
  @NonNull
  public static AdhanAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithGroup(inflater, null, false);
  }

  @NonNull
  public static AdhanAlarmBinding inflateWithGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because the inflater would otherwise
    // return the parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_adhan_alarm, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, since it is dereferenced here
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view, not just one from inflate; each child is searched for
   * under rootView with ViewBindings.findChildViewById.
   */
  @NonNull
  public static AdhanAlarmBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds the resource that could not be found.
    int id;
    // Each break jumps straight to the error path below the block; reaching the end of the block
    // without a break means every lookup succeeded.
    missingId: {
      // Lookups run in this order, so if backButton and textNow were both missing, the exception
      // would name backButton only.
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.boxAnimationFirst;
      CardView boxAnimationFirst = ViewBindings.findChildViewById(rootView, id);
      if (boxAnimationFirst == null) {
        break missingId;
      }

      id = R.id.boxAnimationSecond;
      CardView boxAnimationSecond = ViewBindings.findChildViewById(rootView, id);
      if (boxAnimationSecond == null) {
        break missingId;
      }

      id = R.id.boxAnimationThird;
      CardView boxAnimationThird = ViewBindings.findChildViewById(rootView, id);
      if (boxAnimationThird == null) {
        break missingId;
      }

      id = R.id.boxAvatar;
      CardView boxAvatar = ViewBindings.findChildViewById(rootView, id);
      if (boxAvatar == null) {
        break missingId;
      }

      id = R.id.buttonOpenDua;
      RoundedBlurButton buttonOpenDua = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenDua == null) {
        break missingId;
      }

      id = R.id.buttonPlayPause;
      AdhanAudioButton buttonPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlayPause == null) {
        break missingId;
      }

      id = R.id.iconTextPlayingCount;
      ImageView iconTextPlayingCount = ViewBindings.findChildViewById(rootView, id);
      if (iconTextPlayingCount == null) {
        break missingId;
      }

      id = R.id.imageAvatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.listAdhanText;
      ScrollTextView listAdhanText = ViewBindings.findChildViewById(rootView, id);
      if (listAdhanText == null) {
        break missingId;
      }

      id = R.id.textNow;
      TextView textNow = ViewBindings.findChildViewById(rootView, id);
      if (textNow == null) {
        break missingId;
      }

      id = R.id.textPlayingCount;
      TextView textPlayingCount = ViewBindings.findChildViewById(rootView, id);
      if (textPlayingCount == null) {
        break missingId;
      }

      id = R.id.textSalahInfo;
      TextView textSalahInfo = ViewBindings.findChildViewById(rootView, id);
      if (textSalahInfo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, even after every child was found.
      return new AdhanAlarmBinding((ConstraintLayout) rootView, backButton, boxAnimationFirst,
          boxAnimationSecond, boxAnimationThird, boxAvatar, buttonOpenDua, buttonPlayPause,
          iconTextPlayingCount, imageAvatar, listAdhanText, textNow, textPlayingCount,
          textSalahInfo);
    }
    // Converts the numeric ID back to its full resource name, in package:type/entry form, so the
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception means no caller ever receives a partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
