/*
 * Binds the item_dhikr_list_jamaat layout, a FrameLayout root with ten required descendants
 * including a ConstraintLayout container and a Barrier. inflate creates the item detached,
 * optionally attaches it, and passes it to bind. bind resolves each id in order and throws naming
 * the first one not found. The fields are set once in the private constructor, so a binding keeps
 * pointing at one item's views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;

public final class ItemDhikrListJamaatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout bgContainer;

  @NonNull
  public final TextView doneAmount;

  @NonNull
  public final TextView donePercent;

  @NonNull
  public final ImageView iconJamaat;

  @NonNull
  public final ImageView iconSelected;

  @NonNull
  public final TextView labelCompleted;

  @NonNull
  public final TextView leftLabel;

  @NonNull
  public final TextView timeLeft;

  /**
   * Barrier is a ConstraintLayout helper, but it still carries an id in the tree and is found like
   * any other child.
   */
  @NonNull
  public final Barrier titleBarrier;

  /**
   * Bound from R.id.titleTextView, not from an id spelled like this field.
   */
  @NonNull
  public final TextView titleText;

  private ItemDhikrListJamaatBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout bgContainer, @NonNull TextView doneAmount,
      @NonNull TextView donePercent, @NonNull ImageView iconJamaat, @NonNull ImageView iconSelected,
      @NonNull TextView labelCompleted, @NonNull TextView leftLabel, @NonNull TextView timeLeft,
      @NonNull Barrier titleBarrier, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bgContainer = bgContainer;
    this.doneAmount = doneAmount;
    this.donePercent = donePercent;
    this.iconJamaat = iconJamaat;
    this.iconSelected = iconSelected;
    this.labelCompleted = labelCompleted;
    this.leftLabel = leftLabel;
    this.timeLeft = timeLeft;
    this.titleBarrier = titleBarrier;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDhikrListJamaatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the parent only supplies layout params and the caller adds the
    // item itself. With true, parent has to be non-null or addView fails.
    View root = inflater.inflate(R.layout.item_dhikr_list_jamaat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDhikrListJamaatBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Ids are checked in the order listed, so when several are absent the message names the
    // earliest, for example icon_jamaat before time_left.
    missingId: {
      id = R.id.bg_container;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when none has the id. That null is what triggers the break.
      ConstraintLayout bgContainer = ViewBindings.findChildViewById(rootView, id);
      if (bgContainer == null) {
        break missingId;
      }

      id = R.id.done_amount;
      TextView doneAmount = ViewBindings.findChildViewById(rootView, id);
      if (doneAmount == null) {
        break missingId;
      }

      id = R.id.done_percent;
      TextView donePercent = ViewBindings.findChildViewById(rootView, id);
      if (donePercent == null) {
        break missingId;
      }

      id = R.id.icon_jamaat;
      ImageView iconJamaat = ViewBindings.findChildViewById(rootView, id);
      if (iconJamaat == null) {
        break missingId;
      }

      id = R.id.icon_selected;
      ImageView iconSelected = ViewBindings.findChildViewById(rootView, id);
      if (iconSelected == null) {
        break missingId;
      }

      id = R.id.label_completed;
      TextView labelCompleted = ViewBindings.findChildViewById(rootView, id);
      if (labelCompleted == null) {
        break missingId;
      }

      id = R.id.left_label;
      TextView leftLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftLabel == null) {
        break missingId;
      }

      id = R.id.time_left;
      TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
      if (timeLeft == null) {
        break missingId;
      }

      id = R.id.titleBarrier;
      Barrier titleBarrier = ViewBindings.findChildViewById(rootView, id);
      if (titleBarrier == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all ten lookups succeed. A root of another type
      // therefore raises ClassCastException only when every child was found.
      return new ItemDhikrListJamaatBinding((FrameLayout) rootView, bgContainer, doneAmount,
          donePercent, iconJamaat, iconSelected, labelCompleted, leftLabel, timeLeft, titleBarrier,
          titleText);
    }
    // Reached only through a break; id still holds the value assigned just before the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
