/*
 * Gives typed access to the six child views of the quran_book_row layout under a LinearLayout
 * root: a check box, an image button, an image view and three text views. inflate creates the row
 * and passes it to bind. bind searches for the children in the order checkBox, infoButton,
 * installed, line1, line2, update and stops at the first one that is absent. An instance therefore
 * exists only when all six are found, and each field then refers to a view inside that row.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuranBookRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageButton infoButton;

  @NonNull
  public final ImageView installed;

  @NonNull
  public final TextView line1;

  @NonNull
  public final TextView line2;

  @NonNull
  public final TextView update;

  private QuranBookRowBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull ImageButton infoButton, @NonNull ImageView installed, @NonNull TextView line1,
      @NonNull TextView line2, @NonNull TextView update) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.infoButton = infoButton;
    this.installed = installed;
    this.line1 = line1;
    this.line2 = line2;
    this.update = update;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuranBookRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent given but attachToRoot false, the row gets layout params from parent and root
    // stays the row itself. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.quran_book_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuranBookRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error message.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.infoButton;
      ImageButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.installed;
      ImageView installed = ViewBindings.findChildViewById(rootView, id);
      if (installed == null) {
        break missingId;
      }

      // This ID constant is taken from com.onesignal.R, not from the app's R. The lookup matches
      // whatever integer it holds, and a miss reports the resource name that integer resolves to.
      id = com.onesignal.R.id.line1;
      TextView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      TextView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.update;
      TextView update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      // The cast to LinearLayout comes only after all six lookups pass, so a root of another type
      // surfaces as ClassCastException, not as a missing-view error.
      return new QuranBookRowBinding((LinearLayout) rootView, checkBox, infoButton, installed,
          line1, line2, update);
    }
    // For example, if only update is missing, the five earlier lookups succeed, id still holds
    // R.id.update, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
