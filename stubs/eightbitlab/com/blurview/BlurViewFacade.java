// Stand-in for BlurView's BlurViewFacade: the settings a set-up BlurView takes.
package eightbitlab.com.blurview;

public interface BlurViewFacade {
    BlurViewFacade setOverlayColor(int overlayColor);

    BlurViewFacade setBlurRadius(float radius);

    BlurViewFacade setBlurEnabled(boolean enabled);
}
