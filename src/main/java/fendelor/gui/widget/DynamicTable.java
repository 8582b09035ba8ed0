/*
 * Shows a scrollable column of tiles, each a TableItem with an icon, a large value text and a
 * small description under it. Items are kept in mList and reach the screen only through layout(),
 * which sorts them by priority, gives each enlarged tile its own row and pairs the rest two per
 * row. Tile widths come from mMaxWidth, which the constructor and initSize write and
 * TableItem.layoutParams reads. addItem, removeItems and setEnlargement change no views by
 * themselves; the screen catches up on the next layout(), which initSize runs.
 */
package fendelor.gui.widget;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import javax.microedition.lcdui.DisplayLayout;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextView2;
import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.WidgetFrame;
import onyx.microedition.lcdui.WidgetStatus;

import fendelor.apps.navBrowser.R;
import fendelor.gui.AlertBox;
import fendelor.util.IconState;
import fendelor.util.Icons;

public class DynamicTable extends WidgetFrame {
  private ScrollView mScrollView=new ScrollView(MIDlet.getContext());
  private LinearLayout mTable=new LinearLayout(getContext());
  private ArrayList<TableItem> mList;
  /**
   * Static, so one value is shared by every table and every tile; the latest constructor or
   * initSize call sets the width all tiles are sized against.
   */
  private static int mMaxWidth;

  public static class TableItem implements Comparable<TableItem> {
    public int mPriority=1;
    
    private LinearLayout mView;
    private TextView2 mText;
    private TextView mDescText;
    private ImageView mIcon;
    private int mHeight;
    private int mTextHeight;
    private int mDescTextHeight;
    public boolean mEnlargement;

