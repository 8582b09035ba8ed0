/*
 * Draws a status strip at the top of the map canvas that holds up to two text slots, a GPS quality
 * icon and an optional coordinate. setText filters and routes text into formatLines, which fills
 * the shared arrays mSlotLines, mSlotLinesFont and mSlotHeight that draw later reads. Both methods
 * are synchronized on the instance. stateUpdated takes provider updates into mLevel, mLocation and
 * mGpsString, which decide what draw shows when slot 0 has no text. pointerPressed invokes the
 * callback given to addButton only while slot 1 holds text.
 */
package fendelor.map;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import onyx.util.notification.ContextMultiListener;
import onyx.util.notification.IChangedListener;

import fendelor.apps.common.Application;
import fendelor.apps.common.IinfoPane;
import fendelor.gui.Component;
import fendelor.gui.GraphicsEx;
import fendelor.gui.GuiMaster;
import fendelor.gui.ICanvasLayer;
import fendelor.gui.TransparentRectangle;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.location.ILocation;
import fendelor.location.LocationProvider;
import fendelor.mainmenu.IMenuCallback;
import fendelor.util.Format;
import shared.onyx.util.IPropertyListener;
import fendelor.util.IconState;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;
import fendelor.util.StringTokenizer;

/**
 * InfoPane represents the text (information) area in MapCanvas, displaying text messages, GPS
 * status and an information button.
 * 
 * If configured through property "pos_on_top", the gps coordinate is also displayed at the top
 * of the screen.
 * 
 */
public class InfoPane implements Component, IinfoPane, IPropertyListener  {

	/**
	 *  maximum nr. of InfoPane lines. 
	 */
	public static final int    MAX_LINES = 16;
	/**
	 * The constructor registers this property with default "false", and propertyChanged copies its
	 * value into mPosInfo. When it is true and a coordinate is set, draw shows the coordinate in
	 * place of the icon.
	 */
	public static final String PROPERTY_POSITION_ON_TOP = "pos_on_top";
	/**
	 * drawLevel picks among these names by quality level and uses the _rec variants while
	 * recording. map_level is used when the satellite is off or the level is negative.
	 */
	private static final String map_level        = "map_level.svg";
	private static final String sat_level_0       = "sat_level_0.svg";
	private static final String sat_level_0_rec   = "sat_level_0_rec.svg";
	private static final String sat_level_1       = "sat_level_1.svg";
	private static final String sat_level_1_rec   = "sat_level_1_rec.svg";
	private static final String sat_level_2       = "sat_level_2.svg";
	private static final String sat_level_2_rec   = "sat_level_2_rec.svg";
	private static final String sat_level_3       = "sat_level_3.svg";
	private static final String sat_level_3_rec   = "sat_level_3_rec.svg";
	private static final String sat_level_4       = "sat_level_4.svg";
	private static final String sat_level_4_rec   = "sat_level_4_rec.svg";
	/**
	 * Estimated maximum characters per line, computed once in the constructor as width divided by
	 * the width of 'o', plus 2. For example, a width of 480 with a 10 px 'o' gives 50.
	 */
	private int mStrMaxLenS;
	private int mStrMaxLenM;
	private ICanvasLayer mParent;
	private boolean mPosInfo;
	public static final Font FONT_SMALL  = GuiMaster.FONT_SMALL;
	public static final Font FONT_MEDIUM = GuiMaster.FONT_MEDIUM;
	public static final Font FONT_LARGE = GuiMaster.FONT_LARGE;

	/**
	 * width of a character in the small font, used to estimate line lengths
	 */
	private int mWS = InfoPane.FONT_SMALL.charWidth('o');
	/**
	 * width of a character in the medium font, used to estimate line lengths
	 */
	private int mWM = InfoPane.FONT_MEDIUM.charWidth('o');

	protected int mX;
	protected int mY;
	protected int mXOff;
	protected int mYOff;

