/*
 * Provides a map overlay where the user taps two corners to mark a rectangle, then starts a
 * download or delete for it. mState advances from 0 to 2: the first tap sets one corner, the
 * second sets the other and checks the area, and later taps move whichever corner is nearer.
 * draw() paints the rectangle and corner markers and places the save or delete button and the
 * cancel button relative to the rectangle on screen. The buttons call the abstract startDownload,
 * startDelete or canceled and then reset the rectangle.
 */
package fendelor.map;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import onyx.util.MathUtil;

import fendelor.gui.AlertBox;
import fendelor.gui.BlueButton;
import fendelor.gui.GraphicsEx;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.util.Log;
import fendelor.util.StringHelper;

// ------------------------------------------------------------------------ //

public abstract class MapRectangle extends MapComponentAdapter {

	// Constants
	// ---------------------------------------------------------------------- //
	private static final int AreaLimitDownloadKm = 10000;
	/**
	 * Limits compared with MapUtil.getArea: 10000 in download mode and 1000000 in delete mode.
	 */
	private static final int AreaLimitDeleteKm   = 1000000;
	/**
	 * The 0x90 alpha makes these fills semi-transparent; orange marks delete mode and red marks an
	 * area that is too big.
	 */
	private static final int DELETE_COLOR        = 0x90000000 | 0xFF8000;
	private static final int TOO_BIG_COLOR       = 0x90000000 | 0xFF0000;
	
	/**
	 * Static but not final; copied into mColorNormal only in download mode.
	 */
	private static int COLOR_NORMAL = 0x90000000 | GuiMaster.MENU_COLOR;

	// Attributes
	// ---------------------------------------------------------------------- //

	private Coordinate mFirstCoor;

	/**
	 * Corners may lie in any order; draw normalizes them with min and abs, whatever the getter
	 * names suggest.
	 */
	private Coordinate mSecondCoor;

	/**
	 * Press position, used to tell a tap from a drag; mHasEvent stays true while the press still
	 * counts as a tap.
	 */
	private int mPointerX;
	private int mPointerY;
	private boolean mHasEvent;
	private boolean mAreaTooBig;
	/**
	 * 0 means no corner, 1 means the first corner is set, 2 means both corners are set.
	 */
	private int mState;
	/**
	 * Selects download or delete mode, which sets the area limit, fill color and button label.
	 */
	private boolean downloadWasActive = false;
	private int mColorNormal;

	/**
	 * Buttons
	 */
	private BlueButton mSaveOrDeleteButton;
	private BlueButton mCancelButton;

	// Construction
	// ---------------------------------------------------------------------- //
	public MapRectangle(IMapComponentHost mapComponentHost, boolean downloadMapsMode) {
		super(mapComponentHost);

		this.downloadWasActive = downloadMapsMode;

		int offset = MIDlet.dpToPx(15);

		if (this.downloadWasActive) {
			mColorNormal = COLOR_NORMAL;

			// Created with zero bounds; calculateButtonPositions places it on every draw.
			this.mSaveOrDeleteButton = new BlueButton(StringTable.mSave, 0, 0, 0, 0) {
				protected void onButtonClicked() {
					// A too-big area shows a notice and keeps the rectangle so the user can adjust
					// it.
					if (!MapRectangle.this.mAreaTooBig) {
						MapRectangle.this.startDownload();
						MapRectangle.this.resetRect();
					} else {
						AlertBox.showInfo(StringTable.mInformation, getAreaTooLargeInfo());
					}
				}
			};

		} else {
			mColorNormal = DELETE_COLOR;	
			this.mSaveOrDeleteButton = new BlueButton(StringTable.mDelete, 0, 0, 0, 0) {
				protected void onButtonClicked() {
					if (!MapRectangle.this.mAreaTooBig) {
						MapRectangle.this.startDelete();
						MapRectangle.this.resetRect();
					} else {
						AlertBox.showInfo(StringTable.mInformation, getAreaTooLargeInfo());
					}
				}
			};
		}

		this.mCancelButton = new BlueButton(StringTable.mCancel, 0, 0, 0, 0) {
			protected void onButtonClicked() {
				MapRectangle.this.resetRect();
				MapRectangle.this.canceled();
			}
		};

		// Both buttons share the largest of the three label widths, so their size is the same in
		// either mode.
		int maxWidth = MathUtil.max(BlueButton.FONT.stringWidth(StringTable.mCancel), 
									BlueButton.FONT.stringWidth(StringTable.mSave), 
									BlueButton.FONT.stringWidth(StringTable.mDelete)
									);

		this.mCancelButton.sizeToFit(maxWidth, BlueButton.FONT.getHeight(), offset);
		this.mSaveOrDeleteButton.sizeToFit(maxWidth, BlueButton.FONT.getHeight(), offset);

		setEnabled(true);
		// Buttons stay disabled until a second corner exists.
		setButtonsEnabled(false);
	}

