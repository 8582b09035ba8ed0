/*
 * Builds a scrollable vertical table of tiles, each with an icon, a large value text and a small
 * caption. layout sorts the items by priority and then by creation order. It puts normal items two
 * to a row at half width, and each enlarged item alone on its own row at full width. An unpaired
 * item gets a blank partner. Tile widths come from a static width that the constructor sets and
 * that initSize updates before it lays out again, so items added or changed show only after the
 * next layout call.
 */
package onyx.gui.widget;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.microedition.lcdui.DisplayLayout;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextView2;
import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.WidgetFrame;
import onyx.onyxandroid.R;
import onyx.util.LibMain;

import onyx.microedition.lcdui.WidgetStatus;
import fendelor.util.IconState;
import onyx.util.MathUtil;

/**
 * The class uses one row of two widgets (class TableItem) per line. Additionally
 * the enlargement option allows to present one element in one line (full width), which is
 * called as enlarged item. The table will always use full width.
 *
 */
public class DynamicTable extends WidgetFrame 
{
  /**
   * Static, so all tables and their items share it; whichever table was last built or resized sets
   * the width every tile uses.
   */
  private static int mMaxWidth;
  private static int nextId;

  /**
   * Increments before returning, so the first item gets id 1; these ids give the creation order
   * that compareTo uses to break ties.
   */
  private static int getNextId()
  {
    nextId++;
    return nextId;
  }
  
  /**
   * The item stays off screen until layout runs.
   */
  public void addItem( TableItem item )
  {
    mList.add( item );
  }

  public boolean hasItem( TableItem item )
  {
    return mList.contains( item );
  }
  
  public void removeItems()
  {
    mList.clear();
  }
  
  @Override
  public void initSize( int width, int height )
  {
    super.initSize( width, height );
    // Must be set before layout, because layoutParams reads this width for every tile.
    mMaxWidth = width;
    layout();
  }

  private LinearLayout mTable;
  private ScrollView mScrollView;
  private ArrayList<TableItem> mList;
  
  public static class TableItem implements Comparable<TableItem> 
  {
    public int mPriority = 1;
    private int mItemId;
    private LinearLayout mView;
    private TextView2 mText;
    private TextView mDescText;
    public boolean mEnlargement;
    private int mTextHeight;
    private int mDescTextHeight;
    private int mHeight;
    private ImageView mIcon;
    
    public TableItem( String iconName, String text )
    {
      this( createImage( iconName ), text );
    }
    
    public TableItem( Image icon, String text )
    {
      mItemId = getNextId();

      mView = new LinearLayout( MIDlet.getContext() );
      mView.setOrientation( LinearLayout.HORIZONTAL ); // single row
      mView.setGravity( Gravity.CENTER_VERTICAL );
      
      mText = new TextView2();
      mDescText = new TextView( MIDlet.getContext() );

      // without an icon the sizes are taken from the default icon
      int iconSize = ( icon != null ? icon : createImage( "" ) ).getHeight();
      // All text sizes scale from the icon height; for a 48 px icon, the quarter is 12, so the
      // height is 60, the value text 36 and the caption 12.
      int iconQuad = iconSize / 4;

      mHeight = iconQuad * 5;
      mTextHeight = iconQuad * 3;
      mDescTextHeight = iconQuad;

      // icon
      mIcon = new ImageView( MIDlet.getContext() );

      // A tap on the icon calls openOptions, which has an empty body in this class.
      mIcon.setOnClickListener( new View.OnClickListener()
      { 
          @Override
          public void onClick(View v) 
          {
            openOptions();
          }
      });

      // With no icon the view stays empty, but the sizes above still come from the default icon.
      if ( icon != null )
        mIcon.setImageBitmap( icon.mBitmap );
      mIcon.setPadding( mDescTextHeight / 2, 4, 0,4 );
      mView.addView( mIcon );

      // add label
      LinearLayout tvw = new LinearLayout( MIDlet.getContext() );
      tvw.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT ) );
      
