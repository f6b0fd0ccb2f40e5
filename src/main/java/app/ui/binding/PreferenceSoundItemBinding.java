/*
 * Binds preferences_sound_item, a PreferenceRootLayout screen. It holds an adhans recycler view, a
 * ringtone row with its text and title, a check image, a nested scroll view, an unlock button and
 * an included action panel. inflate creates the tree, and bind resolves each view below the root
 * in order, turning the include into an ActionPanelBinding. The scroll view is the one lookup
 * whose ID constant comes from the com.onesignal R class rather than the app's own. Any absent
 * view makes bind throw with its resource name; otherwise the final fields stay fixed for the
 * binding's lifetime.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.preferences.views.PreferenceRootLayout;
import com.beltero.android.sajde.views.RoundedBlurButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PreferenceSoundItemBinding implements ViewBinding {
  /**
   * Typed as PreferenceRootLayout because bind casts the root to it before construction.
   */
  @NonNull
  private final PreferenceRootLayout rootView;

  @NonNull
  public final RecyclerView adhansRecyclerView;

  @NonNull
  public final ActionPanelBinding includedBinding;

  @NonNull
  public final ImageView notificationsToneCheck;

  @NonNull
  public final TextView ringtoneText;

  @NonNull
  public final RelativeLayout ringtoneRow;

  @NonNull
  public final LinearLayout s1Row;

  /**
   * An AndroidX NestedScrollView, found through an ID constant from the com.onesignal R class.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView regularDaltaraTitle;

  @NonNull
  public final TextView ringtoneTitle;

  /**
   * RoundedBlurButton is an app view type; a different widget under unlockButton fails at the
   * lookup's assignment with ClassCastException.
   */
  @NonNull
  public final RoundedBlurButton unlockButton;

  /**
   * Takes ten values after the root. Three of them are TextViews, so their order must stay aligned
   * with the call in bind, or the wrong text ends up in a field.
   */
  private PreferenceSoundItemBinding(@NonNull PreferenceRootLayout rootView,
      @NonNull RecyclerView adhansRecyclerView, @NonNull ActionPanelBinding includedBinding,
      @NonNull ImageView notificationsToneCheck, @NonNull TextView ringtoneText,
      @NonNull RelativeLayout ringtoneRow, @NonNull LinearLayout s1Row,
      @NonNull NestedScrollView scrollView, @NonNull TextView regularDaltaraTitle,
      @NonNull TextView ringtoneTitle, @NonNull RoundedBlurButton unlockButton) {
    this.rootView = rootView;
    this.adhansRecyclerView = adhansRecyclerView;
    this.includedBinding = includedBinding;
    this.notificationsToneCheck = notificationsToneCheck;
    this.ringtoneText = ringtoneText;
    this.ringtoneRow = ringtoneRow;
    this.s1Row = s1Row;
    this.scrollView = scrollView;
    this.regularDaltaraTitle = regularDaltaraTitle;
    this.ringtoneTitle = ringtoneTitle;
    this.unlockButton = unlockButton;
  }

  @Override
  @NonNull
  public PreferenceRootLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceSoundItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. The root is added to parent below just when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.preferences_sound_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceSoundItemBinding bind(@NonNull View rootView) {
    // id holds the current lookup, so a break reports the first view in this order that is
    // missing.
    int id;
    missingId: {
      id = R.id.adhansRecyclerView;
      RecyclerView adhansRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (adhansRecyclerView == null) {
        break missingId;
      }

      // Only the include view's presence is checked here. Its contents are bound by
      // ActionPanelBinding.bind.
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The panel is bound before notificationsToneCheck and the remaining views are checked.
      ActionPanelBinding includedBinding = ActionPanelBinding.bind(include);

      id = R.id.notificationsToneCheck;
      ImageView notificationsToneCheck = ViewBindings.findChildViewById(rootView, id);
      if (notificationsToneCheck == null) {
        break missingId;
      }

      id = R.id.ringtone;
      TextView ringtoneText = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneText == null) {
        break missingId;
      }

      id = R.id.ringtone_row;
      RelativeLayout ringtoneRow = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneRow == null) {
        break missingId;
      }

      // Only the s1 ID is bound by this class, and it is exposed as s1Row.
      id = R.id.s1;
      LinearLayout s1Row = ViewBindings.findChildViewById(rootView, id);
      if (s1Row == null) {
        break missingId;
      }

      // Unlike every other ID in this bind, this constant is read from com.onesignal.R; the lookup
      // matches whatever integer that constant holds.
      id = com.onesignal.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The field names reverse the ID words: title_regular_daltara becomes regularDaltaraTitle,
      // and title_ringtone becomes ringtoneTitle.
      id = R.id.title_regular_daltara;
      TextView regularDaltaraTitle = ViewBindings.findChildViewById(rootView, id);
      if (regularDaltaraTitle == null) {
        break missingId;
      }

      id = R.id.title_ringtone;
      TextView ringtoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneTitle == null) {
        break missingId;
      }

      id = R.id.unlockButton;
      RoundedBlurButton unlockButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a PreferenceRootLayout.
      return new PreferenceSoundItemBinding((PreferenceRootLayout) rootView, adhansRecyclerView,
          includedBinding, notificationsToneCheck, ringtoneText, ringtoneRow, s1Row, scrollView,
          regularDaltaraTitle, ringtoneTitle, unlockButton);
    }
    // Reached only by a break; getResourceName gives the readable name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
