/*
 * Describes how an icon is colored: an optional background image name plus a color translator. The
 * String constructors reduce to a MultiColorTranslator with one entry, replacing ColorWhite by
 * default. Shared instances are public static fields that are not final, so any code can replace
 * them. Most pair a blue or grey gradient with white or green, while others use an empty
 * background, none at all, or several color entries.
 */
package shared.onyx.util;

import shared.onyx.util.icon.IColorTranslator;
import shared.onyx.util.icon.MultiColorTranslator;

public class IconState {

	/**
	 * Colors as #RRGGBB strings; ColorNearlyBlack, #010202, is a separate value from ColorBlack.
	 */
	public static final String	ColorBlack	= "#000000";
	public static final String	ColorWhite	= "#FFFFFF";
	public static final String	ColorBlue	= "#053868";
	public static final String	ColorGreen	= "#00FF00";
	public static final String	ColorRed	= "#FF0000";
	public static final String	ColorGray	= "#808080";
	public static final String ColorNearlyBlack	= "#010202";

	/**
	 * File names handed out through getBackground.
	 */
	private static final String	BackgroundBlue			= "background_verlauf.svg";
	private static final String	BackgroundGrey			= "background_verlauf_grau.svg";
	private static final String	BackgroundSmallBlue		= "background_verlauf_small.svg";
	private static final String	BackgroundEmpty			= "background_empty.svg";
	private static final String	BackgroundEmptySelected	= "background_empty_selected.svg";
	private static final String	BackgroundSmallGrey		= "background_verlauf_grau_small.svg";

	/** Wird für eigenständige Symbole innerhalb einer POI-Liste verwendet(Blaues Icon mit Weisser Border) */
	public static IconState	Default					= new IconState(BackgroundBlue, ColorWhite);
	/** Default wenn es sich um Overlays handelt (blaue Border/Weisses Icon */
	public static IconState	DefaultPoiOverlay		= new IconState(BackgroundBlue, ColorBlue, ColorWhite);
	public static IconState DefaultGreen			= new IconState(BackgroundBlue, ColorGreen);

	/**
	 * No background name, so getBackground returns null for this state.
	 */
	public static IconState	DefaultInverse			= new IconState(null, ColorBlue);

	public static IconState NoBackground			= new IconState(BackgroundEmpty, ColorBlue);
	public static IconState NoBackgroundSelected	= new IconState(BackgroundEmptySelected, ColorBlue);

	/**
	 * Black and #010202 go to white, while white, green and red go to 0xFF053868, the opaque form
	 * of ColorBlue.
	 */
	public static IconState StatisticNoBorder 		= new IconState(null, new MultiColorTranslator().add("#000000", "#FFFFFF").add("#010202", "#FFFFFF").add("#FFFFFF", 0xFF053868).add("#00FF00", 0xFF053868).add("#FF0000", 0xFF053868));
	/**
	 * Same instance as Default, not a copy, so both names refer to one object.
	 */
	public static IconState Statistic = IconState.Default;

	/**
	 * Background is an empty string, not null; opaque black maps to blue here and to grey
	 * 0xFFA8A8A8 in IconPageInActive.
	 */
	public static IconState	IconPageActive			= new IconState("", new MultiColorTranslator()
			.add(0xFF000000, 0xFF053868));
	public static IconState	IconPageInActive		= new IconState("", new MultiColorTranslator()
			.add(0xFF000000, 0xFFA8A8A8));
	
	/** SmallIcon - Innerhalb Routen (Leg, Apemaps, ...) */
	public static IconState SmallDefault			= new IconState(BackgroundSmallBlue, ColorWhite);

	/**
	 * Built like SmallDefault but a separate instance.
	 */
	public static IconState Active = new IconState(BackgroundSmallBlue, ColorWhite);

	public static IconState Disabled = new IconState(BackgroundGrey, ColorWhite);

	public static IconState SmallDisabled = new IconState(BackgroundSmallGrey, ColorWhite);
	public static IconState DisabledActive = new IconState(BackgroundGrey, ColorGreen);
	public static IconState SmallDisabledActive = new IconState(BackgroundSmallGrey, ColorGreen);

	private IColorTranslator		colorTranslator;
	private String	mBackground;

	/**
	 * Festlegen der Icon-Farbe
	 * @param backgroundIcon Hintergrundverlauf (null: Hintergrundverlauf wird nicht benützt aber überall gleich gross)
	 * @param fontAndBorderColor
	 */
	public IconState(String backgroundIcon, String fontAndBorderColor) {
		// Passes ColorWhite as the color to replace, so Default, which passes ColorWhite as its
		// color, maps white to white.
		this(backgroundIcon, fontAndBorderColor, ColorWhite);
	}

	public IconState(String backgroundIcon, String fontColor, String replacedColor) {
		// Adds one entry with replacedColor first and fontColor second.
		this(backgroundIcon, new MultiColorTranslator().add(replacedColor, fontColor));
	}

	/**
	 * Stores both values as given; a null background or translator is kept.
	 */
	public IconState(String backgroundIcon, IColorTranslator colorTranslator) {
		mBackground = backgroundIcon;
		this.colorTranslator = colorTranslator;
	}

	public String getBackground() { return mBackground; }
	public IColorTranslator getColorTranslator() { return this.colorTranslator; }

	@Override
	public String toString() {
		// Shows only the identity hash, not the background or translator.
		return "State@" + hashCode();
	}
}