	/**
	 * A translucent panel drawn behind the strip, and a second time behind slot 1. getHeight
	 * reports the size it last drew.
	 */
	private TransparentRectangle mPanel = new TransparentRectangle(false, GuiMaster.ALPHA_SUPPORT);
	private Image mHotIcon;

	private int mHeight;

	private int mWidth;

	private boolean mEnabled;

	private boolean mHasButton;

	/**
	 * Holds the last text accepted by setText, cut to at most 256 characters. setText compares it
	 * by reference to skip repeated calls.
	 */
	private String mTxt;

	/**
	 * Holds the slot of the last setText call as passed, which may be negative, before the modulo.
	 */
	private int mSlotNr; 

	/**
	 * Reused for single-line text in slot 0 so frequent updates don't allocate.
	 */
	private String mFirstLine[] = new String[1]; // reused single line array

	/**
	 * Two slots. Each entry is either null or an array of wrapped lines whose unused trailing
	 * entries are null.
	 */
	private String mSlotLines[][] = new String[2][]; 

	private Font mSlotLinesFont[] = new Font[] { FONT_MEDIUM, FONT_MEDIUM };

	/**
	 * Pixel height of each slot's lines. Slot 0 starts at mIconHeight, and after wrapping or
	 * clearing it is raised to at least that value.
	 */
	private int[] mSlotHeight = new int[2];
	
	private ContextMultiListener<Integer> mInfoPaneHeightListener = new ContextMultiListener<Integer>();
	
	public void setInfoPaneHeightListener(String context, IChangedListener<Integer> infoPaneHeightListener){
		this.mInfoPaneHeightListener.setListener(context, infoPaneHeightListener);
	}
	
	/**
	 * Nonzero while a negative-slot call has reserved a slot. Positive calls that pass exactly
	 * that number are then ignored until a negative call with null or empty text clears it.
	 */
	private int mChangeable;

	/**
	 * Holds the last location whose quality level is above 0, and is null otherwise.
	 */
	private ILocation mLocation;

	/**
	 * Quality level: -1 initially and when the provider is stopped, 0 while no usable fix exists
	 * or when mNetPosition is set, otherwise the provider's quality level.
	 */
	private int mLevel;

	private boolean mSatellite;

	private boolean mRecording;

	/**
	 * Icon height is 64 percent of the menu bar image height. For example, 100 px gives 64.
	 */
	private int mIconWidth;

	private int mIconHeight;

	/**
	 * Shown while mLevel is 0. stateUpdated replaces it with the provider's search string.
	 */
	private String mGpsString = StringTable.mInfoNoSat;

	private boolean mPressed;

	private Coordinate mCoordinate;

	/**
	 * When true, stateUpdated forces the level to 0 regardless of fix quality.
	 */
	private boolean mNetPosition;
	
	private IMenuCallback mInfoCallback;

