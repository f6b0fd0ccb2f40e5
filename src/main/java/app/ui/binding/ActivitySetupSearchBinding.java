/*
 * Inflates or binds the activity_setup_search layout and holds typed references to its
 * ConstraintLayout root and seven views found below it. Both inflate overloads funnel into bind,
 * which looks up each view by ID in a fixed order inside a labelled block. The first lookup that
 * returns null jumps past the constructor to code that turns the last assigned ID into a resource
 * name and throws. Once built, every field is final, so callers read views directly instead of
 * searching the tree again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltero.android.sajde.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySetupSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chooseYourLocation;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageButton locateMe;

  @NonNull
  public final EditText queryInput;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The root view itself, cast to ConstraintLayout; it is the same instance as rootView, so both
   * fields refer to one view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ProgressBar searchProgressBar;

  private ActivitySetupSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chooseYourLocation, @NonNull ImageButton closeButton,
      @NonNull ImageButton locateMe, @NonNull EditText queryInput,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout root,
      @NonNull ImageView searchIcon, @NonNull ProgressBar searchProgressBar) {
    this.rootView = rootView;
    this.chooseYourLocation = chooseYourLocation;
    this.closeButton = closeButton;
    this.locateMe = locateMe;
    this.queryInput = queryInput;
    this.recyclerView = recyclerView;
    this.root = root;
    this.searchIcon = searchIcon;
    this.searchProgressBar = searchProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be derived from it; attachment is never done
    // by the inflater here but by the addView call below.
    View root = inflater.inflate(R.layout.activity_setup_search, parent, false);
    // Passing true requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupSearchBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its ID is reported below.
    int id;
    // Each step assigns id before testing the result, so when the block is left early id holds the
    // first ID not found; e.g. if both locate_me and query are missing, locate_me is reported
    // because it is checked first.
    missingId: {
      id = R.id.choose_your_location;
      TextView chooseYourLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (chooseYourLocation == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.locate_me;
      ImageButton locateMe = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (locateMe == null) {
        break missingId;
      }

      id = R.id.query;
      EditText queryInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (queryInput == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup is needed for root because it is the passed view itself; a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.search_icon;
      ImageView searchIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.searchProgressBar;
      ProgressBar searchProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (searchProgressBar == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the same root object is passed as both
      // rootView and root.
      return new ActivitySetupSearchBinding((ConstraintLayout) rootView, chooseYourLocation,
          closeButton, locateMe, queryInput, recyclerView, root, searchIcon,
          searchProgressBar);
    }
    // getResourceName gives a name in package:type/entry form, so the message names the ID entry
    // rather than its bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
