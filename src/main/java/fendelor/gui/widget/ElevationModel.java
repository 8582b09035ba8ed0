/*
 * Shows a track's elevation graph as a widget and marks a current position on it. Up to API 14
 * (OLD) the content is a single GraphCanvas plus a command that opens a full TrackInfo screen; on
 * newer versions a TrackGraphDrawer supplies a legend above a fixed y axis and a horizontally
 * zoomable x axis with a zoom button. The content is rebuilt from scratch by the constructor, by
 * every initSize and, through the menu, after each options change. Positions set while the widget
 * is not current wait in mPos and mInitPos.
 */
package fendelor.gui.widget;

import android.animation.ValueAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DisplayLayout;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.HorizontalZoomScrollView;
import onyx.microedition.lcdui.WidgetFrame;
import onyx.microedition.lcdui.WidgetStatus;

import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.track.GraphCanvas;
import fendelor.track.Track;
import fendelor.track.TrackInfo;
import fendelor.track.TrackInfoBuilder;
import fendelor.track.graph.GraphOptions;
import fendelor.track.graph.TrackGraphDrawer;
import fendelor.util.IconState;
import fendelor.util.Icons;

public class ElevationModel extends WidgetFrame implements CommandListener {
	private TrackGraphDrawer mGraphDrawer;
	private GraphCanvas mGraphView;
	private Coordinate mPos;
	private Track mTrack;
	private Command mShowBigElevationModel=new Command(
			"Große Ansicht",Command.OK,2);
	private int mWidth;
	private int mHeight;
	/**
	 * Build.VERSION.SDK holds the API level as a string.
	 */
	private static boolean OLD=Integer.parseInt(Build.VERSION.SDK)<=14;
	private GraphOptions mMenu;
	private boolean mInitPos;
	private boolean mZoomEnabled;
	
	public ElevationModel(Track track) {
		super(StringTable.mTrackStatistic_Diagramm,false,true);
	  mTrack=track;
		mWidth=DisplayLayout.getWidgetsWidth();
		mHeight=DisplayLayout.getWidgetsHeight();
		
		// After the options menu handles a command, the graph is rebuilt at the stored size so the
		// new options take effect.
		mMenu=new GraphOptions() {
			public void commandAction(Command c, Displayable d) {
				super.commandAction(c, d);
				initSize(mWidth, mHeight);
			}
		};
		
		if(OLD) {
			setContentView(createContentViewOld());
		} else {
			setContentView(createContentView());
		}
	}

	public void initSize(int width, int height) {
	  super.initSize(width, height);
	  mWidth=width;
	  mHeight=height;
		if(OLD) {
			setContentView(createContentViewOld());
		} else {
			setContentView(createContentView());
		}
	}

	/**
	 * Reference comparison: a new Coordinate object marks the position pending even if equal in
	 * value. While current, the position goes straight to whichever graph exists and the flag is
	 * cleared; otherwise the GraphCanvas picks it up later in initPos.
	 */
	public void setPos(Coordinate c) {
		if(mPos!=c) {
			mPos=c;
			mInitPos=true;
		}
		if(isCurrentWidget()) {
			mInitPos=false;
			if (mGraphDrawer!=null) {
				mGraphDrawer.setPos(c);
			}
			if(mGraphView!=null) { 
				mGraphView.setPos(c);
			}
			postInvalidate();
		}
	}

	public void onWidgetStatusChanged(WidgetStatus newStatus) {
	}
	
	@SuppressWarnings("deprecation")
	private void setBg(ImageButton btn, Drawable drw) {
		// View.setBackground exists only from API 16, so older versions use the deprecated
		// setBackgroundDrawable.
		if (Integer.parseInt(Build.VERSION.SDK)<16) {
			btn.setBackgroundDrawable(drw);
		} else {
			btn.setBackground(drw);
		}
	}
	
