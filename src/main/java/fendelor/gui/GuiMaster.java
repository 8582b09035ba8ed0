/*
 * Holds the application's single GUI state. That state is the static instance This, its display
 * wrapper, backlight and layer canvas, plus static fonts, colors and flags that other code reads
 * directly. setDefaultDisplay (called directly or lazily through getDefaultDisplay) has to run
 * before init, because init reads the backlight level and calls propertyChanged, which drives the
 * backlight. init registers the GUI settings with PropertyManagerMe, applies the display-light and
 * full-screen values, derives the item fonts and creates the LayerCanvas. Static helpers queue
 * runnables on the display's serial queue, optionally delayed through Executor, and drop them
 * silently when no display is bound.
 */
package fendelor.gui;

import java.util.TimerTask;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.IWidget;
import onyx.platform.Platform;
import onyx.services.ISoundService;
import onyx.services.ServiceManager;

import fendelor.apps.common.Application;
import fendelor.apps.common.PhoneInfo;
import fendelor.lang.StringTable;
import fendelor.location.Compass;
import fendelor.map.MapComponentAdapter;
import fendelor.util.BackLight;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import shared.onyx.util.IPropertyListener;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;
import fendelor.util.PropertyValidatorChoice;
import fendelor.util.PropertyValidatorInteger;

public class GuiMaster implements IPropertyListener {

	public final static String PROPERTY_MIN_ITEM_HEIGHT = "min item height";

	public final static String PROPERTY_DISPLAY_DURATION = "display light";
	private final static String PROPERTY_USE_FULL_SCREEN = "FullDisplay";

	public final static String PROPERTY_PERSPECTIVE_VIEW = "perspective";

	public final static String PROPERTY_TRACK_NAVIGATION = "trk.navigation";

	public final static String PROPERTY_TRACK_PRE_PATH = "trk.prepath";

	private final static String PROPERTY_CUR_ITEM_BOLD = "men.cur.item.bold";

	public final static String PROPERTY_3D_USECACHE = "prop_3d_usecache";

	public final static String PROPERTY_3D_HEIGHTFACTOR = "prop_3d_heightfactor";

	public final static String PROPERTY_3D_SHADOW_DIST = "prop_3d_shadow_dist";
	public final static String PROPERTY_3D_ZOOM = "prop_3d_zoom";
	public final static String PROPERTY_3D_NOTSUPPORTED = "prop_3d_notsupported";
	public final static String PROPERTY_3D_FPS_NORMAL = "prop_3d_fps_normal";
	public final static String PROPERTY_3D_FPS_NAVIGATION = "prop_3d_fps_navigation";

	/**
	 * Reset to false by init; read by hasTransformedView.
	 */
	public static boolean PERSPECTIVE_VIEW = false;

	/**
	 * Starts true only on iPhone, then is overwritten with the stored full-screen setting when
	 * init calls propertyChanged; initPerspective reads it to pick the top offset.
	 */
	public static boolean FULL_DISPLAY = Platform.Instance.isIphone();
	static public final int DEFAULT_COLOR = 0xc0e0e0e0;

	static public final int ERROR_INFO_TEXT_COLOR = 0xFFFF8000;

	static public int MENU_COLOR = 0x053868;
	static public int MENU_COLOR_BRIGHT = 0x0686C2;
	public static boolean TOUCH_SUPPORT;

	public static boolean ALPHA_SUPPORT;
	public static Font FONT_ITEM_SMALL_BOLD;
	public static Font FONT_ITEM_MEDIUM_BOLD;
	public static Font FONT_ITEM_LARGE_BOLD;
	public static int TRACK_PEN_SIZE = 3;

	/**
	 * A one-element array, so code holding the array reference sees a color later stored into
	 * element 0.
	 */
	public static int[] TRACK_COLOR_REFERENCE = { 0xa0f020f0 };
	public static int[] TRACE_COLOR_REFERENCE = { 0xa0f020f0 };

