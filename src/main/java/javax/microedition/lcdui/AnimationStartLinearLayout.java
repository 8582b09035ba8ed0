/*
 * Wraps one content view in a LinearLayout so that view can be animated when it appears and
 * disappears. When the wrapper is attached to a window it starts the show animation on the inner
 * view. hideAnimated plays the hide animation on that view and removes the wrapper from its parent
 * only when the animation ends. Animations come singly or from an AnimationPair, and must be set
 * before attachment or the show animation is skipped.
 */
package javax.microedition.lcdui;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import javax.microedition.midlet.MIDlet;

public class AnimationStartLinearLayout extends LinearLayout {
    /**
     * The wrapped child. Animations run on it rather than on the wrapper.
     */
    View 		mView;
    private Animation mShowAnimation;
    private Animation mHideAnimation;

    /**
     * @param view  - view that should be animated.
     */
    public AnimationStartLinearLayout(View view) {
        super(MIDlet.getContext());
        mView = view;
        addView(view);
    }

    public View getContentView() {
        return mView;
    }

    /**
     * Wraps the content view of the specified displayable.
     */
    public AnimationStartLinearLayout(Displayable disp) {
        // Casts the displayable's content view to View, so it must be one or a ClassCastException
        // is thrown.
        this((View)disp.getContentView());
    }

    public void setShowAnimation(Animation a) {
        mShowAnimation = a;
    }

    public void setHideAnimation(Animation a) {
        mHideAnimation = a;
    }

    public void setAnimations(AnimationPair pair) {
        setShowAnimation(pair.mShowAnimation);
        setHideAnimation(pair.mHideAnimation);
    }

    public void hideAnimated() {
        final AnimationStartLinearLayout layout = this;

        Animation hideAnimation = mHideAnimation;
        final View viewToHide = mView;

        // Held in a final local so the end listener can later remove the wrapper from this same
        // parent. With no parent the call does nothing.
        final ViewGroup parent = (ViewGroup) getParent();
        if(parent != null) {
            // Below API level 14 the wrapper is removed at once, with no hide animation.
            if (Build.VERSION.SDK_INT < 14) {
                parent.removeView(this);
            } else if (parent != null) {

                if (hideAnimation != null) {
                    // Removal waits for the animation to end, because detaching first would stop
                    // the view being drawn and cut the animation off.
                    hideAnimation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            parent.removeView(layout);
                        }
                    });

                    viewToHide.startAnimation(hideAnimation);
                } else {
                    parent.removeView(this);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attachment, so attaching the wrapper again replays the same show
        // animation.
        if(mShowAnimation != null) {
            mView.startAnimation(mShowAnimation);
        }
    }
}