	private View createContentView() {
		final BitmapDrawable btNormal;
		final BitmapDrawable btSelected;
		
		// A new drawer per build; the x axis starts as wide as the widget minus the y axis column.
		mGraphDrawer=new TrackGraphDrawer(mTrack,mMenu);
		final Canvas xAxisView=mGraphDrawer.getXAxisView();
		xAxisView.setMinimumWidth(mWidth-mGraphDrawer.getWidthY());
		View yAxisView=mGraphDrawer.getYAxisView();
		yAxisView.setMinimumWidth(mGraphDrawer.getWidthY());
		View legendView=mGraphDrawer.getLegendView();
		FrameLayout flayout=new FrameLayout(MIDlet.getContext());
		LinearLayout graphLayout=new LinearLayout(MIDlet.getContext());
		LinearLayout legendLayout=new LinearLayout(MIDlet.getContext());
		legendLayout.setOrientation(LinearLayout.VERTICAL);
		btNormal=new BitmapDrawable(MIDlet.getContext().getResources(),Icons.getIcon(Icons.mIconStyleSet.ScaleOverlayStyle,IconState.Default,"lupe1.svg").mBitmap);
		btSelected=new BitmapDrawable(MIDlet.getContext().getResources(),Icons.getIcon(Icons.mIconStyleSet.ScaleOverlayStyle,IconState.Default,"lupe2.svg").mBitmap);
		final ImageButton mZoomButton=new ImageButton(getContext());
		// Alpha 48 of 255 leaves the zoom icons mostly see-through over the graph.
		btNormal.setAlpha(48);
		btSelected.setAlpha(48);
		setBg(mZoomButton,btNormal);
		
		final HorizontalZoomScrollView zoomView=new HorizontalZoomScrollView() {
			// Called with the zoomed width: the x axis takes that width, which is then compared
			// with the scroll view's own width. Equal means unzoomed and shows the normal icon;
			// any other width shows the selected icon, switched once per zoom thanks to
			// mZoomEnabled.
			public void onWidthChanged(int width) {
				xAxisView.setMinimumWidth(width);
				xAxisView.repaint();
				super.onWidthChanged(width);
				int w=getWidth();
				if(w==width) {
					ElevationModel.this.setBg(mZoomButton,btNormal);
					mZoomEnabled=false;
				} else if(!mZoomEnabled) {
					ElevationModel.this.setBg(mZoomButton,btSelected);
					mZoomEnabled=true;
				}
			}
		};
		
		// animB zooms in from scale 1 to 2 and animL back out, each over 300 ms; the shared
		// listener sets the width to view width times scale, e.g. 400 px at 1.5 gives 600.
		final ValueAnimator animB = ValueAnimator.ofFloat(1,2);
		final ValueAnimator animL = ValueAnimator.ofFloat(2,1);
		ValueAnimator.AnimatorUpdateListener listener=new ValueAnimator.AnimatorUpdateListener() {
	    public void onAnimationUpdate(ValueAnimator animation) {
	    	float scale=(Float)animation.getAnimatedValue();
        zoomView.mScale=scale;
	    	zoomView.onWidthChanged((int) (zoomView.getWidth()*scale));
	    }
		};
		animB.addUpdateListener(listener);
		animB.setDuration(300);
		animL.addUpdateListener(listener);
		animL.setDuration(300);
		mZoomButton.setOnClickListener(new View.OnClickListener() {
			@Override
      public void onClick(View v) {
				if(mZoomEnabled) {
					animL.start();
				} else {
					animB.start();
				}
      }});
    FrameLayout.LayoutParams param;
    int width;
    // View.getMinimumWidth exists only from API 16, so older versions take the width from the
    // drawer.
    if(Integer.parseInt(Build.VERSION.SDK)<16) {
    	width=mGraphDrawer.getWidthY();
    } else {
    	width=yAxisView.getMinimumWidth();
    }
		graphLayout.addView(yAxisView,new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));
		zoomView.setView(xAxisView);
		param=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		// Places the button 45 dp in from the right edge and 100 dp up from the bottom of the
		// graph area.
		param.leftMargin=mWidth-width-MIDlet.dpToPx(45);
		param.topMargin=mHeight-MIDlet.dpToPx(100);
		flayout.addView(zoomView);
		flayout.addView(mZoomButton,param);
		graphLayout.addView(flayout);
		legendLayout.setOrientation(LinearLayout.VERTICAL);
		legendLayout.addView(legendView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,mGraphDrawer.getFontHeight()));
		legendLayout.addView(graphLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		return legendLayout;
	}

	private View createContentViewOld() {
		// initPos applies a position set while the widget was not current, once, then clears the
		// flag.
		mGraphView=new GraphCanvas() {
			public void initPos() {
				if(mInitPos) {
					setPos(ElevationModel.this.mPos);
					mInitPos=false;
				}
			}
		};
		mGraphView.setTrack(mTrack);
		postInvalidate();
		setCommandListener(this);
		addCommand(mShowBigElevationModel);
		return mGraphView;
	}
	
  public void commandAction(Command cmd, Displayable d) {
  	// Acts only in the OLD layout, where mGraphView exists, and only while it is viewable.
  	if(cmd==mShowBigElevationModel && mGraphView!=null && mGraphView.isViewable()) {
  		TrackInfo bigInfo=TrackInfoBuilder.createInstance(mGraphView.getTrack());
  		bigInfo.setPos(mPos);
  		GuiMaster.getDefaultDisplay().setCurrent(bigInfo);
  	}
	}
  
  public boolean onMenu() {
  	mMenu.showDisplayable(null);
  	return true;
  }
}