    public TableItem(Image img,String desc) {
      mView=new LinearLayout(MIDlet.getContext());
      mView.setOrientation(LinearLayout.HORIZONTAL);
      mView.setGravity(Gravity.CENTER_VERTICAL);
      mText=new TextView2(); 
      mDescText=new TextView(MIDlet.getContext()); 
      int imgHeight=img.getHeight();
      // Sizes derive from the icon height with integer division: a 64 px icon gives 80, 48 and 16,
      // while a 30 px icon gives 35, 21 and 7 because 30/4 is 7.
      mHeight=imgHeight/4*5;
      mTextHeight=imgHeight/4*3;
      mDescTextHeight=imgHeight/4;
      LinearLayout textLayout=new LinearLayout(MIDlet.getContext());
      textLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
      textLayout.setOrientation(LinearLayout.VERTICAL);
      textLayout.setGravity(Gravity.CENTER);
  
      mIcon=new ImageView(MIDlet.getContext());
      mIcon.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			openOptions();
		}});
      mIcon.setImageBitmap(img.mBitmap);
      mIcon.setPadding(mDescTextHeight/2,4,0,4);
      mView.addView(mIcon);
      mText.setText("00.00");
      mText.setTextSize(mTextHeight);
      mText.setGravity(Gravity.CENTER);
      mText.setTextColor(0xFF053868);
      mText.setIncludeFontPadding(false);
      mText.setPadding(0,0,0,0);
      textLayout.addView(mText);
      
      mDescText.setText(desc);
      // The description size is given in pixels explicitly, so it matches the derived height.
      mDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDescTextHeight);
      mDescText.setGravity(Gravity.CENTER);
      mDescText.setTextColor(0xFF053868);
      mDescText.setIncludeFontPadding(false);
      textLayout.addView(mDescText);

      mView.addView(textLayout);
      mView.setBackgroundResource(R.drawable.gradient_box);
      mView.setClickable(true);
    }

    public TableItem(String icon,String desc) {
      this(Icons.getIcon(Icons.mIconStyleSet.ListsStyle,IconState.Default,icon),desc);
    }

    public void setText(String txt) {
      mText.setText(txt);
    }
    
    public void openOptions() {
      AlertBox.showInfo2("Konfig","Item");
    }

    /**
     * Only the text size changes, doubled when enlarged; the tile's width and row placement follow
     * on the next layout().
     */
    public void setEnlargement(boolean enlargement) {
      mEnlargement=enlargement;
      int textSize;
      if(enlargement) {
        textSize=mTextHeight*2;
      } else {
        textSize=mTextHeight;
      }
      mText.setTextSize(textSize);
    }

    public void setPriority(int priority) {
      mPriority=priority;
    }

    /**
     * Sorts by descending priority: a higher mPriority compares as smaller and comes first, so
     * priorities 1, 3, 2 sort as 3, 2, 1. Equal priorities return 0 and, since Collections.sort is
     * stable, keep their insertion order.
     */
    public int compareTo(TableItem other) {
      if(other!=null) {
        if(other.mPriority==mPriority) {
          return 0;
        } else if(other.mPriority>mPriority) {
          return 1;
        } else if(other.mPriority<mPriority) {
          return -1;
        }
      }
      return 1;
    }

    public void layoutParams() {
      // Height is the two current line heights plus 6 px, so it follows the text sizes and must be
      // recomputed after setEnlargement.
      int height=mText.getLineHeight()+mDescText.getLineHeight()+3*2;
      int width;
      // With mMaxWidth 480 an enlarged tile is 470 wide (the table's 5 px padding on each side), a
      // normal one 235 plus a 6 px right margin, two per row.
      if (mEnlargement) {
        width=mMaxWidth-5*2;
      } else {
        width=mMaxWidth/2-5;
      }
      LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(width,height);
      param.rightMargin=mEnlargement?0:3*2;
      param.topMargin=3*2;
      mView.setLayoutParams(param);
    }

    public Object getView() {
      return mView;
    }
  }

  public DynamicTable(String title) {
    super(title,false,true);
    mTable.setOrientation(LinearLayout.VERTICAL);
    mTable.setPadding(5,5,5,5);
    mScrollView.addView(mTable);
    mList=new ArrayList<TableItem>();
    mMaxWidth=DisplayLayout.getWidgetsWidth();
    setContentView(mScrollView);
  }

  public void addItem(TableItem item) {
    mList.add(item);
  }

  /**
   * TableItem does not override equals, so only the same instance matches.
   */
  public boolean hasItem(TableItem item) {
    return mList.contains(item);
  }

  public void removeItems() {
    mList.clear();
  }

  public void onWidgetStatusChanged(WidgetStatus status) {
  }

  public void initSize(int width, int height) {
    super.initSize(width, height);
    mMaxWidth=width;
    layout();
  }

  /**
   * Rebuilds the table from mList on each call. With the sorted order normal A, enlarged B, normal
   * C, A waits as the partial item, B gets its own row, then A and C share the next row, so an
   * enlarged tile can appear above a normal tile of higher priority.
   */
  public void layout() {
    TableItem lastPartialItem=null;
    Collections.sort(mList);
    mTable.removeAllViews();
    // enlarged items get a full line, the others are paired two per line
    for(TableItem item:mList) {
      View view=(View)item.getView();
      // Android refuses to add a view that still has a parent, and removeAllViews left the tiles
      // inside the old row layouts, so each tile is detached first.
      if(view.getParent() instanceof LinearLayout) {
        LinearLayout parentLine=(LinearLayout) view.getParent();
        parentLine.removeView(view);
      }
      if(item.mEnlargement) {
        item.layoutParams();
        mTable.addView(view);
      } else if(lastPartialItem==null) {
        lastPartialItem=item;
      } else {
        LinearLayout line=new LinearLayout(getContext());
        lastPartialItem.layoutParams();
        line.addView((View)lastPartialItem.getView());
        item.layoutParams();
        line.addView((View)item.getView());
        mTable.addView(line);
        lastPartialItem=null;
      }
    }
    // An odd number of normal tiles leaves one unpaired; it gets a row alone at half width.
    if(lastPartialItem!=null) {
      LinearLayout line=new LinearLayout(getContext());
      lastPartialItem.layoutParams();
      line.addView((View)lastPartialItem.getView());
      mTable.addView(line);
    }
  }
}
