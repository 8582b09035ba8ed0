/*
 * Presents a form of items as an Android AlertDialog. Each item's view goes into a vertical
 * LinearLayout inside a ScrollView, and a Vector of Items is kept alongside it in the same order.
 * Non-back commands are kept ordered by priority: one or two of them appear directly on the dialog
 * buttons, and more go into a context menu on the item list, while BACK, CANCEL and EXIT commands
 * take over the negative button. Key and window focus events map the focused view up its parents
 * to an Item, which becomes the current item whose own commands join that menu. In widget mode a
 * WidgetFrame, built once, wraps the same scroll view and forwards menu and command calls back to
 * this dialog.
 */
package javax.microedition.lcdui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.IOverlayDisplayable;
import onyx.microedition.lcdui.IWidget;
import onyx.microedition.lcdui.VisualisationMode;
import onyx.microedition.lcdui.WidgetFrame;
import onyx.microedition.lcdui.WidgetStatus;
import onyx.microedition.lcdui.showparams.ShowDisplayableParameter;

import fendelor.apps.navBrowser.R;
import fendelor.lang.StringTable;

public class FormLegacy extends AlertDialog implements Displayable, IOverlayDisplayable {

	private ItemStateListener mItemStateListener = null;

	/**
	 * Non-back commands in ascending priority order; back-type commands are kept in mBACK instead
	 * and never enter this list.
	 */
	private Vector<Command> mCommands = new Vector<Command>();
	
	// List of items in the form
	private Vector<Item> mItems = new Vector<Item>();
	
	// The layout that shows the items
	public LinearLayout mItemList;

	// Current focused item
	private Item mCurrentItem;
	
	// Current focused View
	private View mCurFocusView;

	// Scrollview holding the item list
	public ScrollView mScrollView;

	/**
	 * Self-reference for the anonymous listeners below, where a bare this would mean the listener.
	 */
	private FormLegacy This = this;
	
	public LinearLayout mMainLayout;

	private Title mTitle;
    private boolean mCustomTitle; 

	// Makes sure super.onCreate() runs only once, while the option buttons
	// are set up again on every onCreate() call.
	private boolean mNewCreated = true;

	/**
	 * Command shown on and reported by the negative button; the last BACK, CANCEL or EXIT command
	 * passed to addCommand replaces it.
	 */
	private Command mBACK = Displayable.BACK_CMD;
	
	/**
	 * Set once a back-type command is added; initOptionButton shows the negative button only when
	 * this is true.
	 */
	private boolean mHasBack;
	
	/**
	 * Set by the first non-back command; it stops onKeyDown reporting BACK_CMD and decides whether
	 * dismiss() closes the dialog.
	 */
	private boolean mHasCommands;

	private CommandListener mCommandListener;
	
	private WidgetFrame mWidgetFrame;
	
	private VisualisationMode mVisualisationMode;
	
	/**
	 * Read only when getWidget builds the frame, so changing it after the frame exists does not
	 * reach the frame.
	 */
	private boolean mHideable = true;
	
	private String mTitleTxt;
	
	private DisplayableHelper mDisplayableHelper;

	/**
	 * Serves as a context menu item title, so onMenuItemSelected can get back the command and the
	 * item it belongs to; its text is the command's own text.
	 */
	private class CommandAndItem implements CharSequence {
		
		public Command mCommand;
		public Item mItem;

		public CommandAndItem(Command cmd, Item item) {
			mCommand = cmd;
			mItem = item;
		}

		/**
		 * Item commands go only to the item's ItemCommandListener and form commands only to the
		 * form listener; returns false when that listener is missing, with no fallback to the
		 * other.
		 */
		public boolean execute(Displayable displayable, CommandListener listener) {
			if (mItem != null) {
				ItemCommandListener itemListener = mItem.getItemCommandListener();
				if (itemListener != null) {
					itemListener.commandAction(mCommand, mItem);
					return true;
				}
			} else if (listener != null) {
				listener.commandAction(mCommand, displayable);
				return true;
			}
			return false;
		}

		@Override
		public String toString() {
			return mCommand.toString();
		}

		@Override
		public CharSequence subSequence(int start, int end) {
			return mCommand.subSequence(start, end);
		}

		@Override
		public char charAt(int index) {
			return mCommand.charAt(index);
		}

		@Override
		public int length() {
			return mCommand.length();
		}
		
	}


	public FormLegacy(String title) {
		this(title, (String)null);
	}

