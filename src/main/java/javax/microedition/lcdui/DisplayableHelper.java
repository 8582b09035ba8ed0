/*
 * Shows and hides a Displayable in one of three ways: as a dialog, as an external widget, or as an
 * animated overlay on top of the display's root view. For the overlay, the content view is first
 * given a background tint and side margins. It is then wrapped once in an
 * AnimationStartLinearLayout, which is created on first use and reused afterwards. That wrapper is
 * positioned through translation or margins and padding, given an enter animation, and added to
 * the FrameLayout in Display.This.mCV if it is not already attached. The static showDisplayable
 * and hideDisplayable choose the route from the displayable's VisualisationMode and treat a null
 * mode as a popup.
 */
package javax.microedition.lcdui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.IWidget;
import onyx.microedition.lcdui.VisualisationMode;
import onyx.microedition.lcdui.VisualisationModeUtil;
import onyx.microedition.lcdui.showparams.ShowAsOverlayTopParameter;
import onyx.microedition.lcdui.showparams.ShowDisplayableParameter;

/**
 * Some general or common methods for Displayable implementation
 */
public class DisplayableHelper {
 
    /**
     * Created on the first getDirectViewContainer call and reused for every later show, so each
     * show overwrites its translation, padding and animations instead of building a new wrapper.
     */
    private AnimationStartLinearLayout mDirectViewContainer;
    /**
     * Stays null when the displayable's content view is not an Android View; the background and
     * margin steps in both showAnimated variants are then skipped.
     */
    private View mContentView;

    public DisplayableHelper(Displayable p) {
        // Keeps the content view only if getContentView returns an Android View, and passes null
        // otherwise.
        this(p.getContentView() instanceof View ? (View) p.getContentView() : null);
    }

    public DisplayableHelper(View contentView) {
        mContentView = contentView;
    }

    //
    // show as OVERLAY ...
    //

    /**
     * Idea here is to use transform animation scale_xy and size needs to be measured first.
     * -- use of TranslationY to enable transform on top point.
     */
    @SuppressLint("NewApi")
    public void showTopAnimated(Displayable disp, int offsetTop) {
        // Builds scale-from-top-left parameters carrying only the top offset and passes them to
        // showAnimated.
        AnimationParameters params = new AnimationParameters(AnimationParameters.AnimationType.ScaleFromTopLeft)
            .setOffsetTop(offsetTop);
        showAnimated(params);
    }

