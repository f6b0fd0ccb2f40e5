/*
 * Concrete MultiAnimatorTransition. Its primary provider is a bd.a_2 and its secondary a bd.d_2,
 * each given 1.0f through d; the secondary also receives e(false).
 */
package app.transition;

public final class DefaultFadeTransition extends MultiAnimatorTransition {
    private static bd.a_2 createFadeIn() {
        bd.a_2 transition = new bd.a_2();
        transition.d(1.0f);
        return transition;
    }

    private static bd.f_2 createFadeOut() {
        bd.d_2 transition = new bd.d_2();
        transition.e(false);
        transition.d(1.0f);
        return transition;
    }

    public DefaultFadeTransition() {
        super(createFadeIn(), createFadeOut());
    }
}
