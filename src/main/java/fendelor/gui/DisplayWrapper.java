package fendelor.gui;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Ticker;

import onyx.microedition.lcdui.IDisplayEx;

/**
 * This class wraps Display and make it to a nicer and more handy class with better functionalities.
 * Ask for the singleton of GuiMaster, to obtain an instance of this class.
 *
 */
public class DisplayWrapper {
    /**
     * Inner used Display object.
     */
    public Display mDisplay;

    /**
     * Tracks the last displayable set through this wrapper, which setTicker targets; getCurrent
     * asks the Display instead.
     */
    Displayable mCurrentDisplayable;
    
    private IDisplayEx mDisplayEx;

    /**
     * Constructor
     *
     * @param display display object.
     */
    DisplayWrapper(Display display) {
        mDisplay = display;
        mCurrentDisplayable = mDisplay.getCurrent();
        
        // Without IDisplayEx the widget methods do nothing.
        if (mDisplay instanceof IDisplayEx) {
            mDisplayEx = (IDisplayEx) mDisplay;
        }
    }

    /**
     * Control softkey widgets left and right.
     *
     * @param buttonId widget buttons to show
     */
    public void showWidgets(int buttonId) {
        if (mDisplayEx != null) {
            mDisplayEx.showWidgets(buttonId);
        }
    }

    /**
     * Shows or hides the widget buttons, if supported by the display.
     */
    public void showWidgetButtons(boolean showOrHid) {
        if (mDisplayEx != null) {
            mDisplayEx.showWidgetButtons(showOrHid);
        }
    }

    /**
     * Overloaded {@link Display#setCurrent(Displayable)}) .
     * <p/>A Displayable is shown directly. A CanvasLayer is shown on its LayerCanvas if no animation is referenced.
     * Otherwise the LayerCanvas of GuiMaster is shown and the ticker of the current displayable is cleared.
     *
     * @param d view object: either Displayable or CanvasLayer
     */
    public void setCurrent(Object d) {
        if (d instanceof Displayable) {
            Displayable next = (Displayable) d;
            mDisplay.setCurrent(next);
            mCurrentDisplayable = next;
        } else if (d instanceof CanvasLayer && GuiMaster.mAnimRefCount <= 0) {
            CanvasLayer cl = (CanvasLayer) d;
            // Stops any animation on GuiMaster's canvas before the layer is shown.
            GuiMaster.This.mLayerCanvas.stopAnimation();
            cl.showDisplayable();
            mDisplay.setCurrent(cl.getDisplayable());
            mCurrentDisplayable = cl.getDisplayable();
        } else {
            if (mCurrentDisplayable != null) {
                // Clears the previous screen's ticker before switching to the layer canvas, which
                // shows none.
                mCurrentDisplayable.setTicker(null);
            }
            mDisplay.setCurrent(GuiMaster.This.mLayerCanvas);
            mCurrentDisplayable = GuiMaster.This.mLayerCanvas;
        }
    }

    /**
     * Overloaded {@link Display#setCurrent(Alert, Displayable)}) .
     */
    public void setCurrent(Alert alert, CanvasLayer cl) {
        // Unlike setCurrent(Object), this ignores the animation reference count.
        GuiMaster.This.mLayerCanvas.stopAnimation();
        cl.showDisplayable();
        mDisplay.setCurrent(alert, cl.getDisplayable());
        mCurrentDisplayable = cl.getDisplayable();
    }

    /**
     * Overloaded {@link Display#setCurrent(Alert, Displayable)}) .
     */
    public void setCurrent(Alert alert, Displayable nextDisplayable) {
        mDisplay.setCurrent(alert, nextDisplayable);
        mCurrentDisplayable = nextDisplayable;
    }

    /**
     * Retrieves the current top layer of layer canvas. Usefull if animation is active.
     *
     * @return instance of {@link ICanvasLayer}.
     */
    public ICanvasLayer getCurrentLayer() {
        return GuiMaster.This.mLayerCanvas.getTopLayer();
    }

    public Displayable getCurrent() {
        return mDisplay.getCurrent();
    }

    public Display getDisplay() {
        return mDisplay;
    }

    /**
     * Convenience method to set Ticker in a smart way to current screen. A Ticker is not supported by
     * LayerCanvas, so we keep internal reference of current screen, we'd like to attach this Ticker to.
     * In the case,the current screen is a Canvas, the Ticker is intentional ignored.
     *
     * @param txt Ticker text, null for no ticker.
     */
    public void setTicker(String txt) {
        // Canvas screens are skipped, so a ticker set while the layer canvas is current has no
        // effect.
        if (mCurrentDisplayable != null && !(mCurrentDisplayable instanceof Canvas)) {
            if (txt != null) {
                mCurrentDisplayable.setTicker(new Ticker(txt));
            } else {
                mCurrentDisplayable.setTicker(null);
            }
        }
    }
}
