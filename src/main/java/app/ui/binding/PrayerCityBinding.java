/*
 * Binds an existing ConstraintLayout screen that shows a city and subtitle, a list area with a
 * RecyclerView, an error area with a message and a retry button, a no-methods area with its own
 * texts, and a progress bar. bind is the only way to build it: the class offers no inflate, so the
 * caller owns inflation and attaching. bind checks all eleven children in order and fails on the
 * first one that is absent. The resulting object just keeps final references to those views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * All fields are set once by the private constructor, so a binding never points at views from two
 * different layouts.
 */
public final class PrayerCityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnRetry;

    @NonNull
    public final TextView city;

    @NonNull
    public final LinearLayout error;

    @NonNull
    public final LinearLayout list;

    @NonNull
    public final TextView message;

    @NonNull
    public final LinearLayout noMethods;

    @NonNull
    public final TextView noMethodsCity;

    @NonNull
    public final TextView noMethodsDescription;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView subtitle;

    private PrayerCityBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRetry,
                              @NonNull TextView city, @NonNull LinearLayout error,
                              @NonNull LinearLayout list, @NonNull TextView message,
                              @NonNull LinearLayout noMethods, @NonNull TextView noMethodsCity,
                              @NonNull TextView noMethodsDescription,
                              @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
                              @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
        this.city = city;
        this.error = error;
        this.list = list;
        this.message = message;
        this.noMethods = noMethods;
        this.noMethodsCity = noMethodsCity;
        this.noMethodsDescription = noMethodsDescription;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The children are resolved in a fixed order, btnRetry first and subtitle last. A null lookup
     * jumps past the return, and the id of that view is still in id when the exception is built.
     */
    @NonNull
    public static PrayerCityBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.btnRetry;
            Button btnRetry = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }

            id = R.id.city;
            TextView city = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (city == null) {
                break missingId;
            }

            id = R.id.error;
            LinearLayout error = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (error == null) {
                break missingId;
            }

            id = R.id.list;
            LinearLayout list = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // This id is read from a library's R class rather than the app's own R, so the
            // layout's message view must use that library id for the lookup to find it.
            id = com.onesignal.R.id.message;
            TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.no_methods;
            LinearLayout noMethods = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (noMethods == null) {
                break missingId;
            }

            id = R.id.no_methods_city;
            TextView noMethodsCity = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noMethodsCity == null) {
                break missingId;
            }

            id = R.id.no_methods_description;
            TextView noMethodsDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noMethodsDescription == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The view is looked up by R.id.rv, while the field is called recyclerView; renaming
            // either one does not change the other.
            id = R.id.rv;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other class fails this cast after all the
            // children have been found.
            return new PrayerCityBinding((ConstraintLayout) rootView, btnRetry, city, error, list,
                message, noMethods, noMethodsCity, noMethodsDescription, progressBar, recyclerView,
                subtitle);
        }
        // The id is resolved to a resource name, so the NullPointerException message points at the
        // missing layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
