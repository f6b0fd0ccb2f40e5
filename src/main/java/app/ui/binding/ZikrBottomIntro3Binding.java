/*
 * Binds the quick_action_zikr_bottom_intro3 layout, exposing a Button and a title text view.
 * inflate builds the layout unattached, attaches it on request, and passes the root to bind. bind
 * checks both ids in order and throws on the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;

public final class ZikrBottomIntro3Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button bismillah;

    @NonNull
    public final TextView title;

    private ZikrBottomIntro3Binding(@NonNull LinearLayout rootView, @NonNull Button bismillah,
                                   @NonNull TextView title) {
        this.rootView = rootView;
        this.bismillah = bismillah;
        this.title = title;
    }

    @NonNull
    public static ZikrBottomIntro3Binding bind(@NonNull View rootView) {
        // Keeps the current id for the error path. When bismillah is found but title is not, the
        // message names the title id.
        int id;
        missingId: {
            id = R.id.bismillah;
            Button bismillah = ViewBindings.findChildViewById(rootView, id);
            if (bismillah == null) {
                break missingId;
            }

            // Unlike bismillah, this id is taken from com.onesignal.R.
            id = com.onesignal.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root must be a LinearLayout for the cast to succeed.
            return new ZikrBottomIntro3Binding((LinearLayout) rootView, bismillah, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ZikrBottomIntro3Binding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.quick_action_zikr_bottom_intro3, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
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
