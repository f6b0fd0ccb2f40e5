/*
 * Binds the fragment_asmaul_husna_list layout, exposing a text view for the empty state and the
 * RecyclerView that holds the list. inflate inflates the layout unattached, adds the root to the
 * parent on request, and delegates to bind. bind requires both children before it builds the
 * holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;

public final class RendaTorListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView emptyStateView;

    @NonNull
    public final RecyclerView listRecyclerView;

    private RendaTorListBinding(@NonNull FrameLayout rootView,
                                  @NonNull TextView emptyStateView,
                                  @NonNull RecyclerView listRecyclerView) {
        this.rootView = rootView;
        this.emptyStateView = emptyStateView;
        this.listRecyclerView = listRecyclerView;
    }

    @NonNull
    public static RendaTorListBinding bind(@NonNull View rootView) {
        // The id checked last is kept so that a missing view can be named after leaving the
        // labelled block. If emptyStateView is found but listRecyclerView is not, the message
        // names listRecyclerView.
        int id;
        missingId: {
            id = R.id.emptyStateView;
            TextView emptyStateView = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateView == null) {
                break missingId;
            }

            id = R.id.listRecyclerView;
            RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (listRecyclerView == null) {
                break missingId;
            }

            // Both views are assigned together, so a caller switching between the empty-state text
            // and the list can rely on neither being null.
            return new RendaTorListBinding((FrameLayout) rootView, emptyStateView,
                    listRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RendaTorListBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater set the root's layout params from
        // parent without attaching it, so addView below attaches it only once.
        View root = inflater.inflate(R.layout.fragment_asmaul_husna_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