	/**
	 * Shared by all screens; its label is taken from StringTable.mBack when the class loads.
	 */
	public static Command BACK_CMD = new Command(StringTable.mBack, Command.BACK, 1);

	// face 0, style 0 = plain, 1 = bold, 4 = underlined
	public static final Font FONT_SMALL = Font.getFont(0, 0, Font.SIZE_SMALL);
	public static final Font FONT_SMALL_BOLD = Font.getFont(0, 1, Font.SIZE_SMALL);
	public static final Font FONT_SMALL_UNDERLINED = Font.getFont(0, 4, Font.SIZE_SMALL);
	public static final Font FONT_MEDIUM = Font.getFont(0, 0, Font.SIZE_MEDIUM);
	public static final Font FONT_MEDIUM_BOLD = Font.getFont(0, 1, Font.SIZE_MEDIUM);
	public static final Font FONT_MEDIUM_UNDERLINED = Font.getFont(0, 4, Font.SIZE_MEDIUM);
	public static final Font FONT_LARGE = Font.getFont(0, 0, Font.SIZE_LARGE);
	public static final Font FONT_LARGE_BOLD = Font.getFont(0, 1, Font.SIZE_LARGE);
	public static final Font FONT_LARGE_UNDERLINED = Font.getFont(0, 4, Font.SIZE_LARGE);

	public static boolean DIALOG_ICONS = false;

	/**
	 * Non-null exactly while a ticker installed by startProgressAnimationTicker is on the canvas.
	 */
	private static Ticker mProgressTicker;

	public static boolean isProgressAnimationCanceled() {
		ProgressDlg progressBar = ProgressDlg.getInstance();
		return progressBar.isCanceled();
	}

	/**
	 * The change runs later on the display queue. A start while a ticker is already shown keeps
	 * the old text, and a stop with none shown does nothing.
	 */
	static public void startProgressAnimationTicker(final boolean start, final String text) {
		if (This != null) {
			GuiMaster.callSerially(new Runnable() {
				@Override
				public void run() {
					{
						// Checked again because initStatic may clear This or the canvas between
						// queuing and running.
						if (This != null && This.mLayerCanvas != null) {
							if (start && mProgressTicker == null) {
								mProgressTicker = new Ticker(text);
								This.mLayerCanvas.setTicker(mProgressTicker);
							}
							if (!start && mProgressTicker != null) {
								This.mLayerCanvas.setTicker(null);
								mProgressTicker = null;
							}
						}
					}
				}
			});
		}

	}

	/**
	 * Does nothing unless the canvas has a top layer. On start the canvas is made current first,
	 * so the dialog opens over it with the loading text.
	 */
	static public void startProgressAnimation(boolean start) {
		ICanvasLayer l;
		if (This.mLayerCanvas != null) {
			l = This.mLayerCanvas.getTopLayer();
		} else {
			l = null;
		}
		if (l != null) {
			if (start) {
				This.mDefaultDisplay.setCurrent(This.mLayerCanvas);
				ProgressDlg.getInstance().show(StringTable.mLoading);
			} else {
				ProgressDlg.getInstance().hide();

			}
		}
	}

	public static void setProgressDlgText(String text) {
		ProgressDlg progressBar = ProgressDlg.getInstance();
		progressBar.setText(text);
	}

	public static void setProgressDlgPercent(int percent) {
		ProgressDlg progressBar = ProgressDlg.getInstance();
		progressBar.setProgress(percent);
	}

	/**
	 * True if any of three holds: a scale component exists, the compass orientation is nonzero, or
	 * perspective view is on.
	 */
	public static boolean hasTransformedView() {
		return MapComponentAdapter.hasScaleComponent() || Compass.getOrientation() != 0
				|| GuiMaster.PERSPECTIVE_VIEW;
	}

