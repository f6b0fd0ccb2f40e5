/*
 * Binds the fragment_permission layout, rooted in a NestedScrollableHostBottomSheet, to its header
 * and description texts, close button, switch, two guidelines, and the permissions list with its
 * FrameLayout container. inflate creates the tree and passes it to bind. bind resolves the eight
 * children by id in order and throws on the first that is absent. Otherwise it builds an instance
 * whose public fields are all non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.common.ui.NestedScrollableHostBottomSheet;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PermissionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollableHostBottomSheet rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * Typed as a SwitchMaterial, so the cast in bind fails if the layout places another widget type
   * under this id.
   */
  @NonNull
  public final SwitchMaterial dontShowAgainCheckBox;

  /**
   * Guideline views take part in the lookup like any other child, so removing either guideline
   * from the layout makes bind throw.
   */
  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final RecyclerView permissionsRecyclerView;

  /**
   * The list and its container are looked up separately, and neither is checked here to be the
   * other's parent.
   */
  @NonNull
  public final FrameLayout permissionsRecyclerViewContainer;

  @NonNull
  public final Guideline startGuideline;

  private PermissionBinding(@NonNull NestedScrollableHostBottomSheet rootView,
      @NonNull ImageButton closeButton, @NonNull TextView descriptionTextView,
      @NonNull SwitchMaterial dontShowAgainCheckBox, @NonNull Guideline endGuideline,
      @NonNull TextView headerTextView, @NonNull RecyclerView permissionsRecyclerView,
      @NonNull FrameLayout permissionsRecyclerViewContainer, @NonNull Guideline startGuideline) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.descriptionTextView = descriptionTextView;
    this.dontShowAgainCheckBox = dontShowAgainCheckBox;
    this.endGuideline = endGuideline;
    this.headerTextView = headerTextView;
    this.permissionsRecyclerView = permissionsRecyclerView;
    this.permissionsRecyclerViewContainer = permissionsRecyclerViewContainer;
    this.startGuideline = startGuideline;
  }

  @Override
  @NonNull
  public NestedScrollableHostBottomSheet getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching and adds the root afterwards, so bind always receives the inflated
   * root; with attachToParent true the parent argument must not be null.
   */
  @NonNull
  public static PermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in this order: closeButton, descriptionTextView, dontShowAgainCheckBox,
   * endGuideline, headerTextView, permissionsRecyclerView, permissionsRecyclerViewContainer,
   * startGuideline. For example, with both guidelines missing the exception reports endGuideline,
   * since it is checked first.
   */
  @NonNull
  public static PermissionBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.dontShowAgainCheckBox;
      SwitchMaterial dontShowAgainCheckBox = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (dontShowAgainCheckBox == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.headerTextView;
      TextView headerTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.permissionsRecyclerView;
      RecyclerView permissionsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (permissionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.permissionsRecyclerViewContainer;
      FrameLayout permissionsRecyclerViewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (permissionsRecyclerViewContainer == null) {
        break missingId;
      }

      id = R.id.startGuideline;
      Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      // Only after every lookup succeeds is the root cast to NestedScrollableHostBottomSheet; a
      // different root type throws ClassCastException here.
      return new PermissionBinding((NestedScrollableHostBottomSheet) rootView, closeButton,
          descriptionTextView, dontShowAgainCheckBox, endGuideline, headerTextView,
          permissionsRecyclerView, permissionsRecyclerViewContainer, startGuideline);
    }
    // Reached only by a break, with id set to the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