	/**
	 * With a null button_title the scroll view is the whole dialog content; otherwise it is fixed
	 * at half the screen height (an 800 px screen gives 400 px) with a centred text line below it.
	 */
	public FormLegacy(String title, String button_title) {
		super(MIDlet.getContext());
		
		setInverseBackgroundForced(true);

		mTitleTxt = title;
		setTitle(title);
		setCancelable(true);

		mItemList = new LinearLayout(getContext());
		mItemList.setOrientation(LinearLayout.VERTICAL);
		
		mItemList.setScrollContainer(true);

		mScrollView = new ScrollView(getContext());
		mScrollView.setBackgroundResource(R.drawable.gradient_box_nocorner);
		mScrollView.setPadding(MIDlet.dpToPx(5), 0 , MIDlet.dpToPx(5), MIDlet.dpToPx(5));
		mScrollView.addView(mItemList);
		
		if(null==button_title)  //normal dialog
			setView(mScrollView);
		else //dialog with bottom button
		{
			final int max_height = (MIDlet.getScreenHeight()/2);
			final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, max_height);
			mScrollView.setLayoutParams(param);
			
			mMainLayout = new LinearLayout(getContext());
			mMainLayout.setOrientation(LinearLayout.VERTICAL);
			
			final TextView buttonTitle = new TextView(getContext());
			buttonTitle.setGravity(Gravity.CENTER);
			final LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonTitle.setLayoutParams(param2);
			buttonTitle.setText(button_title);
			
			mMainLayout.addView(mScrollView);
			mMainLayout.addView(buttonTitle);
			
			setView(mMainLayout);
		}