	public InfoPane(ICanvasLayer parent) {
		// Must run before the mStrMaxLen values below, because they divide mWidth.
		initSize(parent.getWidth(), parent.getHeight());
		mParent = parent;
		mStrMaxLenS = mWidth / mWS +2;
		mStrMaxLenM = mWidth / mWM +2;
		mLevel = -1;
		mIconWidth = Icons.mIconStyleSet.MenuBarStyle.mImageWidth;
		mIconHeight = (int)(Icons.mIconStyleSet.MenuBarStyle.mImageHeight * 0.64f);
		mSlotHeight[0] = mIconHeight;
		try {
			PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_POSITION_ON_TOP,  "false", new PropertyTypeInfo(256,
					2, 2, StringTable.mPropInfoPaneShowPosition, StringTable.mPropInfoPaneShowPositionInfo,
					PropertyTypeInfo.NoValidator, this));
			// Loads the stored property value at once, because the listener only reacts to later
			// changes. If this fails the error is logged and mPosInfo stays false.
			propertyChanged(PROPERTY_POSITION_ON_TOP);
		} catch (Exception ex) {
			Log.logError("InfoPane init err", ex);
		}
		mPanel.setColor(0xC0E0E0E0);
	}

	/**
	 * @see fendelor.gui.Component#setEnabled(boolean)
	 */
	public void setEnabled(boolean en) {
		mEnabled = en;
		// Clearing mTxt defeats the reference check in setText, so the next call is applied even
		// if it passes the same String object.
		mTxt = null;
	}

	/**
	 * @see fendelor.gui.Component#isEnabled()
	 */
	public boolean isEnabled() {
		return mEnabled;
	}


	/**
	 * @see fendelor.gui.Component#update()
	 */
	public void update() {
	}

	/**
	 * Only stores the size. mStrMaxLenS and mStrMaxLenM are not recomputed, so line estimates keep
	 * the width given at construction.
	 */
	public void initSize(int width, int height) {
		mHeight = height;
		mWidth = width;
	}	 


	public void propertyChanged(String propName) throws Exception {
		mPosInfo = PropertyManagerMe.getInstance().getPropertyBool(PROPERTY_POSITION_ON_TOP);
	}
	
	public boolean hasPosInfo() {
		return mPosInfo;
	}	

	public boolean useMapAnchor() {
		return false;
	}
	
	public void setText(String txt) {
		setText(txt, 0);
	}

	/* (non-Javadoc)
	 * @see fendelor.apps.common.IinfoPane#setText(java.lang.String, int)
	 */
	public void setText(String txt, int slot_nr) {
		setText(txt, slot_nr, true);
	}
	
	public void setText(String txt, int slot_nr, boolean trySingleLine) {
		
		// Returns early only when both the slot and the exact String reference match the previous
		// call.
		if (slot_nr != mSlotNr || txt != mTxt) {
			mSlotNr = slot_nr;
			if (txt != null && txt.length()>256) {
				mTxt = txt.substring(0, 256);	 
			} else {
				mTxt = txt;	
			}
			// A negative slot reserves its absolute value in mChangeable. A positive slot equal to
			// a reservation is dropped.
			if (slot_nr < 0) {
				slot_nr *= -1;
				if (txt == null || txt == "") {
					mChangeable = 0;
				}
				else {
					mChangeable = slot_nr;
				}
			} else {
				if (mChangeable != 0 && mChangeable == slot_nr) {
					return;
				}
			}
			// Folds the slot onto the two arrays. For example, slot -3 reserves 3 and lands in
			// slot 1, so a later call with slot 3 is blocked while slot 1 is not.
			slot_nr = slot_nr % mSlotLines.length;
			try {
				// When txt is this exact literal String instance, the slot is cleared instead of
				// formatted, because == compares references.
				if ("ape@map 1.4.0" == txt) {
					mSlotLines[slot_nr] = null;
				} else {
					formatLines(txt, slot_nr, trySingleLine);
				}
			} catch (Exception ex) {
				// A formatting error is only printed, and the repaint below still runs.
				ex.printStackTrace();	
			}
			mParent.repaint();
		}

	}

	/**
	 * Unlike setText, slot_nr is used without a modulo here and in getText, so it must be 0 or 1.
	 */
	public boolean hasText(int slot_nr) {
		return mSlotLines[slot_nr] != null;
	}

	public String[] getText(int slot_nr) {
		return mSlotLines[slot_nr];
	}
	
	public void setText(Object txtObj, Format format) {
		if (format != null) {
			setText(txtObj, format, 0);
		}
	}
	
	public void setText(Object txtObj, Format format, int slot_nr) {
		if (format != null) {
			// The Format turns the object into the text, which then goes through the usual slot
			// filtering. The repaint below runs even when format is null.
			setText(format.parseObject(txtObj), slot_nr);
		}
		mParent.repaint();
	}
	
	/**
	 * Stores the coordinate shown by draw when pos_on_top is set. It returns null on every call.
	 */
	public int[] setLocation(Coordinate coord) {
		mCoordinate = coord;
		return null;
	}

	public void addButton(IMenuCallback callback) {
		// Only the first call takes effect. Later calls keep the first callback until removeButton
		// runs.
		if (!mHasButton) {
			mHasButton = true;
			mInfoCallback = callback;
			mParent.repaint(); 
		}
	}
	
	public void removeButton() {
		if (mHasButton) {
			mHasButton = false;
			mInfoCallback = null;
			mParent.repaint(); 	
		}
	}

	public boolean removeAllButtons() {

		// Clears the flag but keeps mInfoCallback. pointerPressed checks the flag first, so the
		// callback is not invoked until addButton runs again.
		mHasButton = false;
		mParent.repaint();
		return true;
	}
	/**
	 * get the current position as reported by GPS.
	 * @return may be null, when we do not have a valid gps position at the moment!
	 */
	public ILocation getSatelliteLocation() {
		return mLocation;
	}
	
	public void setSatelliteEnabled(boolean en) {
		mSatellite = en;
		// LocationProvider.fireLocation is called only when enabling.
		if (en) {
			LocationProvider.fireLocation();
		}
	}
	
	public boolean isSatelliteEnabled() {
		return mSatellite;
	}
	
	public void setRecordingEnabled(boolean en) {
		mRecording = en;
	}
	
	public boolean  isRecordingEnabled() {
		return mRecording;
	}

	public boolean contains(int x, int y) {
		// The hit area is any x and y from 0 to 1.5 times the slot-0 height. For example, a height
		// of 64 gives 0 to 96.
		int h = mSlotHeight[0];
		h += h / 2;
		return y >= 0 && y <= h;
	}

	/**
	 * Sets the position or status values in this info pane from GPS data provided from LocationProvider.
	 */
	public boolean stateUpdated(LocationProvider provider, int state, ILocation gps_information) {
		// Returns false only when a valid fix arrives whose level equals the previous level. Every
		// other path returns true.
		boolean ret = true;
		if (provider != null) {
			mGpsString = provider.getSearchGpsString();
		}
		if (gps_information != null && state == 1) {
			Coordinate c = gps_information.getLocation();
			if (c.isValid()) {
				
				int l;
				if (mNetPosition) {
					l = 0;
				} else {
					l = gps_information.getQualityLevel();
				}
				if (mLevel == l) {
					ret  = false;
				}
				mLevel = l;
				// Locations at level 0 or below are not exposed through getSatelliteLocation.
				mLocation = mLevel <= 0 ? null : gps_information;
				// Repaints only if a coordinate was already set and the new one differs, and only
				// while satellite and position display are both on.
				if (mSatellite && mPosInfo && mCoordinate != null && ! mCoordinate.equals(c)) {
					mCoordinate = c;
					mParent.repaint();
				}
				return ret;
			}
		} 
		// Reached when there is no valid fix or state is not 1. The level then becomes -1 for a
		// stopped provider and 0 otherwise.
		mLocation = null;	
		mLevel = LocationProvider.isStoppedState(state) ? -1 : 0;
		return ret;
	}

	public Image getIcon(String name) {
		return Icons.getIcon(Icons.mIconStyleSet.ListsStyleNoBoxSmall, IconState.Default, name);
	}

	public void drawLevel(Graphics g, int l, int xoffset, int yoffset) {
		Image img;
		// With the satellite off, the map_level icon is always chosen.
		if (!mSatellite) {
			l = -1;
		}
		if (mRecording) {
			if (l >= 0) {
				switch (l) {
				case 1 : img = getIcon(sat_level_1_rec); break;
				case 2 : img = getIcon(sat_level_2_rec); break;
				case 3 : img = getIcon(sat_level_3_rec); break;
				case 4 : img = getIcon(sat_level_4_rec); break;
				default: img = getIcon(sat_level_0_rec); break;
				}
			} else {
				img = getIcon(map_level);
			}
		} else {
			if (l >= 0) {
				switch (l) {
				case 1 : img = getIcon(sat_level_1); break;
				case 2 : img = getIcon(sat_level_2); break;
				case 3 : img = getIcon(sat_level_3); break;
				case 4 : img = getIcon(sat_level_4); break;
				default: img = getIcon(sat_level_0); break;
				}
			} else {
				img = getIcon(map_level);
			}
		}
		if (img != null) {
			// The image is anchored at its horizontal centre at xoffset minus half its width, so
			// its right edge touches xoffset. For example, xoffset 200 and width 40 give a span of
			// 160 to 200. Vertically it is centred in the span from 0 to yoffset.
			g.drawImage(img, xoffset - img.getWidth()/2, (yoffset - img.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP );
		}
	}

	private boolean isMapCanvasActive() {
		return GuiMaster.This != null && GuiMaster.This.mLayerCanvas!= null && Application.getInstance() != null;
	}

	public int getHeight() {
		// Reports the panel's most recent draw, not a value computed from the slot arrays.
		return mPanel.getLastDrawnHeight();
	}

	/**
	 * Uses one of two layouts. With slot 1 empty, a single strip is drawn between the icon
	 * columns. Otherwise a second panel below the strip holds slot 1 left-aligned while slot 0
	 * stays centred.
	 */
	synchronized public boolean draw(Graphics g) throws Exception {
		String line1;

		if (mSlotLines[0] == null) {
			line1 = null;
		} else { 
			line1 = mSlotLines[0][0];
		}
		// The 5 dp margin used for every offset below.
		int yoffset = MIDlet.dpToPx(5);
		int height = mSlotHeight[0];
		// Leaves a column of mIconWidth plus 10 dp free on each side of the strip.
		mPanel.draw(g, mIconWidth + MIDlet.dpToPx(10), yoffset, mWidth - mIconWidth * 2 -  MIDlet.dpToPx(20), height);
		g.setColor(GuiMaster.MENU_COLOR);
		if (mSlotLines[1] == null) {			
			height = mIconHeight;
			Font f = mSlotLinesFont[0];
			g.setFont(f); 
			if (line1 != null) {
				g.drawString(line1, mWidth / 2, (height - f.getHeight()) / 2  + yoffset, Graphics.TOP | Graphics.HCENTER);
			} else {
				// When slot 0 is empty, the fallback order is: the GPS search text at level 0,
				// then the coordinate if enabled, then the PNG icon with the quality icon to its
				// left.
				if (mLevel == 0) {
					g.drawString(mGpsString, mWidth / 2, (height - f.getHeight()) / 2  + yoffset, Graphics.TOP | Graphics.HCENTER);
				} else {
					if (mPosInfo && mCoordinate != null) {
						g.setFont(InfoPane.FONT_SMALL);
						String s = mCoordinate.toStringWithAlt();
						int i = (mWidth - InfoPane.FONT_SMALL.stringWidth(s))/2;
						g.drawString(s, mWidth / 2, (yoffset * 2) + (height - InfoPane.FONT_MEDIUM.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
					} else {
						Image img = Icons.getIcon("apemap.png");
						int xo = (mWidth - img.getWidth())/2;
						g.drawImage(img, mWidth / 2, (height - img.getHeight()) / 2  + yoffset, Graphics.TOP | Graphics.HCENTER);
						drawLevel(g, mLevel, xo, yoffset * 2 + height);
					}
				}
			}
		} else {
			height = 0;
			for (int i = 1; i < mSlotLines.length; i++) {
				height += mSlotHeight[i];
			}
			// Adds one sixth of slot 1's height as bottom margin. For example, 120 px adds 20.
			int base_offset = height / 6;
			// The second panel starts below the strip, at twice the margin plus the slot-0 height.
			mPanel.draw(g, yoffset, yoffset * 2 + mSlotHeight[0] , mWidth - yoffset * 2, height + base_offset);
			g.setColor(GuiMaster.MENU_COLOR);
			height = 0;
			for (int i = 0; i < mSlotLines.length; i++) {
				if (mSlotLines[i] != null) {
					for (int j = 0; j < mSlotLines[i].length; j++) {
						String str = mSlotLines[i][j]; 
						if (str == null) {
							// Line arrays are sized for the worst case, so unused trailing
							// entries stay null.
							break;
						}
						Font f = mSlotLinesFont[i];
						g.setFont(f); 
						if (i == 0) {
							if (str != null) {
								g.drawString(str.trim(), mWidth / 2, 2 * yoffset + height, Graphics.TOP | Graphics.HCENTER);
							}
							// Each slot-0 line advances by the whole slot-0 height, while slot-1
							// lines advance by one font height.
							height += mSlotHeight[i];
						} else {
							// Slot-1 text is indented by twice the margin plus half the difference
							// between the slot-0 height and the font height.
							g.drawString(str.trim(), yoffset * 2 + (mSlotHeight[0] - f.getHeight()) / 2, yoffset * 2 + height, Graphics.TOP | Graphics.LEFT);
							height += f.getHeight();
						}
					}
				} else if (i == 0) {
					if (mLevel == 0) {
						g.setFont(mSlotLinesFont[0]);
						g.drawString(mGpsString, mWidth / 2, (mSlotHeight[0] - mSlotLinesFont[0].getHeight()) / 2  + yoffset, Graphics.TOP | Graphics.HCENTER);
					} else {
						if (mPosInfo && mCoordinate != null) {
							g.setFont(InfoPane.FONT_SMALL);
							String s = mCoordinate.toStringWithAlt();
							int i1 = (mWidth - InfoPane.FONT_SMALL.stringWidth(s))/2;
							g.drawString(s, mWidth / 2, (yoffset * 2) + (mSlotHeight[0] - InfoPane.FONT_MEDIUM.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
						} else {
							Image img = Icons.getIcon("apemap.png");
							int xo = (mWidth - img.getWidth())/2;
							g.drawImage(img, mWidth / 2, (mSlotHeight[0] - img.getHeight()) / 2  + yoffset, Graphics.TOP | Graphics.HCENTER);
							drawLevel(g, mLevel, xo, yoffset * 2 + mSlotHeight[0]);
						}
					} 
					height += mSlotHeight[i];
				} 
			}
			height += yoffset;
		}

		return true;
	}

	public int keyAction(int type, int key_code) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see fendelor.apps.common.IinfoPane#getTxt()
	 */
	public String getTxt() {
		return null;
	}

	private    synchronized void formatLines(String txt, int slot_nr, boolean trySingleLine) {
		if (txt != null) {
			int len = txt.length();
			// Single-line path. It uses the medium font when the text fits mStrMaxLenM, keeps the
			// small font if slot 0 already uses it, and uses small otherwise. It returns before
			// the icon-height clamp at the end.
			if (trySingleLine && len < mStrMaxLenS) {
				String[] l;
				if (slot_nr == 0) {
					l = mFirstLine;
				} else {
					l = new String[1];
				}
				// Underscores become spaces on every path that stores lines.
				l[0] = txt.replace('_', ' ');
				mSlotLines[slot_nr] = l;
				if (len <= mStrMaxLenM) {
					if (slot_nr == 0 && mSlotLinesFont[slot_nr] == FONT_SMALL) {
						return;
					}
					mSlotLinesFont[slot_nr] = FONT_MEDIUM;
					mSlotHeight[slot_nr] = FONT_MEDIUM.getHeight();
				} else if (len <= mStrMaxLenS) {
					mSlotLinesFont[slot_nr] = FONT_SMALL;
					mSlotHeight[slot_nr] = FONT_SMALL.getHeight();
				} else {
					mSlotLines[slot_nr] = null;
					mSlotHeight[slot_nr] = 0;
				}
				return; 
			} else { 
				int i = 0;
				int h;
				// Long text switches to the small font. For example, with mStrMaxLenM 40, a
				// 300-character text gives 7, which is above 6.
				if (len / (mStrMaxLenM) > 6) {
					mSlotLinesFont[slot_nr] = FONT_SMALL;
					// len + 1 entries bound the line count, because every stored line holds at
					// least one token.
					mSlotLines[slot_nr] = new String[len + 1];
					h = FONT_SMALL.getHeight();
				} else {
					mSlotLinesFont[slot_nr] = FONT_MEDIUM;
					mSlotLines[slot_nr] = new String[len + 1];
					h = FONT_MEDIUM.getHeight();
				}
				// Passing true keeps the separators as tokens, so spaces, hyphens, commas and
				// newlines stay in the output.
				StringTokenizer st = new StringTokenizer(txt.trim(), " -,\n", true);
				StringBuffer line = new StringBuffer();
				mSlotHeight[slot_nr] = 0;
				
				len = 0;
				int max = mWidth - 16;
				while (st.hasMoreTokens()) {
					String token = st.nextToken();
					int l = mSlotLinesFont[slot_nr].stringWidth(token);
					len += l;
					// Greedy wrap on accumulated pixel width. For example, with max 464, a line at
					// 300 px plus a 200 px token reaches 500, so the line is stored and the token
					// starts the next line.
					if (len > max) {
						mSlotLines[slot_nr][i] = line.toString().replace('_', ' ');
						mSlotHeight[slot_nr] += h;
						line = new StringBuffer();
						len = l;
						i++;
					}
					line.append(token);
				}
				if (line.length() > 0) {
					mSlotLines[slot_nr][i] = line.toString().replace('_', ' ');
					mSlotHeight[slot_nr] += h;
				}
			}
		} else {
			mSlotLines[slot_nr] = null;
			mSlotHeight[slot_nr] = 0;
		}
		// Keeps slot 0 at least as tall as the icon after wrapping or clearing.
		if (mIconHeight > mSlotHeight[0]) {
			mSlotHeight[0] = mIconHeight;
		}
	}

	public String toString() {
		return "infoPane";
	}

	public void pointerPressed(int x1, int y1, int x2, int y2) {
	}
	public void pointerReleased(int x1, int y1, int x2, int y2) {
	}
	public void pointerDragged(int x1, int y1, int x2, int y2) {
	}

	public boolean pointerPressed(int x, int y) {
		// Requires an added button, an active map canvas and text in slot 1.
		if (mHasButton && isMapCanvasActive()  && mSlotLines[1] != null
				&& mSlotLines[1][0] != null) {
			// ht is 1.5 times the slot-0 height, and hb is half the slot-0 height plus both slot
			// heights. For example, 64 and 120 give ht 96 and hb 216.
			int ht = mSlotHeight[0];
			int hb = ht/2;
			ht += hb;
			for (int i = 0; i < mSlotLines.length; i++) {
				hb += mSlotHeight[i];
			}
			
			// Accepts y below hb that is either below ht at any x, or above 0 within ht of neither
			// side edge.
			if (((x > 0 && x < mWidth && ht < y) || (ht < x && x < mWidth - ht && y > 0)) && y < hb ) {
				if (mInfoCallback != null) {
					mInfoCallback.onMenuItemSelected(null);
					GraphicsEx.click();
				}
				// Returns true even when no callback is set, so the press is consumed.
				return true;
			}
		}
		return false;
	}

	public boolean pointerReleased(int x, int y) {
		return false;
	}

	public boolean pointerDragged(int x, int y) {
		return false;
	}

}
