/*
 * Binds the views of the fragment_page_picker layout into typed final fields. inflate inflates the
 * layout unattached, optionally adds it to the parent and passes the root to bind. bind looks up
 * six required children, two of them WheelPicker widgets, by resource ID in a fixed order and
 * throws a NullPointerException naming the first missing one. The seventh field, rootLayout, is
 * not looked up at all: it is the root view itself cast to ConstraintLayout, so it and getRoot
 * return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.beltero.android.sajde.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A collection of view references for a {@link ConstraintLayout}. Call
 * {@link #inflate(LayoutInflater, ViewGroup, boolean)} to create an instance of this view holder.
 */
public final class PagePickerBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot and also stored as rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button goButton;

  @NonNull
  public final WheelPicker juzPicker;

  @NonNull
  public final TextView juzTextView;

  @NonNull
  public final WheelPicker pagePicker;

  @NonNull
  public final TextView pageTextView;

  /**
   * Same object as rootView, filled by casting the root rather than by a child lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Private so that only bind creates instances, after all child lookups succeed.
   */
  private PagePickerBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelButton,
      @NonNull Button goButton, @NonNull WheelPicker juzPicker, @NonNull TextView juzTextView,
      @NonNull WheelPicker pagePicker, @NonNull TextView pageTextView,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.goButton = goButton;
    this.juzPicker = juzPicker;
    this.juzTextView = juzTextView;
    this.pagePicker = pagePicker;
    this.pageTextView = pageTextView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root that bind needs rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_page_picker, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since parent is used here
      // unchecked.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView's children with ViewBindings.findChildViewById and fails on the first ID it
   * cannot find.
   */
  @NonNull
  public static PagePickerBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds the resource that could not be found.
    int id;
    // A break jumps past construction to the error path, leaving id at the lookup that failed.
    missingId: {
      // Lookup order decides which ID is reported: with cancelButton and pagePicker both missing,
      // only cancelButton is named.
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.goButton;
      Button goButton = ViewBindings.findChildViewById(rootView, id);
      if (goButton == null) {
        break missingId;
      }

      id = R.id.juzPicker;
      WheelPicker juzPicker = ViewBindings.findChildViewById(rootView, id);
      if (juzPicker == null) {
        break missingId;
      }

      id = R.id.juzTextView;
      TextView juzTextView = ViewBindings.findChildViewById(rootView, id);
      if (juzTextView == null) {
        break missingId;
      }

      id = R.id.pagePicker;
      WheelPicker pagePicker = ViewBindings.findChildViewById(rootView, id);
      if (pagePicker == null) {
        break missingId;
      }

      id = R.id.pageTextView;
      TextView pageTextView = ViewBindings.findChildViewById(rootView, id);
      if (pageTextView == null) {
        break missingId;
      }

      // The root is reused for this field instead of being searched for; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new PagePickerBinding((ConstraintLayout) rootView, cancelButton, goButton, juzPicker,
          juzTextView, pagePicker, pageTextView, rootLayout);
    }
    // Converts the int ID into its package:type/entry resource name so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing guarantees callers never receive a binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
