/*
 * Describes a requested display mode as a shared root constant plus derived variants that carry
 * flags or animation settings. A derived variant keeps a reference to its root, so isEqual
 * compares roots only and ignores flags and animations. The config methods of OverlayMode and
 * WidgetMode copy a root on the first call and modify that copy on later calls, which leaves the
 * shared constants unchanged. A popup request is represented by null.
 */
package onyx.microedition.lcdui;

import javax.microedition.lcdui.AnimationParameters;

/**
 * Representates the problem agnostic description of the desired visualisation (display mode)
 */
public class VisualisationMode {

    public static final VisualisationMode DisplayAsPopup      = null;
	public static final OverlayMode       DisplayAsOverlay    = new OverlayMode();
	public static final WidgetMode        DisplayAsWidget     = new WidgetMode();

	/**
	 * Single-bit values that are combined with OR in mFlags.
	 */
	public static final int HIDEABLE         = 32;
	
	public static final int WITH_MENU        = 64;

    /**
     * Flag allowing the view to be changed.
     **/
    public static final int ALLOW_CHANGE_VIEW = 128;
    
    
	protected int mFlags;

    public static class OverlayMode extends VisualisationMode {
        private AnimationParameters animationsParameter = new AnimationParameters(AnimationParameters.AnimationType.ShiftFromTop);

        public OverlayMode() {
            super("TransparentOverlay");
        }

        public AnimationParameters getAnimationsParameter() {
            return animationsParameter;
        };

        public OverlayMode configAnimation(AnimationParameters animation)
        {
            // Called on the root constant, this returns a new copy; called on a copy, it changes
            // that copy in place.
            OverlayMode ret = cloneIfNeeded();
            ret.animationsParameter = animation;
            return ret;
        }

        private OverlayMode cloneIfNeeded() {
            OverlayMode ret;
            if (mRootVisualisationMode == null) {
                ret = new OverlayMode();
                ret.animationsParameter = animationsParameter;
                ret.mRootVisualisationMode = this;
            } else {
                ret = this;
            }
            return ret;
        }

    };

    public static class WidgetMode extends VisualisationMode {
        public WidgetMode() {
            super("DisplayAsWidget");
        }

        public WidgetMode configWidgetIsHideable() {
            WidgetMode ret = cloneIfNeeded();
            ret.mFlags |= HIDEABLE;
            return ret;
        }
        

        public WidgetMode configWidgetHasMenu() {
            WidgetMode ret = cloneIfNeeded();
            ret.mFlags |= WITH_MENU;
            return ret;
        }

        public int getFlags() {
            return mFlags;
        };

        public boolean isHideable() {
            return (mFlags & HIDEABLE) != 0;
        };

        public boolean hasMenu() {
            return (mFlags & WITH_MENU) != 0;
        }

        private WidgetMode cloneIfNeeded() {
            WidgetMode ret;
            if (mRootVisualisationMode == null) {
                ret = new WidgetMode();
                ret.mFlags = mFlags;
                ret.mRootVisualisationMode = this;
            } else {
                ret = this;
            }
            return ret;
        }

    };

    public VisualisationMode withFlags(int flags) {
        VisualisationMode ret = this;
        if (flags != 0) {
            // The result is a plain VisualisationMode and not a WidgetMode, so
            // VisualisationModeUtil.getWidgetFlags returns 0 for it. A zero flags value returns
            // this unchanged.
            ret = new VisualisationMode(null);
            ret.mRootVisualisationMode = getRootVisualiationMode();
            ret.mFlags = flags;
        }
        return ret;
    }
    
    public boolean isEqual(VisualisationMode other) {
        // Root identity decides, so DisplayAsWidget.configWidgetIsHideable() is equal to
        // DisplayAsWidget.
        return other != null && (this.getRootVisualiationMode() == other.getRootVisualiationMode());
    }
    
    
    protected VisualisationMode mRootVisualisationMode;

    private String mInfo;

    @Override
    public String toString() {
        // A derived mode prints its root's text followed by its flags, e.g. "#visualisation:
        // DisplayAsWidget#Flags: 32".
        return mRootVisualisationMode != null ? (mRootVisualisationMode.toString() + "#Flags: " + mFlags) : ("#visualisation: " + mInfo);
    }

    private VisualisationMode(String info) {
        mInfo = info;
    }

    private VisualisationMode getRootVisualiationMode() {
        return mRootVisualisationMode != null ? mRootVisualisationMode : this;
    }

    
 }
