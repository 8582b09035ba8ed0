package fendelor.map;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import onyx.microedition.lcdui.IGraphicsEx;

import fendelor.gui.GraphicsEx;
import fendelor.gui.GuiMaster;
import fendelor.gui.Path;
import fendelor.location.Compass;
import fendelor.track.Track;
import fendelor.track.TrackClipping;
import fendelor.track.TrackPoint;
import fendelor.util.Icons;
import fendelor.util.PropertyManagerMe;
import shared.onyx.util.VectorNS;

/*
 * Some explanations:
 * - ViewPoints: Is the temporary vector with the TrackPoints to be drawn (either the clipped
 * track or, in path mode, all smart track points).
 * 
 * - Path: In path mode the track is collected into path objects which are redrawn with an offset
 * as long as the track has not changed. In GuiMaster.PERSPECTIVE_VIEW the path is rebuilt on every draw.
 * 
 * A component for drawing a track and a current position.
 */
public class TrackDrawingPane extends MapComponentAdapter {
	private static final int DRAW_LINES_THRESHOLD = 8;
    
	public boolean mInvDirection;
	protected int[] mRange=new int[2];
	protected Map mMap;
	public Track mTrack; // may be null
	protected boolean mHasPointerLocation;
	protected VectorNS<TrackPoint> mViewPoints; //Track Points which are needed for Calculation
	protected int mStartPosX, mStartPosY, mCurIdx, mNextIdx, mCurrentNaviPointIdx = -1, mStartPathIdx,mEndPathIdx;
	protected boolean mSelectable, mInvAngle, mMaxDistReached;
	protected boolean mLastPerspectiveView;
	private int mLimit;
	public boolean mHideReticle;

