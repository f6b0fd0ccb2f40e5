/*
 * Binds the fragment_widget_settings_inside layout, exposing two SeekBarView controls, a
 * SwitchView and a label. inflate creates the layout unattached, attaches it on request, and calls
 * bind. bind requires all four children in a fixed order and builds the holder only when every
 * lookup succeeds.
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
import com.beltero.android.sajde.views.SeekBarView;
import com.beltero.android.sajde.views.SwitchView;

public final class WidgetSettingsInsideBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SeekBarView fontSizeFactorSeekBar;

    @NonNull
    public final SwitchView lightThemeSwitch;

    @NonNull
    public final SeekBarView opacitySeekBar;

    @NonNull
    public final TextView settingsLabel;

    private WidgetSettingsInsideBinding(@NonNull LinearLayout rootView,
                                  @NonNull SeekBarView fontSizeFactorSeekBar, @NonNull SwitchView lightThemeSwitch,
                                  @NonNull SeekBarView opacitySeekBar, @NonNull TextView settingsLabel) {
        this.rootView = rootView;
        this.fontSizeFactorSeekBar = fontSizeFactorSeekBar;
        this.lightThemeSwitch = lightThemeSwitch;
        this.opacitySeekBar = opacitySeekBar;
        this.settingsLabel = settingsLabel;
    }

    @NonNull
    public static WidgetSettingsInsideBinding bind(@NonNull View rootView) {
        // Holds the id being looked up. If the first two views are found but opacitySeekBarView is
        // missing, the break leaves id at R.id.opacitySeekBarView and the message names it.
        int id;
        missingId: {
            // The field names drop the View suffix of their ids: fontSizeFactorSeekBar is found
            // under R.id.fontSizeFactorSeekBarView, and the same holds for the switch and the
            // opacity bar.
            id = R.id.fontSizeFactorSeekBarView;
            // The lookup is typed to SeekBarView, so the view with this id must be a SeekBarView
            // or the assignment throws a ClassCastException.
            SeekBarView fontSizeFactorSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (fontSizeFactorSeekBar == null) {
                break missingId;
            }

            id = R.id.lightThemeSwitchView;
            SwitchView lightThemeSwitch = ViewBindings.findChildViewById(rootView, id);
            if (lightThemeSwitch == null) {
                break missingId;
            }

            id = R.id.opacitySeekBarView;
            SeekBarView opacitySeekBar = ViewBindings.findChildViewById(rootView, id);
            if (opacitySeekBar == null) {
                break missingId;
            }

            id = R.id.settingsLabel;
            TextView settingsLabel = ViewBindings.findChildViewById(rootView, id);
            if (settingsLabel == null) {
                break missingId;
            }

            // The root must be a LinearLayout, and the arguments follow the constructor's order.
            return new WidgetSettingsInsideBinding((LinearLayout) rootView, fontSizeFactorSeekBar,
                    lightThemeSwitch, opacitySeekBar, settingsLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static WidgetSettingsInsideBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_widget_settings_inside, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
