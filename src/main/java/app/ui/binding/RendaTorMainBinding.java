/*
 * Binds the fragment_asmaul_husna_main screen. It exposes close and settings buttons, a loading
 * ProgressBar, a message text, a CircleProgressPlaybackView, a TabLayout with a ViewPager2, and
 * the containers around them. inflate creates the layout unattached, attaches it on request, and
 * passes it to bind. bind checks nine required ids one after another and constructs the holder
 * only when all of them are found, so every public field is non-null once an instance exists. The
 * first absent id ends the checks and is reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.rendator.ui.view.CircleProgressPlaybackView;

public final class RendaTorMainBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final FrameLayout fragmentContainerInner;

    @NonNull
    public final ProgressBar loadingProgressBar;

    @NonNull
    public final TextView messageTextView;

    @NonNull
    public final CircleProgressPlaybackView playButton;

    @NonNull
    public final ImageButton settingsButton;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private RendaTorMainBinding(@NonNull FrameLayout rootView,
            @NonNull ImageButton closeButton, @NonNull LinearLayout contentLayout,
            @NonNull FrameLayout fragmentContainerInner,
            @NonNull ProgressBar loadingProgressBar, @NonNull TextView messageTextView,
            @NonNull CircleProgressPlaybackView playButton,
            @NonNull ImageButton settingsButton, @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.contentLayout = contentLayout;
        this.fragmentContainerInner = fragmentContainerInner;
        this.loadingProgressBar = loadingProgressBar;
        this.messageTextView = messageTextView;
        this.playButton = playButton;
        this.settingsButton = settingsButton;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static RendaTorMainBinding bind(@NonNull View rootView) {
        // The id is updated before every lookup. For example, if the first four views exist but
        // message_text_view does not, the break leaves id set to R.id.message_text_view and the
        // message names it.
        int id;
        missingId: {
            id = R.id.close_button;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // Unlike the other lookups in this method, this id is read from com.onesignal.R rather
            // than the app's R class.
            id = com.onesignal.R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.fragmentContainerInner;
            FrameLayout fragmentContainerInner = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainerInner == null) {
                break missingId;
            }

            id = R.id.loading_progress_bar;
            ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            id = R.id.message_text_view;
            TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
            if (messageTextView == null) {
                break missingId;
            }

            id = R.id.play_button;
            // The lookup is typed to CircleProgressPlaybackView, so the element with this id must
            // be that class or a subclass, or the assignment throws a ClassCastException.
            CircleProgressPlaybackView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.settings_button;
            ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
            if (settingsButton == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The arguments follow the constructor's order exactly. The cast requires the layout's
            // top element to be a FrameLayout.
            return new RendaTorMainBinding((FrameLayout) rootView, closeButton, contentLayout,
                    fragmentContainerInner, loadingProgressBar, messageTextView, playButton,
                    settingsButton, tabLayout, viewPager);
        }
        // getResourceName turns the stored id back into a package-qualified name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RendaTorMainBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and then calling addView attaches the root only once. A true
        // attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_asmaul_husna_main, parent, false);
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