    /**
     * Animated displayable.
     */
    public void showAnimated(AnimationParameters animationParms) {

        if(mContentView != null){

            if(animationParms != null) {

                // An explicit background color wins; otherwise the opaque flag chooses full white
                // or the partly transparent white.
                if(animationParms.getBackgroundColor() != null) {
                    mContentView.setBackgroundColor(animationParms.getBackgroundColor());
                }
                //if lcdui container has transparent color! ... protect against alpha
                else {
                    if(animationParms.isOpaque()) {
                        //fully opaque color
                        mContentView.setBackgroundColor(0xFFFFFFFF);
                    }
                    else {
                        //transparent color
                        mContentView.setBackgroundColor(0xD0FFFFFF);
                    }
                }
            }
            else {
                // With no parameters at all, the partly transparent white is used.
                mContentView.setBackgroundColor(0xD0FFFFFF);
            }

            // The cast requires the content view's layout params to be MarginLayoutParams; only
            // the left and right margins come from the parameters, and top and bottom are set to
            // 0.
            android.view.ViewGroup.MarginLayoutParams pml = (android.view.ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
            if(pml != null && animationParms != null) {
                pml.setMargins(animationParms.getOffsetLeft(), 0, animationParms.getOffsetRight(), 0);
            }

        }

        // add view..
        FrameLayout parentView = null;

        // The overlay is attached only when Display.This.mCV is a FrameLayout; otherwise
        // parentView stays null and the container is configured but never added.
        View parent = Display.This.mCV;
        if(parent instanceof FrameLayout) {
            parentView = (FrameLayout) parent;
        }

        AnimationStartLinearLayout directViewContainer = getDirectViewContainer();

        // Defaults are filled in only after the background step, so a null argument still takes
        // the partly transparent white chosen above.
        if(animationParms == null) {
            animationParms = new AnimationParameters(AnimationParameters.AnimationType.ScaleFromTopLeft);
        }

        // On API 11 and later, the start point is moved with setTranslationY; older releases fall
        // back to a top margin on the content inside the container.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // ShiftFromTop shares the scale animation with ScaleFromTopLeft on this path; only
            // other types anchor the content to the bottom.
            if (animationParms.getAnimType() == AnimationParameters.AnimationType.ScaleFromTopLeft || animationParms.getAnimType() == AnimationParameters.AnimationType.ShiftFromTop) {

                //move start point
                directViewContainer.setTranslationY(animationParms.getOffsetTop());
                //attention: measured size is not yet available!
                float offsetY = parentView.getY();
                //allow max height
                int pady = (MIDlet.getScreenHeightRotationAware() - animationParms.getOffsetTop() - (int) offsetY) / 2;
                // With a known content height, the bottom padding is the space left below the
                // content minus 10dp. Example: screen 800, offsetTop 100, parent y 50, content
                // 300, 10dp = 20px gives 330; without a content height it is (800-100-50)/2 = 325.
                if (animationParms.getContentHeight() > 0) {
                    pady = MIDlet.getScreenHeightRotationAware() - animationParms.getOffsetTop() - (int) offsetY - animationParms.getContentHeight() - MIDlet.dpToPx(10);
                }

                // Because the measured size is not available yet, the bottom padding is what
                // limits how tall the container may grow.
                directViewContainer.setPadding(0, 0, 0, pady);

                directViewContainer.setAnimations(AnimationPair.createScaleXy());
            }
            else {
                // Anchors the content at the bottom: translation = display height - content height
                // - bottom offset. Example: height 1280, content 400, bottom offset 60 gives
                // translationY 820.
                int height = Display.getDisplay((MIDlet) MIDlet.getContext()).mDisplay.getHeight();
                int contentHeight = animationParms.getContentHeight();
                //place the content at the bottom, above the bottom offset
                directViewContainer.setTranslationY((height - contentHeight - animationParms.getOffsetBottom()));
                directViewContainer.setPadding(animationParms.getOffsetLeft(), 0, animationParms.getOffsetRight(), animationParms.getOffsetBottom());
                // The slide distance equals the content height, so the content enters from just
                // below its final position.
                directViewContainer.setAnimations(AnimationPair.createShiftFromBottom(contentHeight));
            }
        }
        else {

            // The pre-API 11 path places the content with a top margin inside the container
            // instead of translating the container.
            LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewLp.setMargins(0, animationParms.getOffsetTop(), 0, 0);
            directViewContainer.getContentView().setLayoutParams(viewLp);
            //attention: measured size is not yet available!
            float offsetTop = parentView.getTop();
            //allow max height
            int hdiff = MIDlet.getScreenHeightRotationAware() - animationParms.getOffsetTop() - (int) offsetTop;
            // Half of the height below the top offset becomes bottom padding. Example: screen 800,
            // offsetTop 100, parent top 0 gives hdiff 700 and padding 350.
            int pady = hdiff / 2;
            directViewContainer.setPadding(0, 0, 0, pady);

            //create animation
            directViewContainer.setAnimations(getAnimation(animationParms));
        }

        // Adds the container only once; a container that is already attached is updated in place,
        // so repeated calls only change its layout and animations.
        if(parentView != null && directViewContainer.getParent() == null) {
            parentView.addView(directViewContainer);
        }
    }

    /**
     * Takes the top offset directly and always uses 20dp side margins. On API 11 and later it
     * always uses the scale animation; parms only affects opacity and the pre-API 11 animation
     * choice.
     */
    public void showAnimated(int topSpaceFix, AnimationParameters parms) {

        if(mContentView != null){

            //if lcdui container has transparent color! ... protect against alpha
            if(parms != null && parms.isOpaque()) {
                //fully opaque color
                mContentView.setBackgroundColor(0xFFFFFFFF);
            }
            else {
                //transparent color
                mContentView.setBackgroundColor(0xD0FFFFFF);
            }

            android.view.ViewGroup.MarginLayoutParams pml = (android.view.ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
            if(pml != null) {
                pml.setMargins(MIDlet.dpToPx(20), 0, MIDlet.dpToPx(20), 0);
            }

        }

        // add view..
        FrameLayout parentView = null;

        View parent = Display.This.mCV;
        if(parent instanceof FrameLayout) {
            parentView = (FrameLayout) parent;
        }

        AnimationStartLinearLayout directViewContainer = getDirectViewContainer();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            //move start point
            directViewContainer.setTranslationY(topSpaceFix);
            //attention: measured size is not yet available!
            float offsetY = parentView.getY();
            //allow max height
            int pady = (MIDlet.getScreenHeightRotationAware() - topSpaceFix - (int) offsetY) / 2;
            // This variant also adds 3dp of horizontal padding around the content.
            directViewContainer.setPadding(MIDlet.dpToPx(3), 0, MIDlet.dpToPx(3), pady);

            directViewContainer.setAnimations(AnimationPair.createScaleXy());
        }
        else {

            LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewLp.setMargins(0, topSpaceFix, 0, 0);
            directViewContainer.getContentView().setLayoutParams(viewLp);
            //attention: measured size is not yet available!
            float offsetTop = parentView.getTop();
            //allow max height
            int hdiff = MIDlet.getScreenHeightRotationAware() - topSpaceFix - (int) offsetTop;
            int pady = hdiff / 2;
            directViewContainer.setPadding(0, 0, 0, pady);

            //create animation
            directViewContainer.setAnimations(getAnimation(parms));
        }

        if(parentView != null && directViewContainer.getParent() == null) {
            parentView.addView(directViewContainer);
        }
    }

