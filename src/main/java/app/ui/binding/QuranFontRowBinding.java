/*
 * Binds a LinearLayout row holding a CheckBox and two TextViews, either by inflating
 * R.layout.quran_font_row or by wrapping a view that already exists. inflate always inflates
 * without attaching and then adds the view itself when asked, before handing it to bind, which
 * returns a binding only when all three children are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuranFontRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView titleView;

    private QuranFontRowBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
            @NonNull TextView textView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.textView = textView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuranFontRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the inflated root rather than the parent,
        // which bind needs; the parent is still passed so its layout parameters apply. When
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.quran_font_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuranFontRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.checkBox;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox != null) {
                // The two text ids come from the com.onesignal R class rather than the app's, so
                // the row layout must use ids with those names.
                id = com.onesignal.R.id.text;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    id = com.onesignal.R.id.title;
                    TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (titleView != null) {
                        return new QuranFontRowBinding((LinearLayout) rootView, checkBox, textView, titleView);
                    }
                    break missingId;
                }
                break missingId;
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