	public void initAnchor() {
	}

	// Utils
	// ---------------------------------------------------------------------- //

	/**
	 * Get's called from external.
	 */
	public void start() {
		setText(StringTable.mMapDownlFirst);
	}

	// Operations MapComponent
	// ---------------------------------------------------------------------- //
	public boolean setDrawingScale(float drawingScale) {
		setDrawingScaleImpl(drawingScale);
		return true;
	}

	// ------------------------------------------------------------------------
	public boolean draw(Graphics g) {

		Graphics _g = getScaledGraphics(g);

		// draw request rectangle
		if (this.mDesc != null && this.mFirstCoor != null
				&& this.mState > 0) {
			int act_color;
			// Map point to screen: subtract the anchor, then apply the component transform.
			int[] tNE = this.mDesc.toXyPoint(this.mFirstCoor);
			int anchor_x = getXAnchor();
			int anchor_y = getYAnchor();

			tNE[0] -= anchor_x;
			tNE[1] -= anchor_y;

			transform(tNE);

			int x1 = tNE[0];
			int y1 = tNE[1];
			int x2, y2;

			// The caller's color is restored at the end.
			act_color = _g.getColor();

			if (this.mSecondCoor != null && this.mState > 1) {
				int[] tSW = this.mDesc.toXyPoint(this.mSecondCoor);

				tSW[0] -= anchor_x;
				tSW[1] -= anchor_y;

				transform(tSW);

				x2 = tSW[0];
				y2 = tSW[1];

				_g.setColor(0xC0000000 | GuiMaster.MENU_COLOR);

				// Normalizes the corners: x1=50 and x2=20 give x=20 and w=30.
				int x = (x1 < x2) ? x1 : x2;
				int y = (y1 < y2) ? y1 : y2;
				int w = MathUtil.absInt(x1 - x2);
				int h = MathUtil.absInt(y1 - y2);

				// draw a frame
				_g.setColor(0xC0E0E0E0);
				// Light frame 3 px wider on each side than the rectangle.
				_g.fillRect(x - 3 , y - 3, w + 6, h + 6);

				// draw the rect, use a semi transparent color
				_g.setColor(this.mAreaTooBig ? TOO_BIG_COLOR : mColorNormal);
				_g.fillRect(x, y, w, h);

				// draw a shadow for the request point
				GraphicsEx.setAntiAlias(_g, true);
				_g.setColor(0xC0E0E0E0);
				// A 360-degree sweep draws a full circle: a 30 px shadow under a 20 px marker at
				// each corner.
				_g.fillArc(x1 - 15, y1 - 15, 30, 30, 360, 360);
				_g.fillArc(x2 - 15, y2 - 15, 30, 30, 360, 360);

				_g.setColor(0x90000000 | GuiMaster.MENU_COLOR);
				_g.fillArc(x1 - 10, y1 - 10, 20, 20, 360, 360);
				_g.fillArc(x2 - 10, y2 - 10, 20, 20, 360, 360);
				
				// Cancel button dimensions serve for both buttons, since they are sized alike.
				calculateButtonPositions(x, y, w, h, this.mCancelButton.getWidth(), this.mCancelButton.getHeight(), 
						getScreenWidth(), getScreenHeight());
						
			} else {
				// draw a shadow for the request point
				GraphicsEx.setAntiAlias(_g, true);
				_g.setColor(0xC0E0E0E0);
				_g.fillArc(x1 - 15, y1 - 15, 30, 30, 360, 360);					
				_g.setColor(0x90000000 | GuiMaster.MENU_COLOR);
				_g.fillArc(x1 - 10, y1 - 10, 20, 20, 360, 360);

			}

			// restore anti aliasing
			GraphicsEx.setAntiAlias(_g, false);

			_g.setColor(act_color);

		}
	
		
		// Button drawing errors are logged and swallowed, so draw still returns true.
		try {
			// draw Buttons
			this.mSaveOrDeleteButton.draw(_g);
			this.mCancelButton.draw(_g);
		} catch (Exception e) {
			e.printStackTrace();
			Log.logErrorNoUi("MapRectangle draw button error", e);
		}

		return true;
	}
	
