/*
 * Describes how a form or list is shown, using a small set of shared root instances: popup is
 * represented by null, and overlay and widget by single shared objects. Variants are derived from
 * a root and keep a link to it, so isEqual and toString see the root, while flags or animation
 * settings live on the variant. Every derived instance points directly at a root, never at another
 * variant.
 */
package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.AnimationParameters;

/**
 * Visualisation mode defines how the form or list should be displayed. Modes include:
 *  1) as a widget - the form / list is shown in the running mode at the device
 *  2) as a popup - the form / list is displayed from top to bottom of  the screen. 
 *  3) as an overlay - the form / list is shown as a transparent overlay
 */
public class VisualisationMode {
	public static final VisualisationMode DisplayAsPopup = null;
	public static final OverlayMode DisplayAsOverlay = new OverlayMode();
	public static final WidgetMode DisplayAsWidget = new WidgetMode();

	/**
	 * These are bit flags to be combined with OR; for example, HIDEABLE plus WITH_MENU gives 32 |
	 * 64 = 96.
	 */
	public static final int WITH_MENU = 64; // 0x40
	public static final int HIDEABLE = 32; //  0x20
	public static final int ALLOW_CHANGE_VIEW = 128; //0x80

	protected VisualisationMode mRootVisualisationMode;
	protected int mFlags;
	private String mInfo;

	/**
	 * A value of zero returns this unchanged. Any other value yields a new plain
	 * VisualisationMode, not a WidgetMode or OverlayMode, that carries the root and exactly these
	 * flags, replacing any existing ones rather than adding to them.
	 */
	public VisualisationMode withFlags(int flags) {
		VisualisationMode visualisationMode;
		if (flags == 0)
			visualisationMode = this;
		else {
			visualisationMode = new VisualisationMode(null);
			visualisationMode.mRootVisualisationMode = getRootVisualiationMode();
			visualisationMode.mFlags = flags;
		}
		return visualisationMode;
	}

	/**
	 * Compares roots by identity, so a hideable widget variant equals DisplayAsWidget; null, which
	 * is how popup mode is written, always gives false.
	 */
	public boolean isEqual(VisualisationMode visualisationMode) {
		if (visualisationMode == null)
			return false;
		VisualisationMode rootVisualiationMode = getRootVisualiationMode();
		VisualisationMode visualiationModeToCompare = visualisationMode.getRootVisualiationMode();
		return rootVisualiationMode == visualiationModeToCompare;
	}

	@Override
	public String toString() {
		if (mRootVisualisationMode != null) {
			return mRootVisualisationMode.toString() + "#Flags: " + mFlags;
		}
		else {
			return "#visualisation: " + mInfo;
		}
	}

	private VisualisationMode(String info) {
		mInfo = info;
	}

	private VisualisationMode getRootVisualiationMode() {
		if (mRootVisualisationMode != null)
			return mRootVisualisationMode;
		else
			return this;
	}

	public static class WidgetMode extends VisualisationMode {

		public WidgetMode() {
			super("DisplayAsWidget");
		}
		
		public int getFlags() {
			return mFlags;
		}

		/**
		 * On a root such as DisplayAsWidget this returns a new copy, so the shared constant stays
		 * unchanged; on a variant it sets the bit in place and returns the same object.
		 */
		public WidgetMode configWidgetIsHideable() {
			WidgetMode newVisualisationMode = cloneIfNeeded();
			newVisualisationMode.mFlags |= HIDEABLE;
			return newVisualisationMode;
		}

		public WidgetMode configWidgetHasMenu() {
			WidgetMode newVisualisationMode = cloneIfNeeded();
			newVisualisationMode.mFlags |=  WITH_MENU;
			return newVisualisationMode;
		}

		public boolean isHideable() {
			return (mFlags &  HIDEABLE) != 0;
		}

		public boolean hasMenu() {
			return (mFlags &  WITH_MENU ) != 0;
		}

		private WidgetMode cloneIfNeeded() {
			if (mRootVisualisationMode == null) {
				WidgetMode newWidgetMode = new WidgetMode();
				newWidgetMode.mFlags = mFlags;
				newWidgetMode.mRootVisualisationMode = this;
				return newWidgetMode;
			}
			return this;
		}
	}

	public static class OverlayMode extends VisualisationMode {
		/**
		 * Overlays slide in from the top unless configAnimation supplies other parameters.
		 */
		private AnimationParameters animationsParameter = new AnimationParameters(AnimationParameters.AnimationType.ShiftFromTop);
		
		public OverlayMode(){
			super("TransparentOverlay");
		}

		public AnimationParameters getAnimationsParameter() {
			return animationsParameter;
		}
		
		public OverlayMode configAnimation(AnimationParameters animationsParameter){
			OverlayMode newAnimationMode = cloneIfNeeded();
			newAnimationMode.animationsParameter = animationsParameter;
			return newAnimationMode;
		}

		/**
		 * Only the animation parameters are copied into the new overlay, so its flags start at
		 * zero.
		 */
		private OverlayMode cloneIfNeeded() {
			if (mRootVisualisationMode == null) {
				OverlayMode newOverlayMode = new OverlayMode();
				newOverlayMode.animationsParameter = animationsParameter;
				newOverlayMode.mRootVisualisationMode = this;
				return newOverlayMode;
			}
			return this;
		}
	}

}
