package app.transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.List;

public class AnimatorUtils {
    /**
     * Starts every animator at once. It inserts a filler at index 0 of the caller's list, so that
     * list must be mutable.
     */
    public static void playSequentiallyWithDelay(AnimatorSet animatorSet, List<Animator> list) {
        long j = 0;
        for (int i = 0; i < list.size(); i++) {
            Animator animator = list.get(i);
            // The span is the latest end among the children. An empty list gives a 0 ms filler.
            j = Math.max(j, animator.getStartDelay() + animator.getDuration());
        }
        // Empty animator lasting as long as the longest child, so the set keeps that total duration
        Animator delay = ValueAnimator.ofInt(0, 0);
        delay.setDuration(j);
        list.add(0, delay);
        animatorSet.playTogether(list);
    }
}
