package anim;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Timing shared by the ticker animations.
 */
public final class TickerAnimations {
    /** Ease curve: starts quickly and slows down towards the end. */
    public static final Interpolator INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);

    private TickerAnimations() {
    }
}