	protected int[] mTrackColor=null;
	protected boolean mEnablePrePath;
	protected Path mPath, mPathCnct;
	protected int[] mXY = new int[2];
	///  x,y,angle of current position
    protected int[] mPosXY= {-1,-1,-1};
	// Number of track points at the last anchor initialisation
	private int mTrackPointCount = -1;
	// Optimization when the visible track has not changed clipping will not be executed again
	protected TrackClipping mTrackClipping = new TrackClipping();
	// Optimization when the last current point has not changed the track will not be redrawn
	private TrackPoint mLastCurrentTrackPoint = null;

 
	/**
	 * Constructor
	 */
	public TrackDrawingPane(IMapComponentHost mapComponentHost,Map map,int[] track_color_reference) {
		super(mapComponentHost);
		mMap = map;
		mViewPoints = new VectorNS<>();
		mTrackColor = track_color_reference;
		// If reading either property throws, the remaining flags keep their default false.
		try {
			mHideReticle=PropertyManagerMe.getInstance().getPropertyInt("trk.navigation")==0;
			mEnablePrePath = PropertyManagerMe.getInstance().getPropertyBool("trk.prepath");
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * The map scale has changed.
	 */
	@Override
	public boolean setDrawingScale(float scale) {
		setDrawingScaleImpl(scale);
		return true;
	}

	/**
	 * Update the map descriptor of the given elements.
	 * @param mapdesc The descriptor to set, when null does nothing.
	 */
	public synchronized void updateMapDescriptor(MapDescriptor mapdesc) {
		if (mapdesc == null || mTrack == null) return;
		mTrack.setMapDescriptor(mapdesc);
		setTrack(mTrack);
		initAnchor();
	}
	
	/**
	 * Sets the reference to the active temporary or record track. It could be "null".
	 * @param track
	 */
	public synchronized boolean setTrack(Track track) {
		// These indices point into the previous track's smart points and are meaningless for a new
		// track.
		mCurIdx = mNextIdx = mCurrentNaviPointIdx = -1;
		if (track!=null)    mTrack = track;
		else {
			super.setEnabled(false);
			mTrack = null;
		}
		// In path mode mViewPoints is taken from the track in initAnchor, so only the clipping
		// result is emptied here.
		if (!GraphicsEx.hasPathMode()) {
			mViewPoints.removeAllElements();
		}
		mTrackClipping.Reset(); // Delete the last clipping information e.g. track size has changed
		mTrackPointCount = -1;
		// delete Path
		mStartPosX=0;
		mStartPosY=0;
		// mPath and mPathCnct are only ever created together, so a non-null mPath implies a
		// non-null mPathCnct.
		if (mPath!=null) {
			mPath.clean();
			mPathCnct.clean();
		}
		mMap.setAirway(0, 0);
		return false;
	}
	
	/**
	 * Scale has changed.
	 */
	@Override
	public void setScale(int scale) {
		super.setScale(scale);
		if (mPath!=null) {
			mPath.clean();
			mPathCnct.clean();
		}
	}

	/**
	 * If component will be not used anymore, delete the airway in the map.
	 */
	@Override
	public void setEnabled(boolean en) {
		super.setEnabled(en);
		if (!en) 
			mMap.setAirway(0, 0);
	}

	/**
	 * Set selected index.
	 * Since the track may get smaller, this value may be thrown away in next draw. 
	 * @param idx The idx to be set
	 */
	public synchronized void setCurrentIdx(int idx) {
		mCurIdx = idx;
	}
	
	/**
	 * Get the selected index
	 * @return  the selected index
	 */
	public synchronized int getCurrentIdx() {
		return mCurIdx;
	}

	/**
	 * Get the selected TrackPoint
	 * @return Trackpoint or null
	 */
	public synchronized TrackPoint getCurrentPoint() {
		if (mTrack!=null && mCurIdx!=-1) {
			final VectorNS<TrackPoint> p = mTrack.getSmartTrackPoints();
			if (p.size() > mCurIdx)	return p.elementAt(mCurIdx);
		}
		return null;
	} 

	/**
	 * Recalculate the view points of the track for the current anchor.
	 */
	@Override
	public synchronized void initAnchor() {
		if (mTrack!=null) {
			if (GraphicsEx.hasPathMode()) {
				mViewPoints = mTrack.getSmartTrackPoints();
			}
			else {
				mTrackPointCount = mTrack.getTrackPointCount();
				if (mTrackPointCount>0) {
					final int ax = getXAnchor(); 
					final int ay = getYAnchor(); 
					// Orientations 0 and 3 use the screen rectangle directly; every other value
					// uses the adjusted box below.
					if (Compass.mOrientation == 0 || Compass.mOrientation == 3) {
						mTrackClipping.clipTrack(mTrack,ax,mWidth+ax,ay,mHeight+ay,mViewPoints,mRange);
					}
					else { // Rotated orientation: widen the clipping area horizontally and narrow it vertically
						int i;
						// Example: 320x480 gives i = 80, so the box is 480 wide and 320 high, the
						// swapped screen size.
						if (mWidth>mHeight)		i = (mWidth-mHeight)/2;
						else					i = (mHeight-mWidth)/2;
						mTrackClipping.clipTrack(mTrack,ax-i,mWidth+ax+i,ay+i,mHeight+ay-i,mViewPoints,mRange);
					}
				}
			}
		}
	}
	/**
	 * Actually draw the component.
	 * @param g the graphics to draw on
	 */
	@Override
	public boolean draw(Graphics g) {
		return draw(g,false,-1,-1);
	}
	
	/**
	 * A null current point counts as unchanged. Points are compared by identity, not by position.
	 */
	private boolean trackHasChanged() {
		final TrackPoint newCurrentTrackPoint = mTrack.getCurrentRecTrackPoint();
		if (newCurrentTrackPoint != null && mLastCurrentTrackPoint != newCurrentTrackPoint)
			return true;
		return false;
	}

	private void drawCurrentPath(Graphics g) {
		drawCurrentPathXY(g,0,0,false);
	}

	/**
	 * With bXY the cached path is drawn shifted by x,y; without it, at the coordinates it was
	 * built with.
	 */
	private void drawCurrentPathXY(Graphics g,int x,int y,boolean bXY) {
		g.setColor(mTrackColor[0]);
		final int pen_size = MapSymbols.TRACK_PEN_SIZE;
		if (mPath!=null && mPath.hasLine()) {
			mPath.setEffect(1, g);
			if (bXY)	mPath.draw(g,x,y);
			else		mPath.draw(g);
			mPath.setEffect(0, g);
			if (mPathCnct!=null && mPathCnct.hasLine()) {
				GraphicsEx.setPenSize(g, pen_size-2);
				mPathCnct.setEffect(3, g);
				if (bXY)	mPathCnct.draw(g,x,y);
				else		mPathCnct.draw(g);
				mPathCnct.setEffect(0, g);
				// Restores TRACK_PEN_SIZE, not whatever pen the caller had set before.
				GraphicsEx.setPenSize(g, pen_size);
			}
		}
	}

	/**
	 * Draw the visible track.
	 * @param g graphics object to draw on
	 * @param forceInitAnchor if true, then force the recalculation of the track area to be shown.
	 * @param xAnchor x anchor, -1 to use the component's anchor.
	 * @param yAnchor y anchor, -1 to use the component's anchor.
	 */
	public synchronized boolean draw(Graphics g, boolean forceInitAnchor,int xAnchor,int yAnchor) {
		if (!mEnabled)
			return false;
		if (mTrack == null)	//No Track -> nothing to do
			return false;
		final int pointCount = mTrack.getTrackPointCount();
		if (pointCount==0)
			return false;
		if (mMap != null) {
			// A changed point count means the clipped view points are stale, so the clip is
			// recomputed.
			if (forceInitAnchor || mTrackPointCount != pointCount) {
				initAnchor();
				mTrackPointCount = pointCount;
			}
		}
		// Start to draw:
		TrackPoint ntp, //next point to the current point
		tp1, // tp1 is used as temporary variable
		ctp, //current selected point
		currentNaviPoint, // point as the navigation aim
		ptp = null; //previous point to the current point
		VectorNS<TrackPoint> pointsVec = mViewPoints; //Get the track point Vector
		int limit = pointsVec.size(); //Const, to get easy access
		Object[] points = pointsVec.getAllElements(); //Get array with all TrackPoints
		if (limit == 0) return false; // Nothing to draw
		int len = points.length;
		ctp = null;
		if (mCurIdx>=0 && len>mCurIdx) // the track may have gotten smaller, so check the index
			ctp=(TrackPoint)points[mCurIdx]; 
		currentNaviPoint = null;
		if (mCurrentNaviPointIdx>=0 && len>mCurrentNaviPointIdx) {// the track may have gotten smaller, so check the index
			currentNaviPoint=(TrackPoint)points[mCurrentNaviPointIdx];
		}
		ntp = null;
		if (mNextIdx>=0  && len>mNextIdx) // the track may have gotten smaller, so check the index
			ntp=(TrackPoint)points[mNextIdx];
		ptp = null;
		int i, ps = MapSymbols.getPointSize()/2;// used by point markers
		boolean markPos = false; // mark current position
		// Calc pens and drawing
		int x=0, y=0;
		int px=0, py=0; // Previous screen coordinates
		final int maxX = mWidth-4;
		final int maxY = mHeight-4;
		final int pen_size = MapSymbols.TRACK_PEN_SIZE;
		final int pen_size_half = pen_size / 2;
		final int track_color = mTrackColor[0];
		// penSize keeps the value returned here and is passed back once the track lines are done.
		final int penSize = GraphicsEx.setPenSize(g, pen_size);
		GraphicsEx.setAntiAlias(g, true);
		final boolean pathMode = GraphicsEx.hasPathMode();
		boolean first = true;
		int ax = xAnchor, ay = yAnchor; //Anchor X
		if (ax == -1) ax = getXAnchor();
		if (ay == -1) ay = getYAnchor();
		int color = g.getColor();
		g.setColor(track_color); //set PEN color
		boolean isIGraphicsEx = g instanceof IGraphicsEx;
		// The first view point's screen position serves as the offset for redrawing a cached path.
		final TrackPoint tp = ((TrackPoint)points[0]);
		mXY[0] = tp.mPixelPosX - ax;
		mXY[1] = tp.mPixelPosY - ay;
		boolean trans = transform(mXY);
		// Any of these forces the cached path to be rebuilt: perspective view or leaving it, a
		// transform, an editable track, a changed view point count, or a new recorded point.
		if (GuiMaster.PERSPECTIVE_VIEW || mLastPerspectiveView ||
			trans ||mTrack.mEditable ||
			mLimit != limit || trackHasChanged()) {
			if (mPath!=null) {
				mPath.clean();
				mPathCnct.clean();
			}
			mLastPerspectiveView = GuiMaster.PERSPECTIVE_VIEW;
		}
		mLimit = limit;
		x = mXY[0];
		y = mXY[1];
		// The path was built relative to the first point, so redrawing it at that point's current
		// position follows panning without a rebuild.
		if (pathMode && mPath != null && !mPath.isClean()) { // path already built: redraw it at the offset of the first point
			drawCurrentPathXY(g,x,y,true);
			if (ctp!=null) {
				markPos=true;
			} else {
				markPos=false;
			}
		}
		else {
			for (i=0; i<limit; i++) {
				// For every point: check, transform and if OK, draw line to existing point
				tp1 = (TrackPoint)points[i];
				// Points whose calcDis to the last accepted point is below 16 are skipped. ptp
				// only advances on accepted points, so a run of close points is measured against
				// the same point.
				if (tp1 != null && (ptp==null || tp1.calcDis(ptp)>=16)) {					
					final boolean hasMetainfo = tp1.mMetaInfo != null;
					if (hasMetainfo && tp1.isNewSegmentSeparator()) {
						// new segment: no line to the previous point
						if (tp1.mPixelPosX <= 0) {
							ptp = null;
							continue;
						}
						// Make a connection to the next segment of the way.
						mXY[0] = tp1.mPixelPosX - ax;
						mXY[1] = tp1.mPixelPosY - ay;
						transform(mXY);
						px = mXY[0];
						py = mXY[1];
						// At a segment break the main path jumps, while the connection path draws
						// the gap, later in a thinner pen and effect 3.
						if (pathMode && !first) {
							mPath.moveTo(px, py);
							mPathCnct.lineTo(px, py);
						}
					}
					
					mXY[0] = tp1.mPixelPosX - ax;
					mXY[1] = tp1.mPixelPosY - ay;
					transform(mXY);
					x = mXY[0];
					y = mXY[1];

					if (first) {
						first = false;
						mStartPosX = x;
						mStartPosY = y;
						if (pathMode) {
							if (mPath == null) {
								mPath = new Path();
								mPathCnct = new Path();
							} else {
								mPath.clean();
								mPathCnct.clean();
							}
							mPath.initTo(x, y);
							mPathCnct.initTo(x, y);
						}
					}
					if (ptp==null) {
						px = x;
						py = y;
						if (pathMode) {
							mPath.moveTo(px, py);
							mPathCnct.moveTo(px, py);
						}
					}
					
					if (ptp!=null) {
						// In flat path mode every segment is added whatever its visibility,
						// because the path is reused while the map is panned.
						if (!GuiMaster.PERSPECTIVE_VIEW && pathMode) {
							mPath.lineTo(x, y); // draw the last bit with Line
							mPathCnct.moveTo(x, y);
						} else if (contains(ptp,ax,ay)) {       // previous point visible
							if (pathMode) {
								mPath.lineTo(x, y);
								mPathCnct.moveTo(x, y);
							} else
								GraphicsEx.drawLine(g, px, py, x, y);
						} else if (contains(tp1,ax,ay)) {       // previous point invisible, current point visible
							if (pathMode) { 
								mPath.moveTo(px, py);
								mPath.lineTo(x, y);
								mPathCnct.moveTo(x, y);
							} else
								GraphicsEx.drawLine(g, px, py, x, y);
						}
					}
					// Unless selectable, the selected point is also marked when the next or
					// previous point is passed.
					if (!markPos && ctp!=null  && ((!mSelectable && (ctp==tp1 || ntp==tp1 || ptp==tp1)) || (mSelectable && ctp==tp1))) {
						markPos = true;
					}
					if (!GuiMaster.PERSPECTIVE_VIEW) {
						if (hasMetainfo && (i==0 || i==limit-1)) {
							g.drawImage(MapSymbols.POINT_RED, x - ps, y - ps, Graphics.LEFT | Graphics.TOP);
						} else if (mTrack.mEditable) {
							g.setColor(255);
							GraphicsEx.setScalingCenter(g, x-2+3, y-2+3);
							g.fillRect(x-2, y-2, 6.0F, 6.0F);
							GraphicsEx.clearScalingCenter(g);
							g.setColor(track_color);
						} else if (!pathMode) {
							g.fillArc(x-pen_size_half, y-pen_size_half, pen_size, pen_size, 0, 360);
						}
					}
					ptp = tp1;
					px = x; 
					py = y; 
				}
			} //for loop
			// The path is extended to the current recorded point only when that point is visible.
			// Otherwise mLastCurrentTrackPoint stays old and trackHasChanged keeps forcing
			// rebuilds.
			if (pathMode) {
				// add new path to the end of the (new) added points
				final TrackPoint current_track_point = mTrack.getCurrentRecTrackPoint();
				if (current_track_point != null && contains(current_track_point,ax,ay)) {
					mXY[0] = current_track_point.mPixelPosX - ax;
					mXY[1] = current_track_point.mPixelPosY - ay;
					transform(mXY);
					mPath.lineTo(mXY[0],mXY[1]);
					mPathCnct.moveTo(mXY[0],mXY[1]);
					mLastCurrentTrackPoint = current_track_point;
				}
				// A single view point gives no line to draw.
				if (limit>1)  drawCurrentPath(g);												
			}
		}
		GraphicsEx.setPenSize(g, penSize);
		if (currentNaviPoint!= null && contains(currentNaviPoint,ax,ay)) {
			mXY[0] = currentNaviPoint.mPixelPosX - ax;
			mXY[1] = currentNaviPoint.mPixelPosY - ay;
			transform(mXY);
			g.drawImage(MapSymbols.POINT_BLUE, mXY[0] - ps, mXY[1] - ps, Graphics.LEFT | Graphics.TOP);
		}

		// Reset the direction point; it is set again when a path is marked
		mTrack.setDirectionPoint(null);
		if (markPos) { // mark the selected position
			if (mHasPointerLocation && mPosXY[0] != -1) {
				// mStartPathIdx and mEndPathIdx index the smart track points, not mViewPoints.
				if (!mTrack.mEditable && mEndPathIdx>0) { // mark path
					if (mEndPathIdx>=mStartPathIdx) {
						mXY[0] = mPosXY[0];
						mXY[1] = mPosXY[1];
						transform(mXY);
						px = mXY[0];
						py = mXY[1];
						g.setColor(MapSymbols.TRACE_COLOR_REFERENCE[0] | 0xff000000);
						pointsVec = mTrack.getSmartTrackPoints();
						len = pointsVec.size();
						Path preTrackPath = null;
						GraphicsEx.setPenSize(g, pen_size-2);
						mTrack.setDirectionPoint(pointsVec.elementAt(mStartPathIdx));
						if (mEnablePrePath) {
							// The marked path starts at the current position and stops at the
							// first point with meta info or a segment separator.
							for (i = mStartPathIdx; i<=mEndPathIdx && i<len; i++) {
								tp1 = pointsVec.elementAt(i);
								if (tp1 == null || 
										tp1.mMetaInfo != null ||
										tp1.isNewSegmentSeparator())
									break;
								mXY[0] = tp1.mPixelPosX - ax;
								mXY[1] = tp1.mPixelPosY - ay;
								transform(mXY);
								x = mXY[0];
								y = mXY[1];
								if (pathMode) {
									// If the loop breaks on its first point, preTrackPath stays
									// null and nothing is drawn.
									if ( i==mStartPathIdx) {
										preTrackPath = new Path();
										preTrackPath.initTo(px, py);
									}
									preTrackPath.lineTo(x, y);
								} else
									GraphicsEx.drawLine(g, px, py, x, y);
								px = x; py = y;
							}
							if (pathMode && preTrackPath!=null) {
								preTrackPath.setEffect(2, g);
								preTrackPath.draw(g);
								preTrackPath.setEffect(0, g);
							}
						}
						GraphicsEx.setPenSize(g, penSize);
					}
				} // draw path
				// In the other case the method returns true without drawing the ring. That is the
				// only true result of this method.
				if (mMaxDistReached || mSelectable || mTrack.mEditable || MapSymbols.POINTER_NAV == null) {
					mXY[0] = mPosXY[0];
					mXY[1] = mPosXY[1];
					transform(mXY);
				}
				else {
					GraphicsEx.setAntiAlias(g, false);
					g.setColor(color);
					return true;
				}
			} else { // SELECTABLE or no current location
				// ctp is non-null here, since markPos is only ever set while ctp != null.
				mXY[0] = ctp.mPixelPosX - ax;
				mXY[1] = ctp.mPixelPosY - ay;
				transform(mXY);
			}
			x = mXY[0]; y = mXY[1];
			// The ring is drawn only strictly inside the component bounds.
			if (x > 0 && x < mWidth && y > 0 && y < mHeight) {
				MapSymbols.drawKringel(g, x, y);
			}
		}
		GraphicsEx.setAntiAlias(g, false);
		g.setColor(color);
		if (mTrack.mEditable) {
			final Image penIcon = Icons.getIcon("pen.svg");
			GraphicsEx.disableScalingOnce(g);
			g.drawImage(penIcon, mXCenter+MapSymbols.TRACK_PEN_SIZE, mYCenter-(penIcon.getHeight()+MapSymbols.TRACK_PEN_SIZE), 0);
		}
		return false;
	}

	/**
	 *  Draw only the current position
	 */
	public void drawPosition(Graphics g) {
		mXY[0] = mPosXY[0];
		mXY[1] = mPosXY[1];
		boolean isIGraphicsEx = g instanceof IGraphicsEx;
		transform(mXY);
		GraphicsEx.setAntiAlias(g, true);
		// MapSymbols.POINTER_NAV must be set; unlike draw, this method does not check it.
		if (mColorSwitch) {
			if (mInvDirection)
				MapSymbols.POINTER_NAV.draw(g, mXY[0],mXY[1],mPosXY[2],true,0xf00000);
			else
				MapSymbols.POINTER_NAV.draw(g, mXY[0],mXY[1],mPosXY[2],true,MapSymbols.TRACE_COLOR_REFERENCE[0]);
		} else
			MapSymbols.POINTER_NAV.draw(g, mXY[0],mXY[1],mPosXY[2],true,0);
		GraphicsEx.setAntiAlias(g, false);
	}

	/**
	 * Mark the last rec location
	 */
	public void drawLastPosition(Graphics g,int ax,int ay) {
		// Forces the clip to be recomputed for the given anchor before marking the point.
		draw(g,true,ax,ay);
		if (mTrack!=null && mColorSwitch) {
			TrackPoint tp = mTrack.getCurrentRecTrackPoint();
			if (tp!=null) {
				boolean isIGraphicsEx = g instanceof IGraphicsEx;
				mXY[0] = tp.mPixelPosX-ax;
				mXY[1] = tp.mPixelPosY-ay;
				transform(mXY);
				MapSymbols.drawBlueDot(g, mXY[0],mXY[1]);
			}
		}
	}
	
	/**
	 * Calculate distance from p1 to p2 
	 * @return Squared pixel distance, capped at 2000000000
	 */
	protected static int calcDis(TrackPoint tp1,TrackPoint tp2) {
		return calcDis(tp1.mPixelPosX,tp1.mPixelPosY,tp2.mPixelPosX,tp2.mPixelPosY);
	}

	/**
	 * Calculate the squared distance from p1 to p2 
	 * @return Squared distance, capped at 2000000000
	 */
	protected static int calcDis(int x1,int y1,int x2,int y2){
		// Long arithmetic keeps the squares from overflowing. Example: dx = 50000, dy = 0 gives
		// 2500000000, which is capped to 2000000000.
		long xq = x1 - x2;
		long yq = y1 - y2;
		long ret = xq*xq + yq*yq;
		return ret > 2000000000 ? 2000000000 : (int)ret;
	}

	/**
	 * Calculates the scaled screen coordinates of the outer point.
	 * @param intp The inner point.
	 * @param outtp The point to calculate for the outer coordinate.
	 * @return scaled x and y of outtp relative to the anchor.
	 */
	protected int[] getOuterPoint(TrackPoint intp, TrackPoint outtp) {
		// Uses the component anchor and scaleX/scaleY rather than transform.
		int outx = outtp.mPixelPosX - getXAnchor();
		int outy = outtp.mPixelPosY - getYAnchor();
		outx = scaleX(outx);
		outy = scaleY(outy);
		return new int[]{outx, outy};
	}

	/**
	 * Check if a point is inside the component.
	 * @param tp the TrackPoint to check
	 */
	protected boolean contains(TrackPoint tp) {
		return contains(tp,getXAnchor(),getYAnchor());
	}

	/**
	 * Check if a point is inside the component.
	 * @param tp the TrackPoint to check
	 */
	protected boolean contains(TrackPoint tp,int ax,int ay) {
		if (Compass.mOrientation == 0 || Compass.mOrientation == 3)
			return tp!=null && 
			tp.mPixelPosX>=ax && tp.mPixelPosX<=(mWidth+ax) && 
			tp.mPixelPosY>=ay && tp.mPixelPosY<=(mHeight+ay);
		// In rotated orientations the x bounds widen by mOffset and the y bounds narrow by it,
		// matching the clipping box in initAnchor.
		return tp!=null && 
				(tp.mPixelPosX+mOffset)>=ax && (tp.mPixelPosX-mOffset)<=(mWidth+ax) && 
				(tp.mPixelPosY-mOffset)>=ay && (tp.mPixelPosY+mOffset)<=(mHeight+ay);
	}

	/**
	 * @return the txt to show when current point isn't selected
	 */
	@Override
	public String getTxt() {
		return "";
	}

	/**
	 * Internally called by the source for further processing.
	 * @param key
	 * @param key_code
	 * @return always 0
	 */
	@Override
	public int keyAction(int key, int key_code) {
		return 0;
	}

	/**
	 * Nothing to release.
	 */
	public void finish() {}

	/**
	 * @return current track
	 */
	public Track getTrack() {
		return mTrack;
	}

	@Override
	public boolean useMapAnchor() {
		return true;
	}
}