		// mBACK is read when the button is clicked, so a back command added later is the one
		// reported; the dialog closes before the listener runs.
		this.setButton(AlertDialog.BUTTON_NEGATIVE, mBACK,
			new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog,
						int whichButton)
				{
					This.close();
					if (mCommandListener != null)
						mCommandListener.commandAction(mBACK, This);
				}
			}
		);

		// No commands: nothing happens. One or two: the first command is reported, since a second
		// one sits on the neutral button. Three or more: the command menu opens.
		this.setButton(AlertDialog.BUTTON_POSITIVE, StringTable.mWmList_Options,
			new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog,	int whichButton)
				{
					if ( mCommands.size() == 0 )
						return;

					else if ( mCommands.size() <= 2 )
					{
						if (mCommandListener != null)
							mCommandListener.commandAction(mCommands.firstElement(), This);
					}
					else
						This.openContextMenu();
				}
			}
		);
		
		// The context menu of the item list lists the commands
		registerForContextMenu(mItemList);

	}

	/**
	 * Without parameters it scales in from the top left; the top offset is 3 dp plus topOffset,
	 * e.g. 6 px at density 2 plus 40 gives 46 px.
	 */
	@Override
	public void showTopAnimated(Displayable disp, int topOffset, AnimationParameters parameters) {
		if(null==mDisplayableHelper)
			mDisplayableHelper = new DisplayableHelper(this);

		if(null==parameters)
			parameters = new AnimationParameters(AnimationParameters.AnimationType.ScaleFromTopLeft);
		parameters.setOffsetTop(MIDlet.dpToPx(3) + topOffset);
		
		mDisplayableHelper.showAnimated(parameters);
	}

	/**
	 * False until showTopAnimated has created the helper.
	 */
	public boolean isVisibleAsOverlay()	{
		return null==mDisplayableHelper ? false : mDisplayableHelper.isVisibleAsOverlay();
	}

	@Override
	public void hideAnimated()	{
		if(null!=mDisplayableHelper)
			mDisplayableHelper.hideAnimated();
	}


	/**
	 * super.onCreate runs only on the first call, but the buttons are laid out again each time to
	 * match the current commands.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (mNewCreated) {
			mNewCreated = false;
			super.onCreate(savedInstanceState);
		}
		initOptionButton();
	}
	
	/**
	 * Does nothing while getButton returns null. It sets the button labels and visibility from the
	 * command count, and the negative button is relabelled with mBACK on every call.
	 */
	private void initOptionButton() {
		
		android.widget.Button b = this.getButton(AlertDialog.BUTTON_POSITIVE);
		if(b != null){
			// Hidden first so that only the two-command case below shows the neutral button.
			this.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
			if ( mCommands.size() == 0 ) {
				b.setText("");
				b.setVisibility(View.INVISIBLE);
			} else if ( mCommands.size() == 1 ) {
				Command c = mCommands.lastElement();
				if (c.getCommandType() != Command.HELP) {
					b.setText(c);
					b.setVisibility(View.VISIBLE);
					// Only a single non-HELP command is linked to its button this way.
					c.mButton = b;
				} else {
					b.setVisibility(View.INVISIBLE);
				}
			} else if( mCommands.size() == 2 ){
				
				// The second command gets the neutral button, which closes the dialog and then
				// reports that command; the positive button's handler reports the first.
				final Command c = mCommands.elementAt(1);
				this.setButton(AlertDialog.BUTTON_NEUTRAL, c, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						This.close();
						if (mCommandListener != null)
							mCommandListener.commandAction(c, This);
					}
				});
				
				b.setText(mCommands.elementAt(0));
				b = this.getButton(AlertDialog.BUTTON_NEUTRAL);
				b.setVisibility(View.VISIBLE);
				b.setText(c);
			} else {
				b.setText(StringTable.mWmList_Options);
				b.setVisibility(View.VISIBLE);
			}
	
	
			this.getButton(AlertDialog.BUTTON_NEGATIVE).setText(mBACK);
			if(mHasBack){
				this.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);;
			} else {
				this.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.INVISIBLE);;
			}
		}	
	}
	/**
	 * The class name, so every instance of the same class returns the same id.
	 */
	@Override
	public String getWidgetId() {
		return this.getClass().getName();
	}

	public void addWidget() {
		getWidget().addWidget();
	}

	public void showWidget() {
		getWidget().showWidget();		
	}

	public void hideWidget() {
		getWidget().hideWidget();		
	}

	public void onWidgetStatusChanged(WidgetStatus newStatus) {
	}

	/**
	 * Returns null unless the mode is DisplayAsWidget. Otherwise it builds the frame once, taking
	 * the title, hideable flag and command flag as they are at that moment.
	 */
	@Override
	public IWidget getWidget() {
		if (!VisualisationMode.DisplayAsWidget.isEqual(getVisualisationMode())) {
			return null;
		} else if (mWidgetFrame == null) {
			mWidgetFrame = new WidgetFrame(mTitleTxt, mHideable, mHasCommands, this) {
				
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
					This.onCreateContextMenu(menu, v, menuInfo);
				}
				
				@Override
				public boolean onMenuItemSelected(int featureId, MenuItem item) {
					return This.onMenuItemSelected(featureId, item);
				}
				
				@Override
				public void addCommand(Command cmd) {
					This.addCommand(cmd);
				}
				
				@Override
				public void onWidgetStatusChanged(WidgetStatus newStatus) {
					This.onWidgetStatusChanged(newStatus);
				}
			};
			mWidgetFrame.setBackgroundColor(0xFF808080);
			// The frame shows the same scroll view as the dialog, so the items are shared, not
			// copied.
			mWidgetFrame.setContentView(mScrollView);
			// A listener set later is passed on by setCommandListener instead.
			if(null!=mCommandListener)
				mWidgetFrame.setCommandListener(mCommandListener);
		}
		
		return mWidgetFrame;
	}

	@Override
	public void setVisualisationMode(VisualisationMode mode) {
		mVisualisationMode = mode;
	}

	@Override
	public VisualisationMode getVisualisationMode() {
		return mVisualisationMode;
	}

	@Override
	public void setCancelable(boolean c){
		super.setCancelable(c);
	}

	/**
	 * A null image leaves the current icon unchanged.
	 */
	public void setIcon(Image img){
		if(null!=img)
			super.setIcon(new BitmapDrawable(img.mBitmap));
	}

	public void setCurrentItem(Item item) {
		mCurrentItem = item;
	}
	
	/**
	 * The item list was registered for a context menu in the constructor, so this ends in
	 * onCreateContextMenu.
	 */
	public void openContextMenu() {
		this.openContextMenu(This.mItemList);		
	}

	/**
	 * Unlike append, these views get no padding and no onItemAfterAppend call, and no item state
	 * listener exists yet to pass on.
	 */
	public FormLegacy(String title, Item[] items) {
		this(title);
		// Adds the views and stores the items, so size() and get() see these items.
		if (items != null)
		{
			for (Item i : items) {
				final View v = i.getView();
				mItemList.addView(v);
				mItems.add(i);
			}
		}
	}
	
	/**
	 * With no tracked view, the current focus is taken as the focus; otherwise focus goes back to
	 * the view tracked before.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(mCurFocusView == null){
			onFocus(This.getCurrentFocus());
		} else {
			mCurFocusView.requestFocus();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * The event is still passed to super, so the dialog's usual BACK handling follows the report.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Without own commands, the BACK key is reported as BACK_CMD
		if( KeyEvent.KEYCODE_BACK==keyCode	&& null!=mCommandListener && !mHasCommands )
			mCommandListener.commandAction(BACK_CMD, This);

		return super.onKeyDown(keyCode, event);
		
	}
	
	/**
	 * BACK goes straight to super; any other key first re-syncs focus, because arrow keys may have
	 * moved it.
	 */
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		if( KeyEvent.KEYCODE_BACK==keyCode)	{
			return super.onKeyUp(keyCode, event);
		}

		View c = This.getCurrentFocus();
		if(mCurFocusView != c)
			onFocus(c);

		// DPAD center opens the context menu on a StringItem
		if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode)
		{	
			Item item = getItemFromViewSearchParent(mCurFocusView);
			if(item instanceof StringItem)
				This.openContextMenu();
		}

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Null for a null view or one that is not an IViewWithItem.
	 */
	private static Item getItemFromView(View view) {
		final boolean is_container = null!=view && view instanceof IViewWithItem;
		
		return !is_container ? null : ((IViewWithItem)view).getItem();
	}
	
	/**
	 * Climbs the parents until one carries an Item; it stops with null when the parent is not a
	 * View, as at the window root.
	 */
	private static Item getItemFromViewSearchParent(View view) {
		while( null!=view) {
			final Item item = getItemFromView(view);
			if( null!=item )
				return item;
			
			final ViewParent vp = view.getParent();
			view = (vp instanceof View) ? (View) vp : null;
		}

		return null;
	}
	
	/**
	 * A null view is ignored. mCurrentItem changes only when an item is found, so focus outside
	 * any item leaves the previous item's commands in the menu while the tracked view becomes
	 * null.
	 */
	public void onFocus(View v) {
		if(v != null){
			Item i = getItemFromViewSearchParent(v);
			
			Item focusItem = getItemFromViewSearchParent(mCurFocusView);
			// Clears the highlight background of the StringItem that had focus before.
			if (focusItem != null	&& focusItem instanceof StringItem) 
				mCurFocusView.setBackgroundColor(Color.TRANSPARENT);

			if (i != null) 
				mCurrentItem = i;
			
			// Tracks the item's root view, not the child that actually got focus.
			mCurFocusView = (i != null)?(i.getView()):(null);
			
			initOptionButton();
		}
	}

	/**
	 * Clearing the ticker puts the title text back; super.dismiss is called directly so the checks
	 * in dismiss() below are skipped.
	 */
	@Override
	public void close() {
		if (mTitle != null)
			mTitle.setTicker(null);
		super.dismiss();
	}

	/**
	 * Closes only when there are no commands or none was ever added; otherwise a call here leaves
	 * the dialog showing, and close() must be used.
	 */
	@Override
	public void dismiss() {
		if( mCommands.size() == 0 )
			this.close();
		if( mHasCommands == false)
			this.close();
	}

	/**
	 * Menu order: form commands by priority, then the current item's commands, then BACK_CMD as a
	 * plain title.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(StringTable.mWmList_Options);
		
		for (Command c : mCommands) {
			menu.add(new CommandAndItem(c, null));
		}
		

		
		if( mCurrentItem != null)
		{
			for (Command c : mCurrentItem.getCommands()) {
				menu.add(new CommandAndItem(c, mCurrentItem));
			}
		}
		
		menu.add(BACK_CMD);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return true;
	}
	
	/**
	 * Only CommandAndItem titles are dispatched, and only while a form listener is set, even for
	 * item commands; BACK_CMD is consumed without action, and every path returns true.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		CharSequence t = item.getTitle();
		if (t instanceof CommandAndItem && mCommandListener != null) {
			CommandAndItem cmdAndListener = (CommandAndItem)t;
			if(cmdAndListener.execute(this, mCommandListener))
				return true;
		}

		return true;
	}

	/**
	 * The item and its view are added at the same index. The first child added gets focus handling
	 * so it becomes the current item. The result is the view index, e.g. 2 for the third child.
	 */
	public int append(Item item) {
		final View v = item.getView();
		v.setPadding(MIDlet.dpToPx(1), MIDlet.dpToPx(5), MIDlet.dpToPx(1), 0);
	
		mItems.add(item);
		mItemList.addView(v);

		if (mItemStateListener != null)
			item.setItemStateListener(mItemStateListener);

		if(mItemList.getChildCount() == 1) {
			onFocus(mItemList.getChildAt(0));
		}

		item.onItemAfterAppend(this);
		
		return mItemList.getChildCount() - 1;
	}
	
	/**
	 * Adds only a view, with no entry in mItems, so size() does not count it and the returned
	 * index is a view position.
	 */
	public int append(Image img) {
		final ImageView v = new ImageView(getContext());
		v.setPadding(3, 0, 3, 0);
		v.setImageBitmap(img.mBitmap);
		
		mItemList.addView(v);
		
		return mItemList.getChildCount() - 1;
	}
	
	/**
	 * Wrapped in a StringItem with no label and added through append(Item).
	 */
	public int append(String str) {
		StringItem v = new StringItem(null, str);
		v.setText(str);

		return append(v);
	}

	/**
	 * Removes at the same index from both lists; Vector throws ArrayIndexOutOfBoundsException for
	 * an index out of range.
	 */
	public void delete(int itemNum) {
		mItems.removeElementAt(itemNum);
		mItemList.removeViewAt(itemNum);
	}

	public void deleteAll() {
		mItemList.removeAllViews();
		mItems.removeAllElements();
	}

	public Item get(int itemNum) {
		return mItems.elementAt(itemNum);
	}
	
	/**
	 * Height of the focused view, falling back to the display height when nothing has focus or the
	 * view is not laid out yet (height 0).
	 */
	@Override
	public int getHeight() {
		int ret;
		View v = this.getCurrentFocus();
		if (v != null) {
			ret = v.getHeight();
			if (ret == 0) {
				ret = Display.This.mDisplay.getHeight();
			}
		} else {
			ret = Display.This.mDisplay.getHeight();
		}
		return ret;
	}

	@Override
	public int getWidth() {
		int ret;
		View v = this.getCurrentFocus();
		if (v != null) {
			ret = v.getWidth();
			if (ret == 0) {
				ret = Display.This.mDisplay.getWidth();
			}
		} else {
			ret = Display.This.mDisplay.getWidth();
		}
		
		return ret;
	}

	/**
	 * Unlike append, no padding, focus handling or onItemAfterAppend call.
	 */
	public void insert(int itemNum, Item item) {
		final View v = item.getView();
		mItemList.addView(v, itemNum);
		mItems.add(itemNum, item);
		if(mItemStateListener != null)
			item.setItemStateListener(mItemStateListener);
	}

	/**
	 * Replaces the view and the item at the same index.
	 */
	public void set(int itemNum, Item item) {
		mItemList.removeViewAt(itemNum);
		final View v = item.getView();
		mItemList.addView(v, itemNum);
		mItems.set(itemNum, item);
		if(mItemStateListener != null)
			item.setItemStateListener(mItemStateListener);
	}

	/**
	 * Kept for items added later and applied to all current items now.
	 */
	public void setItemStateListener(ItemStateListener iListener) {
		mItemStateListener = iListener;
		for (Item i : mItems)
			i.setItemStateListener(iListener);
	}

	public int size() {
		return mItems.size();
	}

	@Override
	public boolean isShown() {
		return isShowing();
	}

	/**
	 * While a ticker is active, the new text is only stored in mTxt; Title.setTicker(null) shows
	 * it when the ticker is removed.
	 */
	@Override
	public void setTitle(String title) {
		super.setTitle(title);
		mTitleTxt = title;
		if (mTitle != null) {
			if (mTitle.getTicker() == null)
				mTitle.setText(title);
			else
				mTitle.mTxt = title;
		}
  }

	public String getTitle() {
		return mTitleTxt;
	}

	/**
	 * Throws on null. Other commands go in before the first one with a higher priority value, so
	 * equal priorities keep their add order: [1,3] plus 2 gives [1,2,3]. Duplicates are ignored,
	 * and buttons are refreshed only at the next onFocus or onCreate.
	 */
	@Override
	public void addCommand(Command cmd) {
		if (cmd == null) {
			throw new NullPointerException();
		}
		if(cmd.commandType == Command.BACK || cmd.commandType == Command.CANCEL || cmd.commandType == Command.EXIT){
			mBACK = cmd;
			if(this.getButton(AlertDialog.BUTTON_NEGATIVE) != null){
			  this.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
			}
			mHasBack = true;
		}else if(!mCommands.contains(cmd)) {
			mHasCommands = true;
			boolean inserted = false;
			for(int i = 0; i < mCommands.size(); i++){
				if(cmd.getPriority() < mCommands.elementAt(i).getPriority()){
					mCommands.insertElementAt(cmd, i);
					inserted = true;
					break;
				}
			}
			if(inserted == false){
				mCommands.addElement(cmd);
			}
		}
		mItemList.invalidate();
	}

	@Override
	public void removeCommand(Command cmd) {
		// Removes only from the priority list; mBACK is not touched.
		mCommands.removeElement(cmd);	
	}

	@Override
	public void setCommandListener(CommandListener l) {
		mCommandListener = l;
		if(mWidgetFrame != null) {
			mWidgetFrame.setCommandListener(l);
		}
	}
	
	@Override
	public Ticker getTicker() {
		return mTitle != null ? mTitle.getTicker() : null;
	}

	/**
	 * The first call replaces the dialog title with a Title view built from the current title
	 * text, and later calls reuse that view.
	 */
	@Override
	public void setTicker(Ticker ticker) {
		if (mCustomTitle) {
			mTitle.setTicker(ticker);
		} else {
			mTitle = new Title(mTitleTxt);
			this.setCustomTitle(mTitle);
			mCustomTitle = true;
			mTitle.setTicker(ticker);
		}
	}

	@Override
	public void sizeChanged(int w, int h) {
	}
	
	/**
	 * Builds the widget frame when in widget mode, then returns the frame, or the dialog itself.
	 */
	@Override
	public Object getView() {
		getWidget();
		return mWidgetFrame != null ? mWidgetFrame : this;
	}
	
	@Override
	public Object getContentView() {
		return mScrollView;
	}

	public void setHideableAsWidget(boolean hideable) {
		mHideable = hideable;
	}
	
	public void showDisplayable(ShowDisplayableParameter params) {
	  DisplayableHelper.showDisplayable(this, params);
	}

  public void hideDisplayable() {
  	DisplayableHelper.hideDisplayable(this);
  }

  public void setHintText(String str) {
  }
  
  /**
   * Horizontal title bar showing an indeterminate ProgressBar at index 0, in front of the text,
   * while a ticker is set.
   */
  public static class Title extends LinearLayout {
	  
	  /**
	   * Title text kept aside while the ticker's text is on display.
	   */
	  String mTxt;
	  
	  public Title(String title) {
		  super(MIDlet.getContext());
		  this.setLayoutParams(new LinearLayout.LayoutParams(
				  				  LinearLayout.LayoutParams.FILL_PARENT,
				  				  LinearLayout.LayoutParams.FILL_PARENT));
		  this.setGravity(Gravity.CENTER);
		  mTxt = title;
		  mT = new TextView(MIDlet.getContext());
		  mT.setPadding(3, 0, 0, 0);
		  mT.setTextSize(22.0f);
		  mT.setTextColor(Color.WHITE);
		  mT.setText(mTxt);
		  this.addView(mT);
	  }

	  public void setText(String t) {
		  mTxt = t;
		  mT.setText(t);
	  }
	  
	  /**
	   * Null removes the spinner and restores mTxt. A ticker set while none was active adds the
	   * spinner and shows the ticker's text. Replacing one ticker with another only stores it, and
	   * the displayed text stays the same.
	   */
	  public void setTicker(Ticker ticker) {
		  if (ticker == null) {
			  if (getChildAt(0) instanceof ProgressBar) {
				  removeView(mP);
				  mP = null;
			  }
			  setText(mTxt);
		  } else if (mTicker == null) {
			  mP = new ProgressBar(MIDlet.getContext());
			  mP.setPadding(3, 0, 0, 0);
			  mP.setIndeterminate(true);
			  this.addView(mP, 0);
			  mT.setText(ticker.toString());
		  }
		  mTicker = ticker;
	  }

	  public Ticker getTicker() {
		  return mTicker;
	  }

	  TextView mT;
	  ProgressBar mP;
	  Ticker mTicker;
  }

@Override
public void showDialog() {
	show();
}

@Override
public void hideDialog() {
	// Goes through close(), so any ticker is cleared before the dialog is dismissed.
	close();
}
}