	private int getAreaLimit() {
		return this.downloadWasActive ? AreaLimitDownloadKm :  AreaLimitDeleteKm;
	}
	
	private String getAreaTooLargeInfo() {
		// Inserts the current mode's limit into the message.
		return StringHelper.replaceVariables(StringTable.mMapDownlTooLarge, new String[] { String.valueOf(getAreaLimit()) });
	}
	
	/**
	 * Checks, if area is too big.
	 */
	private void CheckRectSize() {

		// Runs after each change to the second corner or a corner move, so the color, text and
		// click guard follow the latest area.
		this.mAreaTooBig = MapUtil.getArea(this.mFirstCoor, this.mSecondCoor) > getAreaLimit();

		if (this.mAreaTooBig) {
			setText(getAreaTooLargeInfo());
		} else
			setText(StringTable.mMapDownlChange);
	}

	// Interface
	// MapComponent
	// ---------------------------------------------------------------------- //

	public boolean pointerPressed(int x, int y) {

		// Buttons get the press first; otherwise the press is stored as a possible map tap. The
		// method always returns false.
		if (this.mSaveOrDeleteButton.pointerPressed(x, y)) {
			// do nothing;
		} else if (this.mCancelButton.pointerPressed(x, y)) {
			// do nothing;
		} else {
			this.mPointerX = x;
			this.mPointerY = y;
			this.mHasEvent = true;
		}

		return false;
	}

	// ------------------------------------------------------------------------
	public boolean pointerDragged(int x, int y) {
		if (!this.mHasEvent) {
			return false;
		}

		// Once the pointer moves at least mDIST away, the tap is dropped unless a button takes the
		// drag.
		if (!MathUtil.checkLowerDis(x, y, this.mPointerX, this.mPointerY,
				mDIST)) {
			if (this.mSaveOrDeleteButton.pointerDragged(x, y)) {
				// do nothing
			} else if (this.mCancelButton.pointerDragged(x, y)) {
				// do nothing;
			} else {
				this.mHasEvent = false;
			}
		}

		return false;
	}

	// ------------------------------------------------------------------------
	public boolean pointerReleased(int x, int y) {

		/*
		 * check first, if the point is in the Buttons
		 */
		if (this.mSaveOrDeleteButton.pointerReleased(x, y)) {
			// do nothing:
		} else if (this.mCancelButton.pointerReleased(x, y)) {
			// do nothing;
		} else {

			// A tap requires a stored press, a map description and a release within mDIST of the
			// press.
			if (this.mHasEvent && this.mDesc != null
					&& MathUtil.checkLowerDis(x, y, this.mPointerX, this.mPointerY, mDIST)) {
				/*
				 * Calculate center
				 */
				if (this.mScale == 2) {
					// Rescales zoomed screen coordinates, e.g. mWidth 480, x 100: at scale 2,
					// (240+100)/2 = 170; at scale 4, (720+100)/4 = 205. Other scales are left
					// unchanged.
					x = (this.mWidth / 2 + x) / this.mScale;
					y = (this.mHeight / 2 + y) / this.mScale;
				} else if (this.mScale == 4) {
					x = (this.mWidth + this.mWidth / 2 + x) / this.mScale;
					y = (this.mHeight + this.mHeight / 2 + y) / this.mScale;
				}

				/*
				 * calculate position on main map
				 */
				x += getXAnchor();
				y += getYAnchor();

				GraphicsEx.click();

				if (this.mState == 0) {
					this.mFirstCoor = mDesc.toCoordinate(x, y);

					setText(StringTable.mMapDownlSecond);
					this.mState++;

				} else if (this.mState == 1) {
					this.mSecondCoor = mDesc.toCoordinate(x, y);

					CheckRectSize();
					this.mState++;

				} else {
					int[] tNE = mDesc.toXyPoint(this.mFirstCoor);
					int[] tSW = mDesc.toXyPoint(this.mSecondCoor);

					int x1 = tNE[0];
					int y1 = tNE[1];
					int x2 = tSW[0];
					int y2 = tSW[1];

					// check if we are nearer to SW or NE
					if (MathUtil.calcDis(x, y, x1, y1) < MathUtil.calcDis(x, y, x2, y2)) {
						this.mFirstCoor = mDesc.toCoordinate(x, y);
					} else {
						this.mSecondCoor = mDesc.toCoordinate(x, y);
					}
					CheckRectSize();
				}

				// Enables the buttons only when the second corner is set.
				setButtonsEnabled(getBootonRight() != null);

			} else {
				// A cancelled drag or distant release discards the press and reports the event as
				// unhandled.
				this.mHasEvent = false;
				return false;
			}
		}

		return true;
	}

