/*
 * Binds the quick_action_zikr_bottom_intro2 layout, whose single required child is a title text
 * view. inflate builds the layout unattached, attaches it on request, and delegates to bind.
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

import com.onesignal.R;

public final class ZikrBottomIntro2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    private ZikrBottomIntro2Binding(@NonNull LinearLayout rootView, @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @NonNull
    public static ZikrBottomIntro2Binding bind(@NonNull View rootView) {
        // R in this file is com.onesignal.R, so the title id is read from that class. The layout
        // name in inflate is written with the fully qualified app R class.
        int id = R.id.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the layout's root to be a LinearLayout.
        return new ZikrBottomIntro2Binding((LinearLayout) rootView, title);
    }

    @NonNull
    public static ZikrBottomIntro2Binding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.beltero.android.sajde.R.layout.quick_action_zikr_bottom_intro2, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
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