      tvw.setOrientation( LinearLayout.VERTICAL );
      tvw.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL );
      
      mText.setText( "00.00" );
      mText.setTextSize( mTextHeight );
      mText.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL );
      mText.setTextColor( 0xFF053868 );
      mText.setIncludeFontPadding( false );
      mText.setPadding( 0, 0, 0, 0 );
      tvw.addView( mText );
      
      mDescText.setText( text );
      mDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDescTextHeight );    // size in pixels
      mDescText.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL );
      mDescText.setTextColor( 0xFF053868 );
      mDescText.setIncludeFontPadding( false );
      
      tvw.addView( mDescText );
      mView.addView( tvw );
      
      mView.setBackgroundResource(R.drawable.gradient_box);
      mView.setClickable(true);
    }
       
    public void setText( String text )
    {
      mText.setText( text );
    }
    
    /**
     * Doubles the value text size; the wider full-row size takes effect only when layoutParams
     * runs during the next layout.
     */
    public void setEnlargement( boolean enable )
    {
      mEnlargement = enable;
      int size = enable ? (mTextHeight *2) : mTextHeight;
      mText.setTextSize( size );
    }

    public void setPriority( int prio )
    {
      mPriority = prio;
    }
    
    // higher priority first, then by creation order
    @Override
    public int compareTo( TableItem b )
    {
      if ( null != b )
      {
        if ( b.mPriority == mPriority)
          return MathUtil.compare( mItemId, b.mItemId);
        return MathUtil.compare( b.mPriority, mPriority);
      }

      return 1;
    }
  
    public void layoutParams()  // enlarged items use the full width, others half of it
    {
      // Height comes from the actual line heights of both texts plus 6 px; with a width of 480, an
      // enlarged tile is 470 wide and a half tile 235.
      int height = mText.getLineHeight() + mDescText.getLineHeight() + 6;
      int width = ( mEnlargement == true ) ?  ( mMaxWidth - 10 ) : ( ( mMaxWidth / 2 ) - 5 );
      LinearLayout.LayoutParams laytPar = new LinearLayout.LayoutParams( width, height );
      laytPar.rightMargin = ( mEnlargement == true ) ? 0 : 6;
      laytPar.bottomMargin = 6;
      mView.setLayoutParams( laytPar );
    }
      
    public Object getView()
    {
    	return mView;
    }
    
    /**
     * Looks up the named icon in the list style set, in its default state.
     */
    private static Image createImage( String iconName )
    {
      return LibMain.getContext().getIcon( 
          LibMain.getContext().getIconStyleSet().ListsStyle, IconState.Default, iconName );
    }

	public void openOptions() {
	}    
  }

  public DynamicTable( String headLine ) 
  { 
    super( headLine, false, true );
    mTable = new LinearLayout( getContext() );
    mTable.setOrientation( LinearLayout.VERTICAL );
    mTable.setPadding( 0, 0, 0, 0 );
    mScrollView = new ScrollView( MIDlet.getContext() );
    mScrollView.addView( mTable );
    mList = new ArrayList<DynamicTable.TableItem>();
    // This is the starting width until initSize replaces it.
    mMaxWidth = DisplayLayout.getWidgetsWidth();
    setContentView( mScrollView );
  };
  
  
  @Override
  public void onWidgetStatusChanged( WidgetStatus status )
  {
  }
  
	public void layout()
	{
		// Sorts mList in place, so the stored order changes too.
		Collections.sort( mList ); // sort by priority
		mTable.removeAllViews();
		TableItem pending = null;

		for ( TableItem elem : mList )
		{
		  View view = (View) elem.getView();

			// An Android view can have only one parent, and an earlier layout left each tile
			// inside an old row; detaching it here stops addView from throwing.
			if ( ( view.getParent() instanceof LinearLayout ) )
			{
				((LinearLayout) view.getParent()).removeView( view );
			}
				
			if ( elem.mEnlargement )
			{
				// A waiting half tile is flushed into its own row first, so rows keep the sorted
				// order; the order A, B enlarged, C gives rows [A, blank], B, [C, blank].
				if ( pending != null )
				{
					createRowWith2Entries( pending, null );
					pending = null;
				}					
				elem.layoutParams();
				mTable.addView( view );
				continue;
			}
			if ( pending != null )
			{
				createRowWith2Entries( pending, elem );
				pending = null;
			}
			else
			{
				pending = elem;									
			}
		}
		
		// An odd number of normal items leaves one waiting at the end, and it gets a blank
		// partner.
		if ( pending != null )
		{
			createRowWith2Entries( pending, null );
			pending = null;
		}
	}

	private void createRowWith2Entries( TableItem ele1, TableItem ele2 )
	{
	  // A null slot gets a blank tile, so every row holds two half-width tiles and the left tile
	  // keeps its width and position.
	  if ( ele1 == null )
	    ele1 = createEmpty();
	  if ( ele2 == null )
      ele2 = createEmpty();
    LinearLayout line = new LinearLayout( getContext() );
    ele1.layoutParams();
    line.addView( (View) ele1.getView() );
    ele2.layoutParams();
    line.addView( (View) ele2.getView() );
    mTable.addView( line );
	}

  private TableItem createEmpty()
  {
    TableItem emptyElement = new TableItem( (Image) null, "" );
    // This color has a zero alpha byte, so the blank tile's placeholder value text is fully
    // transparent.
    emptyElement.mText.setTextColor( 0xFFFFFF );
    return emptyElement;
  }
	
	@Override
	public String getIconName()
	{
		return null;
	}
};