    /**
     * Enables a nice animated fade out effect, with scale the same content view.
     */
    public void hideAnimated() {
        // Does nothing if the overlay was never shown, because the container is created only by
        // getDirectViewContainer.
        if(mDirectViewContainer != null) {
            mDirectViewContainer.hideAnimated();
        }
    }

    public boolean isVisibleAsOverlay() {
        // True only once the container exists and while it still has a parent view.
        return mDirectViewContainer != null && mDirectViewContainer.getParent() != null;
    }

    public AnimationStartLinearLayout getDirectViewContainer() {
        if(mDirectViewContainer == null) {
            mDirectViewContainer = new AnimationStartLinearLayout(mContentView);
            // FrameLayout params, because the container is only ever added to a FrameLayout
            // parent.
            mDirectViewContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        return mDirectViewContainer;
    }

    /**
     * Used only on the pre-API 11 path. ShiftFromTop maps to the shift-from-left pair,
     * ShiftFromBottom to a shift by the content height, and null or any other type to the scale
     * pair.
     */
    private AnimationPair getAnimation(AnimationParameters aParams) {

        if(aParams != null) {

            if(aParams.getAnimType() == AnimationParameters.AnimationType.ShiftFromTop) {
                return AnimationPair.createShiftFromLeft();
            }
            else if(aParams.getAnimType() == AnimationParameters.AnimationType.ShiftFromBottom) {
                return AnimationPair.createShiftFromBottom(aParams.getContentHeight());
            }
        }

        return AnimationPair.createScaleXy();
    }

    /**
     * Returns null when the displayable's view is not an Android View.
     */
    public static FrameLayout getParentFrameLayout(Displayable displayable) {

        FrameLayout result = null;
        Object viewObj = displayable.getView();
        if(viewObj instanceof View) {
            result = getParentFrameLayout((View) viewObj);
        }

        return result;
    }

    /**
     * Walks up the parent chain and returns the nearest FrameLayout ancestor, never the view
     * itself, or null when none exists.
     */
    public static FrameLayout getParentFrameLayout(View view) {

        FrameLayout result = null;
        ViewParent vp = view.getParent();

        while(vp != null && result == null) {

            if(vp instanceof FrameLayout) {
                result = (FrameLayout) vp;
            }
            vp = vp.getParent();
        }

        return result;
    }

    /**
     * Helper method for view visibility each displayable
     * @param displayable the displayable, must not be null
     * @param aParams additional parameters
     */
    public static void showDisplayable(Displayable displayable, ShowDisplayableParameter aParams) {

        // A null mode falls into the popup branch, so dialogs are the default; a mode matching
        // none of the three branches does nothing.
        VisualisationMode vMode = displayable.getVisualisationMode();
        //Display Modes ...

        //default
        if(vMode == null || vMode.isEqual(VisualisationMode.DisplayAsPopup)) {
            displayable.showDialog();
        }
        //visible - extern ...
        else if(vMode.isEqual(VisualisationMode.DisplayAsWidget)) {

            IWidget widget = displayable.getWidget();
            // The widget route is skipped silently when the displayable has no widget.
            if (widget != null) {
                widget.showWidget();
            }
        }
        //visible - intern !
        else if(vMode.isEqual(VisualisationMode.DisplayAsOverlay)) {
            // The overlay takes the displayable and top offset extracted from aParams, plus
            // animation parameters derived from the same mode.
            displayable.showTopAnimated(ShowAsOverlayTopParameter.getDisplayable(aParams), ShowAsOverlayTopParameter.getTopOffset(aParams), VisualisationModeUtil.getAnimationParameters(vMode));
        }
    }

    /**
     * Helper method for view visibility each displayable
     * @param displayable the displayable, must not be null
     */
    public static void hideDisplayable(Displayable displayable) {

        // Mirrors showDisplayable branch for branch, so a displayable is hidden by the same route
        // it was shown by, as long as its mode has not changed in between.
        VisualisationMode vMode = displayable.getVisualisationMode();
        //Display Modes ...

        //default
        if(vMode == null || vMode.isEqual(VisualisationMode.DisplayAsPopup)) {
            displayable.hideDialog();
        }
        //visible - extern ...
        else if(vMode.isEqual(VisualisationMode.DisplayAsWidget)) {

            IWidget widget = displayable.getWidget();
            if (widget != null) {
                widget.hideWidget();
            }
        }
        //visible - intern !
        else if(vMode.isEqual(VisualisationMode.DisplayAsOverlay)) {
             displayable.hideAnimated();
        }
    }

}
