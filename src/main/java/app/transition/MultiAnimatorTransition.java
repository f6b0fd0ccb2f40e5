/*
 * Visibility transition that combines several animator providers into one AnimatorSet. onAppear
 * and onDisappear both call createTransitionAnimator. It asks the primary, the secondary, and then
 * each entry of transitions for an animator, calling a(...) when appearing and b(...) when
 * disappearing. Providers that are null, or that return null, are skipped. AnimatorUtils then
 * plays the collected animators together with an empty animator lasting as long as the longest
 * one.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.TransitionValues;
import androidx.transition.Visibility;

import java.util.ArrayList;
import java.util.List;

abstract class MultiAnimatorTransition extends Visibility {
    private final bd.f_2 primaryTransition;
    /**
     * Starts empty; providers in this list run after the primary and secondary.
     */
    private final List<bd.f_2> transitions;
    private bd.f_2 secondaryTransition;

    private static void collectAnimator(List<Animator> list, bd.f_2 animator, ViewGroup parent, View view, boolean appearing) {
        if (animator == null) {
            return;
        }

        Animator result = null;
        if (appearing) {
            result = animator.a(parent, view);
        } else {
            result = animator.b(parent, view);
        }

        // A provider may return null for a given view; it is skipped, so the list passed on never
        // holds null.
        if (result != null) {
            list.add(result);
        }
    }

    private Animator createTransitionAnimator(ViewGroup root, View view, boolean appearing) {
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList arrayList = new ArrayList();
        collectAnimator(arrayList, this.primaryTransition, root, view, appearing);
        collectAnimator(arrayList, this.secondaryTransition, root, view, appearing);
        for (bd.f_2 f2 : this.transitions) {
            collectAnimator(arrayList, f2, root, view, appearing);
        }
        // All collected animators start together, and the set lasts as long as the largest start
        // delay plus duration. Example: children of 0+300 ms and 100+250 ms give a 350 ms set.
        AnimatorUtils.playSequentiallyWithDelay(animatorSet, arrayList);
        return animatorSet;
    }

    @Override // androidx.transition.Visibility
    public Animator onAppear(ViewGroup root, View view, TransitionValues startValues, TransitionValues endValues) {
        return createTransitionAnimator(root, view, true);
    }

    @Override // androidx.transition.Visibility
    public Animator onDisappear(ViewGroup root, View view, TransitionValues startValues, TransitionValues endValues) {
        return createTransitionAnimator(root, view, false);
    }

    protected MultiAnimatorTransition(bd.f_2 primary, bd.f_2 secondary) {
        this.transitions = new ArrayList();
        this.primaryTransition = primary;
        this.secondaryTransition = secondary;
        A0(new z3.b_2());
    }
}
