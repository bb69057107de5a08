/*
 * Scene2d group whose subclass supplies show and hide animations; the group tracks whether it is
 * shown and whether a transition is running. show, hide and toggle all go through animate. animate
 * rejects a request while animating or when already in the target state, tells the listener the
 * transition is starting, and queues the subclass animation followed by a shared end action. The
 * end action updates the state and reports onShown or onHidden, so a second transition can only
 * start after the first completes.
 */
package com.tornelor.view.transition;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public abstract class AnimatedGroup extends Group {

    public interface Listener {
        void onShown();
        void onShowing(boolean animated);

        void onHidden();
        void onHiding(boolean animated);
    }

    protected static final class Transition {

        /**
         * TOGGLE never reaches animate: toggle turns it into HIDE or SHOW first, and canTransition
         * rejects it.
         */
        public static final int HIDE = 1, SHOW = 2, TOGGLE = 3;

        private static final int[] VALUES = {HIDE, SHOW, TOGGLE};

        /**
         * Returns a copy, so callers cannot change the shared array.
         */
        public static int[] values() {
            return VALUES.clone();
        }

    }

    /**
     * The same instance ends every show sequence; returning true completes it in a single act
     * call.
     */
    private final Action showEndAction = new Action() {
        @Override
        public boolean act(float delta) {
            setShown(true);
            setAnimating(false);

            if (getListener() != null) getListener().onShown();
            return true;
        }
    };

    private final Action hideEndAction = new Action() {
        @Override
        public boolean act(float delta) {
            setShown(false);
            setAnimating(false);

            if (getListener() != null) getListener().onHidden();
            return true;
        }
    };

    private boolean shown;
    private boolean animating;
    private Listener listener;

    /**
     * Returns false without effect if the group is already shown or a transition is running.
     */
    public final boolean show(boolean animated) {
        return animate(Transition.SHOW, animated);
    }

    public final boolean hide(boolean animated) {
        return animate(Transition.HIDE, animated);
    }

    public final boolean toggle(boolean animated) {
        // Chooses from the current shown state; during an animation, canTransition rejects either
        // choice.
        return animate(shown ? Transition.HIDE : Transition.SHOW, animated);
    }

    private boolean animate(int transition, boolean animated) {
        if (canTransition(transition)) {
            switch (transition) {
                case Transition.HIDE:
                    // The start callbacks fire before the animation is queued; the animated flag
                    // reaches only these callbacks.
                    if (listener != null) listener.onHiding(animated);
                    break;
                case Transition.SHOW:
                    if (listener != null) listener.onShowing(animated);
                    break;
                default:
                    break;
            }

            // Cleared only by the end action, so until then canTransition refuses every request.
            animating = true;
            addAction(buildAnimation(transition));
            return true;
        }
        return false;
    }

    private Action buildAnimation(final int transition) {
        switch (transition) {
            case Transition.HIDE:
                final Action hideAction = createHideAnimation();
                // A null animation from the subclass is replaced by an action that completes
                // immediately, so the end action still runs and the state still changes.
                return Actions.sequence(hideAction == null ? noOpAction() : hideAction, hideEndAction);

            case Transition.SHOW:
                final Action showAction = createShowAnimation();
                return Actions.sequence(showAction == null ? noOpAction() : showAction, showEndAction);

            default:
                // Not reached from animate, since canTransition accepts only HIDE and SHOW.
                return null;
        }
    }

    private Action noOpAction() {
        return new Action() {
            @Override
            public boolean act(float delta) {
                return true;
            }
        };
    }


    /**
     * Creates hide action.
     *
     * @return hide action or {@code null}
     */
    protected abstract Action createHideAnimation();

    /**
     * Creates show action.
     *
     * @return show action or {@code null}.
     */
    protected abstract Action createShowAnimation();

    public final boolean isShown() {
        return shown;
    }

    protected final void setShown(boolean shown) {
        this.shown = shown;
    }

    /**
     * Not final, unlike setShown, so a subclass can override it.
     */
    protected void setAnimating(boolean animating) {
        this.animating = animating;
    }

    private boolean canTransition(int transition) {
        // For example, shown false and animating false allows SHOW and refuses HIDE; while
        // animating, both are refused.
        if (Transition.HIDE == transition) return !animating && shown;
        if (Transition.SHOW == transition) return !animating && !shown;
        return false;
    }

    public final Listener getListener() {
        return listener;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }
}
