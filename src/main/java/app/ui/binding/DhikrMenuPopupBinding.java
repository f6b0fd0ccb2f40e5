/*
 * Exposes the six views of the popup_dhikr_menu layout, whose root is a PopupWindowLayout. The
 * one-argument inflate delegates with no parent and no attaching. Both inflate forms pass the new
 * root to bind, which finds each child by id in a fixed order. bind then either builds the binding
 * or throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.dhikr.ui.view.PopupWindowLayout;

/** View binding for popup_dhikr_menu.xml. */
public final class DhikrMenuPopupBinding implements ViewBinding {
  @NonNull
  private final PopupWindowLayout rootView;

  @NonNull
  public final LinearLayout dailyGoal;

  @NonNull
  public final TextView dailyGoalText;

  @NonNull
  public final TextView favorites;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView resetCounter;

  @NonNull
  public final TextView share;

  private DhikrMenuPopupBinding(@NonNull PopupWindowLayout rootView,
      @NonNull LinearLayout dailyGoal, @NonNull TextView dailyGoalText,
      @NonNull TextView favorites, @NonNull TextView header, @NonNull TextView resetCounter,
      @NonNull TextView share) {
    this.rootView = rootView;
    this.dailyGoal = dailyGoal;
    this.dailyGoalText = dailyGoalText;
    this.favorites = favorites;
    this.header = header;
    this.resetCounter = resetCounter;
    this.share = share;
  }

  @Override
  @NonNull
  public PopupWindowLayout getRoot() {
    return rootView;
  }

  /**
   * With parent null the inflater generates no layout params for the root from a parent, and
   * nothing is attached.
   */
  @NonNull
  public static DhikrMenuPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DhikrMenuPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and attaching happens in the next step, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.popup_dhikr_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DhikrMenuPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // Lookups run in the order daily_goal, daily_goal_text, favorites, header, resetCounter,
    // share, and the first null breaks out with id set to that view's id. For example, if header
    // is absent, the message names the header id and resetCounter and share are never looked up.
    missingId: {
      id = R.id.daily_goal;
      LinearLayout dailyGoal = ViewBindings.findChildViewById(rootView, id);
      if (dailyGoal == null) {
        break missingId;
      }

      id = R.id.daily_goal_text;
      TextView dailyGoalText = ViewBindings.findChildViewById(rootView, id);
      if (dailyGoalText == null) {
        break missingId;
      }

      id = R.id.favorites;
      TextView favorites = ViewBindings.findChildViewById(rootView, id);
      if (favorites == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.resetCounter;
      TextView resetCounter = ViewBindings.findChildViewById(rootView, id);
      if (resetCounter == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // The root is cast to PopupWindowLayout, so a layout whose root is another type throws
      // ClassCastException instead of the missing-view error.
      return new DhikrMenuPopupBinding((PopupWindowLayout) rootView, dailyGoal, dailyGoalText,
          favorites, header, resetCounter, share);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
