/*
 * Pairs an optional background SVG name with the foreground colour that icon symbols are
 * recoloured to, and offers shared presets. The source colour is fixed at white, so Icons swaps
 * white in the SVG for the destination colour. A null background means no backdrop image.
 * Instances have no equals, and toString uses the identity hash, so Icons builds its cache keys
 * per instance, not per content.
 */
package fendelor.util;

public class IconState {

	private static final String BackgroundBlue = "background_verlauf.svg";
	private static final String BackgroundGrey = "background_verlauf_grau.svg";
	private static final String BackgroundSmallBlue = "background_verlauf_small.svg";
	private static final String BackgroundSmallGrey = "background_verlauf_grau_small.svg";
	
	public static final String ColorWhite = "#FFFFFF";
	public static final String ColorBlue = "#053868";
	public static final String ColorGreen = "#00FF00";
	
	public static IconState Default = new IconState(BackgroundBlue, ColorWhite);
	public static IconState DefaultGreen = new IconState(BackgroundBlue, ColorGreen);
	/**
	 * Null background, so only the symbol, recoloured blue, is drawn.
	 */
	public static IconState DefaultInverse = new IconState(null, ColorBlue);
	
	public static IconState SmallDefault = new IconState(BackgroundSmallBlue, ColorWhite);

	public static IconState Active = new IconState(BackgroundSmallBlue, ColorWhite);
	public static IconState Disabled = new IconState(BackgroundGrey, ColorWhite);
	public static IconState SmallDisabled = new IconState(BackgroundSmallGrey, ColorWhite);
	public static IconState DisabledActive = new IconState(BackgroundGrey, ColorGreen);
	public static IconState SmallDisabledActive = new IconState(BackgroundSmallGrey, ColorGreen);
	/** Tab icons of an IconPageView: blue when active, grey when not, without background. */
	public static IconState IconPageActive = new IconState(null, ColorBlue);
	public static IconState IconPageInActive = new IconState(null, "#A8A8A8");
	
	private String mBackground;
	/**
	 * Colour searched for when recolouring; no constructor or setter changes it.
	 */
	private String mSrcColor = ColorWhite; // For this moment all icons are white
	private String mDstColor;
	
	public IconState(String background, String forgroundcolor) {
		mBackground = background;
		mDstColor = forgroundcolor;
	}
	
	public String getBackground() {
		return mBackground;
	}
	
	public String getSrcColor() {
		return mSrcColor;
	}
	
	public String getDstColor()	{
		return mDstColor;
	}
	
	public String toString() { return "State@" + hashCode(); }
}
