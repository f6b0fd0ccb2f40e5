/*
 * Gives typed access to the twenty children of the qibla map screen, whose root is a
 * RelativeLayout. The screen includes buttons, a segmented group holding two radio buttons, a
 * metadata block with label and value texts, a progress bar, barriers and a custom view. Callers
 * use one of the two inflate overloads, which end in bind, or call bind on a tree they already
 * have. bind searches for the children in a fixed order and builds the instance only when none is
 * missing. The first null result ends the search with a NullPointerException that carries the
 * resource name of that child's id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.geo.Rosetta;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class QiblaMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bodyLayout;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button customButton;

  @NonNull
  public final Button liveButton;

  @NonNull
  public final RadioButton mapNormalButton;

  @NonNull
  public final RadioButton mapSatelliteButton;

  @NonNull
  public final SegmentedGroup mapSegmentedGroup;

  @NonNull
  public final TextView messageText;

  /**
   * A ConstraintLayout helper is bound like any other child, so it must keep its id in the layout
   * or bind fails.
   */
  @NonNull
  public final Barrier metaBarrier;

  @NonNull
  public final TextView metaLatLonLabelTextView;

  @NonNull
  public final TextView metaLatLonValueTextView;

  @NonNull
  public final ConstraintLayout metaLayout;

  @NonNull
  public final TextView metaQiblaAngleLabelTextView;

  @NonNull
  public final TextView metaQiblaAngleValueTextView;

  @NonNull
  public final Button myLocationButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button qiblaButton;

  @NonNull
  public final Rosetta rosetta;

  @NonNull
  public final Barrier topBarrier;

  @NonNull
  public final View topView;

  private QiblaMapBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bodyLayout,
      @NonNull Button closeButton, @NonNull Button customButton, @NonNull Button liveButton,
      @NonNull RadioButton mapNormalButton, @NonNull RadioButton mapSatelliteButton,
      @NonNull SegmentedGroup mapSegmentedGroup, @NonNull TextView messageText,
      @NonNull Barrier metaBarrier, @NonNull TextView metaLatLonLabelTextView,
      @NonNull TextView metaLatLonValueTextView, @NonNull ConstraintLayout metaLayout,
      @NonNull TextView metaQiblaAngleLabelTextView, @NonNull TextView metaQiblaAngleValueTextView,
      @NonNull Button myLocationButton, @NonNull ProgressBar progressBar,
      @NonNull Button qiblaButton, @NonNull Rosetta rosetta, @NonNull Barrier topBarrier,
      @NonNull View topView) {
    this.rootView = rootView;
    this.bodyLayout = bodyLayout;
    this.closeButton = closeButton;
    this.customButton = customButton;
    this.liveButton = liveButton;
    this.mapNormalButton = mapNormalButton;
    this.mapSatelliteButton = mapSatelliteButton;
    this.mapSegmentedGroup = mapSegmentedGroup;
    this.messageText = messageText;
    this.metaBarrier = metaBarrier;
    this.metaLatLonLabelTextView = metaLatLonLabelTextView;
    this.metaLatLonValueTextView = metaLatLonValueTextView;
    this.metaLayout = metaLayout;
    this.metaQiblaAngleLabelTextView = metaQiblaAngleLabelTextView;
    this.metaQiblaAngleValueTextView = metaQiblaAngleValueTextView;
    this.myLocationButton = myLocationButton;
    this.progressBar = progressBar;
    this.qiblaButton = qiblaButton;
    this.rosetta = rosetta;
    this.topBarrier = topBarrier;
    this.topView = topView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Short form that passes no parent and no attachment. The root then gets no layout params from a
   * parent until a caller adds it somewhere.
   */
  @NonNull
  public static QiblaMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching dereferences it.
   */
  @NonNull
  public static QiblaMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's root itself, which is the view bind
    // must receive; parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.qibla_map, parent, false);
    if (attachToParent) {
      // Adding the view here keeps the bound root and the attached view the same object.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree inflated from this layout. The root must be a RelativeLayout, or the cast in
   * the final constructor call throws ClassCastException.
   */
  @NonNull
  public static QiblaMapBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    // id is updated before every search, so at a break it names the child that was not found. For
    // example, if the first eight searches succeed and metaBarrier returns null, the exception
    // names R.id.metaBarrier and the remaining twelve children are not searched.
    missingId: {
      id = R.id.bodyLayout;
      RelativeLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.customButton;
      Button customButton = ViewBindings.findChildViewById(rootView, id);
      if (customButton == null) {
        break missingId;
      }

      id = R.id.liveButton;
      Button liveButton = ViewBindings.findChildViewById(rootView, id);
      if (liveButton == null) {
        break missingId;
      }

      id = R.id.mapNormalButton;
      // mapNormalButton and mapSatelliteButton are found directly by id, not through
      // mapSegmentedGroup, so each needs its own id even though they sit in that group.
      RadioButton mapNormalButton = ViewBindings.findChildViewById(rootView, id);
      if (mapNormalButton == null) {
        break missingId;
      }

      id = R.id.mapSatelliteButton;
      RadioButton mapSatelliteButton = ViewBindings.findChildViewById(rootView, id);
      if (mapSatelliteButton == null) {
        break missingId;
      }

      id = R.id.mapSegmentedGroup;
      SegmentedGroup mapSegmentedGroup = ViewBindings.findChildViewById(rootView, id);
      if (mapSegmentedGroup == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.metaBarrier;
      Barrier metaBarrier = ViewBindings.findChildViewById(rootView, id);
      if (metaBarrier == null) {
        break missingId;
      }

      id = R.id.metaLatLonLabelTextView;
      TextView metaLatLonLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (metaLatLonLabelTextView == null) {
        break missingId;
      }

      id = R.id.metaLatLonValueTextView;
      TextView metaLatLonValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (metaLatLonValueTextView == null) {
        break missingId;
      }

      id = R.id.metaLayout;
      ConstraintLayout metaLayout = ViewBindings.findChildViewById(rootView, id);
      if (metaLayout == null) {
        break missingId;
      }

      id = R.id.metaQiblaAngleLabelTextView;
      TextView metaQiblaAngleLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (metaQiblaAngleLabelTextView == null) {
        break missingId;
      }

      id = R.id.metaQiblaAngleValueTextView;
      TextView metaQiblaAngleValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (metaQiblaAngleValueTextView == null) {
        break missingId;
      }

      id = R.id.myLocationButton;
      Button myLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (myLocationButton == null) {
        break missingId;
      }

      // The id is progress_bar while the field is progressBar. Searches go by id, so renaming the
      // field alone changes nothing in the layout.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.qiblaButton;
      Button qiblaButton = ViewBindings.findChildViewById(rootView, id);
      if (qiblaButton == null) {
        break missingId;
      }

      id = R.id.rosetta;
      Rosetta rosetta = ViewBindings.findChildViewById(rootView, id);
      if (rosetta == null) {
        break missingId;
      }

      id = R.id.topBarrier;
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which is alphabetical by field rather
      // than the search order above; keep both lists in step when adding a view.
      return new QiblaMapBinding((RelativeLayout) rootView, bodyLayout, closeButton, customButton,
          liveButton, mapNormalButton, mapSatelliteButton, mapSegmentedGroup, messageText,
          metaBarrier, metaLatLonLabelTextView, metaLatLonValueTextView, metaLayout,
          metaQiblaAngleLabelTextView, metaQiblaAngleValueTextView, myLocationButton, progressBar,
          qiblaButton, rosetta, topBarrier, topView);
    }
    // Only reached through a break, so id is the child whose search returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
