/*
 * Gives typed, null-checked access to the views of the preferences_about layout. Callers either
 * inflate the layout through inflate, which then calls bind, or pass an already inflated view to
 * bind directly. bind looks up every required child by id, stops at the first one that is absent
 * and throws; otherwise it hands all of them to the private constructor. The result holds the root
 * plus one final field per child, and the included action panel is exposed as its own nested
 * ActionPanelBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.preferences.views.PreferenceRootLayout;
import com.beltero.android.sajde.preferences.views.PreferenceSectionLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AboutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires. bind
   * casts the passed view to this type, so the layout's root element must be a
   * PreferenceRootLayout.
   */
  @NonNull
  private final PreferenceRootLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final Button btnFacebook;

  @NonNull
  public final Button btnInstagram;

  @NonNull
  public final Button btnTelegram;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView iconPrivacy;

  @NonNull
  public final ImageView iconRate;

  @NonNull
  public final ImageView iconShare;

  @NonNull
  public final ImageView iconSupport;

  /**
   * Wraps the view found under R.id.include rather than holding that view itself, so the panel's
   * inner views are reached through this nested binding.
   */
  @NonNull
  public final ActionPanelBinding include;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView madeInKz;

  @NonNull
  public final RelativeLayout privacyRow;

  @NonNull
  public final RelativeLayout rateRow;

  @NonNull
  public final PreferenceSectionLayout section1;

  @NonNull
  public final RelativeLayout shareRow;

  @NonNull
  public final LinearLayout socialContainer;

  @NonNull
  public final RelativeLayout supportRow;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against null; each public field can therefore be used without a null check.
   */
  private AboutBinding(@NonNull PreferenceRootLayout rootView, @NonNull TextView appVersion,
      @NonNull Button btnFacebook, @NonNull Button btnInstagram, @NonNull Button btnTelegram,
      @NonNull TextView description, @NonNull ImageView iconPrivacy, @NonNull ImageView iconRate,
      @NonNull ImageView iconShare, @NonNull ImageView iconSupport,
      @NonNull ActionPanelBinding include, @NonNull ImageView logo,
      @NonNull TextView madeInKz, @NonNull RelativeLayout privacyRow,
      @NonNull RelativeLayout rateRow, @NonNull PreferenceSectionLayout section1,
      @NonNull RelativeLayout shareRow, @NonNull LinearLayout socialContainer,
      @NonNull RelativeLayout supportRow) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.btnFacebook = btnFacebook;
    this.btnInstagram = btnInstagram;
    this.btnTelegram = btnTelegram;
    this.description = description;
    this.iconPrivacy = iconPrivacy;
    this.iconRate = iconRate;
    this.iconShare = iconShare;
    this.iconSupport = iconSupport;
    this.include = include;
    this.logo = logo;
    this.madeInKz = madeInKz;
    this.privacyRow = privacyRow;
    this.rateRow = rateRow;
    this.section1 = section1;
    this.shareRow = shareRow;
    this.socialContainer = socialContainer;
    this.supportRow = supportRow;
  }

  @Override
  @NonNull
  public PreferenceRootLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated with attachToParent false and added afterwards. This way root is always
   * the inflated view, not the parent that a true flag would return, and a non-null parent still
   * lets the root's layout parameters be resolved. Passing true with a null parent makes
   * parent.addView throw.
   */
  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.preferences_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labeled block lets any failed lookup jump straight past the constructor call, with id
   * still holding the id being looked up. Because the lookups run in this fixed order, only the
   * first absent view in that order is reported when several are missing.
   */
  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.appVersion;
      TextView appVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.btn_facebook;
      Button btnFacebook = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btn_instagram;
      Button btnInstagram = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnInstagram == null) {
        break missingId;
      }

      id = R.id.btn_telegram;
      Button btnTelegram = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnTelegram == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon_privacy;
      ImageView iconPrivacy = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconPrivacy == null) {
        break missingId;
      }

      id = R.id.icon_rate;
      ImageView iconRate = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconRate == null) {
        break missingId;
      }

      id = R.id.icon_share;
      ImageView iconShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconShare == null) {
        break missingId;
      }

      id = R.id.icon_support;
      ImageView iconSupport = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconSupport == null) {
        break missingId;
      }

      // The included panel is fetched as a plain View and only then bound; nothing thrown by
      // ActionPanelBinding.bind is caught here.
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      ActionPanelBinding binding_include = ActionPanelBinding.bind(include);

      id = R.id.logo;
      ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.madeInKz;
      TextView madeInKz = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (madeInKz == null) {
        break missingId;
      }

      id = R.id.privacy_row;
      RelativeLayout privacyRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (privacyRow == null) {
        break missingId;
      }

      id = R.id.rate_row;
      RelativeLayout rateRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rateRow == null) {
        break missingId;
      }

      id = R.id.section1;
      PreferenceSectionLayout section1 = (PreferenceSectionLayout) ViewBindings.findChildViewById(rootView, id);
      if (section1 == null) {
        break missingId;
      }

      id = R.id.share_row;
      RelativeLayout shareRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (shareRow == null) {
        break missingId;
      }

      id = R.id.social_container;
      LinearLayout socialContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (socialContainer == null) {
        break missingId;
      }

      id = R.id.support_row;
      RelativeLayout supportRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (supportRow == null) {
        break missingId;
      }

      // The root itself is never searched by id; it is only cast here, so a root of another type
      // fails with a ClassCastException instead of the missing-view error.
      return new AboutBinding((PreferenceRootLayout) rootView, appVersion, btnFacebook,
          btnInstagram, btnTelegram, description, iconPrivacy, iconRate, iconShare, iconSupport,
          binding_include, logo, madeInKz, privacyRow, rateRow, section1, shareRow,
          socialContainer, supportRow);
    }
    // Worked case: if btn_instagram is absent, the block breaks with id equal to
    // R.id.btn_instagram. getResourceName turns it into a name of the form
    // package:id/btn_instagram, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
