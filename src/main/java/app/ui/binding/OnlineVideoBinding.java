/*
 * Wraps the activity_online_video layout, whose CoordinatorLayout root must contain a
 * YouTubePlayerView with id youtubeView. The one-argument inflate delegates with no parent and no
 * attaching. The three-argument form inflates, adds the view to parent if asked, then calls bind,
 * which throws if the player view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OnlineVideoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final YouTubePlayerView youtubeView;

  private OnlineVideoBinding(@NonNull CoordinatorLayout root,
      @NonNull YouTubePlayerView youtubeView) {
    this.root = root;
    this.youtubeView = youtubeView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static OnlineVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout's root gets no layout params from a parent, so whoever later
    // hosts the root decides its sizing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlineVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_online_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineVideoBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block past the return, leaving id set to R.id.youtubeView
    // for the message below.
    missingId: {
      id = R.id.youtubeView;
      YouTubePlayerView youtubeView = ViewBindings.findChildViewById(rootView, id);
      if (youtubeView == null) {
        break missingId;
      }

      return new OnlineVideoBinding((CoordinatorLayout) rootView, youtubeView);
    }
    // getResourceName returns the full package:type/entry form, so the exception text names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