	/**
	 * Style 1 (bold) or 0 (plain), chosen from PROPERTY_CUR_ITEM_BOLD. Any exception while reading
	 * the property falls back to bold.
	 */
	private static Font getFontBold(int size) {
		Font ret;
		try {
			ret = PropertyManagerMe.getInstance().getPropertyBool(PROPERTY_CUR_ITEM_BOLD) ? Font.getFont(
					0, 1, size) : Font.getFont(0,
					0, size);
		} catch (Exception e) {
			ret = Font.getFont(0, 1, size);
		}
		return ret;
	}

	/**
	 * Null when there is no instance or no backlight.
	 */
	public static String getId() {
		return (This != null && This.mBackLight != null) ? This.mBackLight.getId() : null;
	}

	/**
	 * The larger screen side, e.g. 240 wide and 320 high gives 320; 0 before init creates the
	 * canvas.
	 */
	public final int getMaxSize() {
		return (This.mLayerCanvas != null) ? (This.mLayerCanvas.mScreenHeight > This.mLayerCanvas.mScreenWidth ? This.mLayerCanvas.mScreenHeight
				: This.mLayerCanvas.mScreenWidth)
				: 0;
	}

	public final int getHeight() {
		return (This.mLayerCanvas != null) ? (This.mLayerCanvas.mScreenHeight) : 0;
	}

	public final int getWidth() {
		return (This.mLayerCanvas != null) ? (This.mLayerCanvas.mScreenWidth) : 0;
	}

	/**
	 * Set by setDefaultDisplay; stays as it was if BackLight.getInstance throws there.
	 */
	BackLight mBackLight;
	static int mAnimRefCount = 0;

	/**
	 * Assigned by setDefaultDisplay; null until a display is bound.
	 */
	public DisplayWrapper mDefaultDisplay;

