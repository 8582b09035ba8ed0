/*
 * Builds matched pairs of Android view animations, one to play when a view is shown and one when
 * it is hidden, for wrappers such as AnimationStartLinearLayout to start. Each factory returns a
 * fresh pair with its own Animation objects. Show animations mostly last 300 ms and hide
 * animations 400 ms; the exceptions are the fade (400/400) and the shift from bottom (300/300).
 * createDemo uses one static counter shared by all callers to step through five fixed styles in
 * turn.
 */
package javax.microedition.lcdui;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import javax.microedition.midlet.MIDlet;

public class AnimationPair {
    public Animation mShowAnimation;
    public Animation mHideAnimation;

    /**
     * Index of the style createDemo returned last. It starts at -1 so the first call gives index
     * 0, the fade, and it is static, so every caller shares one rotation.
     */
    private static int mCurrentAnim = -1;

    /**
     * Private, so pairs come only from the static factories below.
     */
    private AnimationPair() {

    }

    public static AnimationPair createDemo() {
        // Advances the rotation and wraps after 4, so calls yield fade, scale XY, scale X, scale
        // Y, shift from left, and then the fade again.
        mCurrentAnim++;
        if (mCurrentAnim > 4) {
            mCurrentAnim = 0;
        }

        AnimationPair pair = null;

        switch (mCurrentAnim) {
            case 0:
                pair = createFade();
                break;
            case 1:
                pair = createScaleXy();
                break;
            case 2:
                pair = createScaleX();
                break;
            case 3:
                pair = createScaleY();
                break;
            case 4:
                pair = createShiftFromLeft();
                break;
            default:
                break;
        }

        return pair;
    }

    public static AnimationPair createFade() {
        AnimationPair ret = new AnimationPair();
        // Alpha runs from fully transparent to opaque on show, and back again on hide.
        ret.mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        ret.mShowAnimation.setDuration(400);

        ret.mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        ret.mHideAnimation.setDuration(400);

        return ret;
    }

    public static AnimationPair createScaleXy() {
        AnimationPair ret = new AnimationPair();
        // Scales from zero to full size about the view's top-left corner, because this
        // ScaleAnimation constructor takes no pivot.
        ret.mShowAnimation = new ScaleAnimation(	0.0f, 1.0f,	// fromXScale toXScale
                                                0.0f, 1.0f // fromYScale toYScale
                                               );
        ret.mShowAnimation.setDuration(300);

        ret.mHideAnimation = new ScaleAnimation(	1.0f, 0.0f,	// fromXScale toXScale
                1.0f, 0.0f);// fromYScale toYScale
        ret.mHideAnimation.setDuration(400);

        return ret;
    }

    public static AnimationPair createScaleX() {
        AnimationPair ret = new AnimationPair();
        ret.mShowAnimation = new ScaleAnimation(	0.0f, 1.0f,	// fromXScale toXScale
                1.0f, 1.0f // fromYScale toYScale
                                               );
        ret.mShowAnimation.setDuration(300);

        ret.mHideAnimation = new ScaleAnimation(	1.0f, 0.0f,	// fromXScale toXScale
                1.0f, 1.0f);// fromYScale toYScale
        ret.mHideAnimation.setDuration(400);
        return ret;

    }

    public static AnimationPair createScaleY() {
        AnimationPair ret = new AnimationPair();
        // Only the vertical scale changes; the width stays at 1.
        ret.mShowAnimation = new ScaleAnimation(	1.0f, 1.0f,	// fromXScale toXScale
                0.0f, 1.0f // fromYScale toYScale
                                               );
        ret.mShowAnimation.setDuration(300);

        ret.mHideAnimation = new ScaleAnimation(	1.0f, 1.0f,	// fromXScale toXScale
                1.0f, 0.0f);// fromYScale toYScale
        ret.mHideAnimation.setDuration(400);

        return ret;

    }

    public static AnimationPair createShiftFromLeft() {
        AnimationPair ret = new AnimationPair();
        // Starts one screen width to the left, as a negative X delta, and slides to the view's own
        // place; the hide reverses it. The width is read when the pair is created, so a pair made
        // earlier keeps the width of that moment.
        ret.mShowAnimation = new

        TranslateAnimation(	MIDlet.getScreenWidth()*-1, 0,	// fromXDelta toXDelta
                                0, 0); // fromYDelta toYDelta
        ret.mShowAnimation.setDuration(300);

        ret.mHideAnimation = new TranslateAnimation(0, MIDlet.getScreenWidth()*-1, // fromXDelta toXDelta
                0, 0);// fromYDelta toYDelta
        ret.mHideAnimation.setDuration(400);

        return ret;
    }

    /**
     * contentHeight is the pixel distance travelled: the view starts that far below its place and
     * slides up on show, then slides down by the same amount on hide. createDemo never picks this
     * style.
     */
    public static AnimationPair createShiftFromBottom(final int contentHeight) {
        AnimationPair ret = new AnimationPair();

        ret.mShowAnimation = new

        TranslateAnimation(	0, 0,	        // fromXDelta toXDelta
                               contentHeight, 0); // fromYDelta toYDelta
        ret.mShowAnimation.setDuration(300);

        ret.mHideAnimation = new TranslateAnimation(0, 0, // fromXDelta toXDelta
                0, contentHeight);// fromYDelta toYDelta
        ret.mHideAnimation.setDuration(300);

        return ret;
    }
}