	// ------------------------------------------------------------------------
	public Coordinate getTopLeft() {
		return this.mFirstCoor;
	}

	public Coordinate getBootonRight() {
		return this.mSecondCoor;
	}

	public boolean isAreaToBig() {
		return this.mAreaTooBig;
	}
	
	public String getTxt() {
		return null;
	}

	// ------------------------------------------------------------------------
	public int keyAction(int keyEvent, int keyCode) {
		return 0;
	}

	public String toString() {
		return "MapRectangle";
	}

	@Override
	public boolean useMapAnchor() {
		return true;
	}
	
	// Abstract methods
	// ---------------------------------------------------------------------- //

	/**
	 * Called when delete-button was pressed.
	 * 
	 */
	protected abstract void startDelete();

	/**
	 * Called, when save button was pressed.
	 * 
	 */
	protected abstract void startDownload();

	/**
	 * Called when canceled-button was pressed.
	 */
	protected abstract void canceled();

	public void setButtonsEnabled(boolean b) {
		this.mSaveOrDeleteButton.setEnabled(b);
		this.mCancelButton.setEnabled(b);
	}
	
	public void setText(String str) {
		
	}
	
	
	/**
	 * Returns to state 0 with no corners, empty text and disabled buttons.
	 */
	private void resetRect() {
		this.mSecondCoor = null;
		this.mFirstCoor = null;
		this.mState = 0;
		setText(null);
		setButtonsEnabled(false);
	}
	
	
	
	/*
	 * Drawing positions of Save and Cancel button. 
	 */
	
	private boolean right(int x, int w, int screenWidth) {
		// True when the rectangle's right edge lies strictly inside the screen width.
		return x + w < screenWidth && x + w > 0;
	}
	
	
	private boolean left(int x, int screenWidth) {
		return x > 0 && x < screenWidth; 
	}
	
	private boolean up(int y, int screenHeight) {
		return y > 0 && y <  screenHeight;
	}
	
	
	private boolean down(int y, int h, int screenHeight) {
		return y + h  <  screenHeight && y + h > 0;
	}
	
	private void setMiddleY(int y, int h, int[] posY, int buttonHeight) {
		// Stacks save above and cancel below the vertical center with a gap of half a button
		// height: y=100, h=200, bh=40 gives 150 and 210.
		posY[0] = (h / 2) + y - buttonHeight - buttonHeight / 4;
 		posY[1] = (h / 2) + y + buttonHeight / 4;	
	}
	
	private void setMiddleX(int x, int w, int[] posX, int buttonWidth) {
		// Both buttons share one x, centered horizontally on the span.
		posX[0] = (w / 2) + x - buttonWidth / 2;
		posX[1] = (w / 2) + x - buttonWidth / 2;
	}
	
	
	/**
	 * Checks run in order and later ones overwrite earlier ones, so a visible left edge wins over
	 * the right edge and a visible top edge wins over the bottom edge.
	 */
	private void setPositionsIfOneSideInScreen(int x, int y, int w, int h, int buttonWidth, int buttonHeight, int[] posX, int[] posY) {
		if (right(x, w, getScreenWidth())) {
			posX[0] = x + w - buttonWidth - buttonWidth / 2;
			posX[1] = x + w - buttonWidth - buttonWidth / 2;
		}
		if (left(x, getScreenWidth())) {
			posX[0] = x + buttonWidth / 2;
			posX[1] = x + buttonWidth / 2;
		}
		if (down(y, h, getScreenHeight())) {
			posY[0] = y + h - buttonWidth - buttonHeight - buttonHeight / 4;
			posY[1] = y + h - buttonWidth + buttonHeight / 4;
		}
		if (up(y, getScreenHeight())) {
			posY[0] = y + buttonWidth / 2 - buttonHeight / 4;
			posY[1] = y + buttonWidth / 2 + buttonHeight + buttonHeight / 4;
		}	
	}
	