	public void init() throws Exception {
		PERSPECTIVE_VIEW = false; // use mesh and perspective for 3D view

		// A backlight level of -1 registers display light without a validator and with the phone's
		// default value. Any other level gets a choice validator over the light levels, with
		// default "0".
		if (mBackLight.getLevel() == -1) {
			PropertyTypeInfo prop_type_display_duration = new PropertyTypeInfo(320, 2,
					2, StringTable.mPropDisplayLight,
					StringTable.mPropDisplayLightInfo, PropertyTypeInfo.NoValidator, this);
			PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_DISPLAY_DURATION,
					PhoneInfo.getPhone().PropertyDisplayDurationDefault, prop_type_display_duration);
		} else {
			PropertyTypeInfo prop_type_display_duration = new PropertyTypeInfo(320, 3,
					2, StringTable.mPropDisplayLight,
					StringTable.mPropDisplayLightInfo, new PropertyValidatorChoice(
							StringTable.mPropDisplayLightLevels), this);
			PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_DISPLAY_DURATION,
					"0", prop_type_display_duration);
		}
		// Applies the stored value to the backlight right away instead of waiting for a later
		// change.
		propertyChanged(PROPERTY_DISPLAY_DURATION);

		// Must be registered before the getFontBold calls below, since they read this property.
		PropertyManagerMe.getInstance().setPropertyTypeInfo(
				PROPERTY_CUR_ITEM_BOLD,
				"true",
				new PropertyTypeInfo(256,
						2, 170,
						StringTable.mPropCurItemBold, StringTable.mPropCurItemBoldInfo));

		FONT_ITEM_SMALL_BOLD = getFontBold(Font.SIZE_SMALL);
		FONT_ITEM_MEDIUM_BOLD = getFontBold(Font.SIZE_MEDIUM);
		FONT_ITEM_LARGE_BOLD = getFontBold(Font.SIZE_LARGE);

		{
			// Takes PropertyManagerMe.EXIT_REQUESTED as its listener instead of this GuiMaster.
			PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_USE_FULL_SCREEN,
					"false",
					new PropertyTypeInfo(256,
							2, 162,
							StringTable.mPropertiesWholeDisplay, StringTable.mPropertiesWholeDisplay,
							null, PropertyManagerMe.EXIT_REQUESTED));

			// Loads FULL_DISPLAY from the stored setting.
			propertyChanged(PROPERTY_USE_FULL_SCREEN);
		}

		{
			PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_TRACK_PRE_PATH,
					"true",
					new PropertyTypeInfo(2,
							2, 2,
							StringTable.mPropTrackPrePath, StringTable.mPropTrackPrePathInfo, null,
							PropertyManagerMe.EXIT_REQUESTED));
		}
		{
			PropertyManagerMe.getInstance().setPropertyTypeInfo(
					PROPERTY_TRACK_NAVIGATION,
					"0",
					new PropertyTypeInfo(2,
							3, 2,
							StringTable.mPropTrackNavigationArrow,
							StringTable.mPropTrackNavigationArrowInfo, new PropertyValidatorChoice(
									StringTable.mPropTrackNavigation),
							PropertyManagerMe.EXIT_REQUESTED));
		}

		// Created before TOUCH_SUPPORT is read, because that flag comes from the canvas.
		mLayerCanvas = new LayerCanvas();
		TOUCH_SUPPORT = mLayerCanvas.hasPointerEvents();

		{
			PropertyManagerMe.getInstance()
					.setPropertyTypeInfo(
							PROPERTY_3D_USECACHE,
							"true",
							new PropertyTypeInfo(8256,
									2, 2,
									StringTable.mPropCache, StringTable.mPropCacheDetail, null, null));
		}

		{
			// Integer range 50 to 200, default 100.
			PropertyManagerMe.getInstance().setPropertyTypeInfo(
					PROPERTY_3D_HEIGHTFACTOR,
					"100",
					new PropertyTypeInfo(8256,
							3, 2,
							StringTable.mPropHeightFactor, StringTable.mPropHeightFactorDetails,
							new PropertyValidatorInteger(50, 200), null));
		}

		{
			IPropertyListener displayFormatListener = PropertyManagerMe.EXIT_REQUESTED;
			PropertyManagerMe.getInstance().setPropertyTypeInfo(
					PROPERTY_3D_SHADOW_DIST,
					"true",
					new PropertyTypeInfo(8256,
							2, 2,
							StringTable.mPropShadowDist, StringTable.mPropShadowDistDetails, null,
							displayFormatListener));
		}

		{
			// Integer range 5 to 30, default 20.
			PropertyManagerMe.getInstance().setPropertyTypeInfo(
					PROPERTY_3D_FPS_NORMAL,
					"20",
					new PropertyTypeInfo(8256,
							3, 2,
							StringTable.mPropFPS3dNormal, StringTable.mPropFPS3dDetails,
							new PropertyValidatorInteger(5, 30), null));
		}

		{
			// Integer range 2 to 20, default 10.
			PropertyManagerMe.getInstance().setPropertyTypeInfo(
					PROPERTY_3D_FPS_NAVIGATION,
					"10",
					new PropertyTypeInfo(8256,
							3, 2,
							StringTable.mPropFPS3dNavigation, StringTable.mPropFPS3dDetails,
							new PropertyValidatorInteger(2, 20), null));
		}

		// This setting is registered only on Android.
		if (Platform.Instance.isAndroid()) {
			PropertyManagerMe.getInstance().setPropertyTypeInfo(
					PROPERTY_3D_NOTSUPPORTED,
					"false",
					new PropertyTypeInfo(8256,
							2, 2,
							StringTable.mProp3DBeta, StringTable.mProp3DBetaDetails, null, null));
		}
	}

	/**
	 * Needs mLayerCanvas, so call it after init. Full display uses a top offset of 0; otherwise
	 * mTopOffset is used.
	 */
	public void initPerspective() {
		if (FULL_DISPLAY)
			GraphicsEx.initPerspective(mLayerCanvas.getScreenWidth(), mLayerCanvas.getScreenHeight(), 0);
		else
			GraphicsEx.initPerspective(mLayerCanvas.getScreenWidth(), mLayerCanvas.getScreenHeight(),
					mTopOffset);
	}

	public LayerCanvas mLayerCanvas = null;
	/**
	 * Top offset passed to GraphicsEx.initPerspective when FULL_DISPLAY is false.
	 */
	static public int mTopOffset;

	static public int mDisplaySize;

	/**
	 * No-op when there is no instance or canvas yet.
	 */
	public static void repaint() {
		if (This != null && This.mLayerCanvas != null) {
			This.mLayerCanvas.repaint();
		}
	}

	/**
	 * Releases the canvas and clears This. The next getInstance builds a fresh GuiMaster with no
	 * display or canvas, while static flags such as FULL_DISPLAY keep their values.
	 */
	public static void initStatic() {
		if (This != null && This.mLayerCanvas != null)
			This.mLayerCanvas.finalizes();
		This = null;
	}

	/**
	 * This is already set when the class loads, so a new instance is made here only after
	 * initStatic.
	 */
	public static GuiMaster getInstance() {
		if (This == null) {
			This = new GuiMaster();
		}
		return This;
	}

	public GuiMaster() {
	}

	/**
	 * The call is dropped without notice when no instance, wrapper or Display is set.
	 */
	public static void callSerially(final Runnable call) {
		if (This != null && This.mDefaultDisplay != null && This.mDefaultDisplay.mDisplay != null)
			This.mDefaultDisplay.mDisplay.callSerially(call);
	}

	/**
	 * The display is checked once when scheduling. When the delay ends, callSerially checks it
	 * again.
	 */
	public static void callSeriallyDelayed(final Runnable call, int delay_ms) {
		if (This != null && This.mDefaultDisplay != null && This.mDefaultDisplay.mDisplay != null)
			This.callSeriallyDelayedMember(call, delay_ms);
	}

	private void callSeriallyDelayedMember(final Runnable call, int delay_ms) {
		// A zero or negative delay queues the call at once; otherwise a TimerTask on the default
		// executor queues it after delay_ms.
		if (delay_ms <= 0) {
			mDefaultDisplay.mDisplay.callSerially(call);
		} else {
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					GuiMaster.callSerially(call);
				}
			};
			Executor.exec(timerTask, ExecutorId.Default, delay_ms);
		}
	}

	/**
	 * Passes the call through the executor after the delay and then queues it
	 * on the display, regardless of the display's current queue.
	 */
	public static void callSeriallyEnforceQueuing(final Runnable call, int delay) {
		// Goes through Executor even for a delay of 0, and checks the display only when
		// callSerially runs.
		Executor.exec(new Runnable() {
			@Override
			public void run() {
				GuiMaster.callSerially(call);
			}
		}, ExecutorId.Default, delay);
	}

	/**
	 * The singleton read throughout this class and by the static helpers.
	 */
	public static GuiMaster This = new GuiMaster();

	/**
	 * If no instance exists, one is created first. A backlight failure is only logged.
	 * ALPHA_SUPPORT is always set true, and DIALOG_ICONS is turned on for phones with flag 16 but
	 * never turned off here.
	 */
	public static void setDefaultDisplay(Display display) {
		getInstance().mDefaultDisplay = new DisplayWrapper(display);
		try {
			This.mBackLight = BackLight.getInstance(This.mDefaultDisplay.getDisplay());
		} catch (Exception e) {
			Log.logErrorNoUi(" BackLight:", e);
		}
		ALPHA_SUPPORT = true;
		if (PhoneInfo.getPhone().IsFlagSet(16)) {
			DIALOG_ICONS = true;
		}
	}

	
	/**
	 * Binds the display lazily from the Application when it is a MIDlet. Otherwise the wrapper
	 * stays null and null is returned.
	 */
	public static DisplayWrapper getDefaultDisplay() {
		GuiMaster m = getInstance();
		if (m != null) {
			if (m.mDefaultDisplay == null) {
				if (Application.getInstance() instanceof MIDlet) {
					setDefaultDisplay(Display.getDisplay((MIDlet) Application.getInstance()));
				}
			}
			return m.mDefaultDisplay;
		}
		return null;
	}

	/**
	 * Makes the layer canvas the current screen on the default display.
	 */
	public static void setLayerCanvasDisplay() {
		getDefaultDisplay().setCurrent((Displayable) getInstance().mLayerCanvas);
	}

	public static Displayable getLayerCanvasDisplay() {
		return (Displayable) getInstance().mLayerCanvas;
	}

	public void enableBackLight() {
		This.mBackLight.light();
	}

	/**
	 * Re-applies the stored display-light value. Errors are logged, not thrown.
	 */
	public void backLightDefault() {
		try {
			propertyChanged(PROPERTY_DISPLAY_DURATION);
		} catch (Exception e) {
			Log.logErrorNoUi("backLightDefault() " + e);
		}
	}

	/**
	 * Time of the previous isDoubleClick call, shared by all callers.
	 */
	static private long mLastUpdateTime = 0;

	@Override
	public void propertyChanged(String name) throws Exception {
		if (name.equals(PROPERTY_DISPLAY_DURATION)) {
			String val = PropertyManagerMe.getInstance().getProperty(name);
			if ("false".equals(val) || "0".equals(val)) {
				This.mBackLight.noLight();
			} else if ("1".equals(val)) {
				This.mBackLight.setLevel(50);
				This.mBackLight.light();
			} else {
				This.mBackLight.setLevel(100);
				This.mBackLight.light();
			}
		} else if (name.equals(PROPERTY_USE_FULL_SCREEN)) {
			FULL_DISPLAY = "true".equals(PropertyManagerMe.getInstance().getProperty(
					name));
		}
	}

	/**
	 * Each call stores its own time, so the result is true when the previous call was under 500 ms
	 * ago. Calls at 1000 and 1400 ms give 400, so true; a third at 2000 ms gives 600, so false.
	 * The first call ever compares against 0 and gives false.
	 */
	public static boolean isDoubleClick() {
		long stamp_ms = System.currentTimeMillis();
		long duration_ms = stamp_ms - mLastUpdateTime;
		mLastUpdateTime = stamp_ms;
		boolean DOUBLE_CLICK = (duration_ms < 500);
		return DOUBLE_CLICK;
	}

	public static void light() {
		This.mBackLight.light();
	}

	public static void noLight() {
		This.mBackLight.noLight();
	}

	public static void soundInfo() {
		soundInfo(AlertType.INFO, true);
	}

	/**
	 * Uses the sound service when one exists. Otherwise it plays the alert on the raw Display and
	 * vibrates for 1000 ms.
	 */
	public static void soundInfo(AlertType tp, boolean vibrate) {
		ISoundService soundService;
		soundService = ServiceManager.me().getSoundService();
		if (soundService != null) {
			soundService.playSound(tp);
			if (vibrate)
				soundService.playVibration();
		} else {
			tp.playSound(This.mDefaultDisplay.mDisplay);
			if (vibrate)
				This.getInstance().mDefaultDisplay.mDisplay.vibrate(1000);
		}
	}

	/**
	 * try to show IWidget for displayable, otherwise set it as current
	 * 
	 * @param displayable
	 * @return true if shown as widget
	 */
	public static boolean requestShowAsWidget(Displayable displayable) {
		// A null displayable, or one without a widget, is passed to setCurrent.
		if (null != displayable) {
			final IWidget widget = displayable.getWidget();
			if (null != widget) {
				widget.showWidget();
				return true;
			}
		}
		getDefaultDisplay().setCurrent(displayable);
		return false;
	}

	/**
	 * Has no fallback: without a widget it returns false and leaves the current screen as it is.
	 */
	public static boolean requestHideWidget(Displayable displayable) {
		if (null != displayable) {
			final IWidget widget = displayable.getWidget();
			if (null != widget) {
				widget.hideWidget();
				return true;
			}
		}
		return false;
	}

}