	/**
	 * Only the first matching branch applies; it centers the buttons along an axis whose edges are
	 * both visible.
	 */
	private void setPositionsIfAllButOneSideInScreen(int x, int y, int w, int h, int buttonWidth, int buttonHeight, 
			int[] posX, int[] posY) {
		if (left(x, getScreenWidth()) && down(y, h, getScreenHeight()) && up(y, getScreenHeight())) {
			setMiddleY(y, h, posY, buttonHeight);	
		} else if (right(x, w, getScreenWidth()) && down(y, h, getScreenHeight()) && up(y, getScreenHeight())) {
			setMiddleY(y, h, posY, buttonHeight);
		} else if (right(x, w, getScreenWidth()) && left(x, getScreenWidth()) && down(y, h, getScreenHeight())) {
			setMiddleX(x, w, posX, buttonWidth);
		} else if (right(x, w, getScreenWidth()) && left(x, getScreenWidth()) && up(y, getScreenHeight())) {
			setMiddleX(x, w, posX, buttonWidth);
		
		} else if (up(y, getScreenHeight()) && down(y, h, getScreenHeight())) {
			setMiddleY(y, h, posY, buttonHeight);
		} else if (left(x, getScreenWidth()) && right(x, w, getScreenWidth())) {
			setMiddleX(x, w, posX, buttonWidth);
		}

	}
	
	
	private boolean areaBiggerThanScreen(int x, int y, int w, int h) {
		return x < 0 && y < 0 && x + w > getScreenWidth() && y + h > getScreenHeight();
	}
	
	private boolean areaSmallerThanScreen(int x, int y, int w, int h) {
		return x > 0 && y > 0  && x + w <  getScreenWidth() && y + h < getScreenHeight();
	}
	
	
	private boolean areaNotInsideScreen(int x, int y, int w, int h) {
		return x > getScreenWidth() || y > getScreenHeight() 
				|| x + w < 0   || y + h < 0;
	}
	
	private void calculateButtonPositions(int x, int y, int w, int h, int buttonWidth, int buttonHeight, int screenWidth, int screenHeight) {
		// Defaults to the screen center, with save stacked above cancel.
		int[] posX = new int[] {screenWidth / 2 - buttonWidth / 2 , screenWidth / 2 - buttonWidth / 2};
		int[] posY = new int[] {screenHeight / 2 - buttonHeight - buttonHeight / 4, screenHeight / 2 + buttonHeight / 4};
		setPositionsIfOneSideInScreen(x, y, w, h, buttonWidth, buttonHeight, posX, posY);
		setPositionsIfAllButOneSideInScreen(x, y, w, h, buttonWidth, buttonHeight, posX, posY);
		// Final overrides: a rectangle covering the whole screen centers the buttons on the
		// screen, one fully inside centers them on the rectangle, and one fully off screen parks
		// both at negative coordinates.
		if (areaBiggerThanScreen(x, y, w, h)) {
			setMiddleX(0, screenWidth, posX, buttonWidth);
			setMiddleY(0, screenHeight, posY, buttonHeight);
		} else if (areaSmallerThanScreen(x, y, w, h)) {
			setMiddleX(x, w, posX, buttonWidth);
			setMiddleY(y, h, posY, buttonHeight);	
		} else if (areaNotInsideScreen(x, y, w, h)) {
			posX[0] = -buttonWidth;
			posY[0] = -buttonHeight;
			posX[1] = -buttonWidth;
			posY[1] = -buttonHeight;
		}
		
		setButtonPositions(posX, posY);
	}
	
	
	
	/**
	 * Index 0 is the save or delete button and index 1 is the cancel button.
	 */
	private void setButtonPositions(int[] xPos, int[] yPos) {
		this.mSaveOrDeleteButton.setPosX(xPos[0]);
		this.mSaveOrDeleteButton.setPosY(yPos[0]);
		this.mCancelButton.setPosX(xPos[1]);
		this.mCancelButton.setPosY(yPos[1]);
	}
}
