/*
 * Implements an MIDP-style List on Android. It is shown either as a popup AlertDialog or inside a
 * WidgetFrame, chosen from the listType flags and, when view switching is allowed, from a view
 * mode stored per title. The constructor builds either a flat ListView backed by a ChoiceAdapter
 * or an ExpandableListView backed by an ExpandableChoiceAdapter, and every Choice method delegates
 * to whichever adapter exists. Commands are kept in priority order. Taps, long taps and row
 * buttons first set mPosition and then either fire mSelectCommand or call openMenu, which runs a
 * single command directly or opens a context menu built by onCreateContextMenu. action sends the
 * two view-switch commands to the property store and every other command to the CommandListener.
 */
package javax.microedition.lcdui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.IListEx;
import onyx.microedition.lcdui.IOverlayDisplayable;
import onyx.microedition.lcdui.IWidget;
import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.VisualisationMode;
import onyx.microedition.lcdui.WidgetFrame;
import onyx.microedition.lcdui.WidgetStatus;
import onyx.microedition.lcdui.showparams.ShowDisplayableParameter;

import fendelor.apps.navBrowser.R;
import fendelor.lang.StringTable;
import fendelor.util.PropertyManagerMe;

//**************************************************************************************************
/**
 * This implementation of a ListEx also supports context menus.
 * They are enabled by adding a command of the item command type (8)
 * with {@link #addCommand(Command)}.
 */
public class ListLegacy implements Displayable, Choice, IListEx, IOverlayDisplayable, MenuItem.OnMenuItemClickListener {

  // **************************************************************************************************

  public static final String PROPERTY_VIEW_MODE = "PROPERTY_VIEW_MODE";

  /**
   * Default select command, fired by plain taps on a row. It is one shared static instance, and
   * setSelectCommand can replace it per list.
   */
  public static final Command SELECT_COMMAND = new Command("Select", Command.SCREEN, 0);

  /**
   * View-switch commands, added by the constructor when ALLOW_CHANGE_VIEW is set. action
   * recognises them by identity and writes the stored view mode instead of calling the listener.
   * Their high priorities sort them behind commands with lower priorities.
   */
  public static final Command WIDGET_TO_DIALOG_COMMAND = new Command(StringTable.mAnsichtDialog, Command.SCREEN, 122);
  public static final Command DIALOG_TO_WIDGET_COMMAND = new Command(StringTable.mAnsichtFunktionszeile, Command.SCREEN, 123);

  /**
   * Popup presentation of the list. It reads and writes the outer mCommands, mBACK, mPosition,
   * mNewCreated and mTitle, so it only works as an inner instance of the list that owns it.
   */
  private class MyAlertDialog extends AlertDialog {
    public MyAlertDialog(final String title) {
      super(MIDlet.getContext());
      setInverseBackgroundForced(true);
      setIcon(0);
      // The title text comes from the outer mTitleTxt, which the constructor assigns before
      // creating the dialog. mCustomTitle is set so that setTicker later updates this title
      // instead of replacing it.
      mTitle = new FormLegacy.Title(mTitleTxt);
      setCustomTitle(mTitle);
      mCustomTitle = true;
      setTicker(null);

      setCancelable(true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
      // super.onCreate runs only the first time the dialog is created. Later onCreate calls skip
      // it and only refresh the option button.
      if (mNewCreated) {
        mNewCreated = false;
        super.onCreate(savedInstanceState);
      }
      // Buttons exist only after the dialog has been created, because AlertDialog.getButton
      // returns null before that. So the option button label is refreshed here as well as after
      // every command change.
      initOptionButton();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
      // Whenever the dialog regains window focus while more than one command is registered, the
      // selection is cleared to -1. With zero or one command the last tapped position is kept.
      if (hasFocus && ListLegacy.this.mCommands.size() > 1) {
        mPosition = -1;
      }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
      // The dialog is closed before the back command reaches the listener, because the overridden
      // dismiss keeps it open while commands are registered.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        close();
        ListLegacy.this.action(mBACK, ThisList);
        return true;
      }
      return super.onKeyDown(keyCode, event);
    }

    /**
     * Counts only non-ITEM commands. With 0 the positive button is blanked and hidden. With 1 it
     * shows that command's label, e.g. commands {ITEM "Edit", SCREEN "Save"} give c = 1 and a
     * "Save" button. With more it shows mOptionText or the default options label. Nothing happens
     * while the button is still null.
     */
    private void initOptionButton() {
      final android.widget.Button b = getButton(AlertDialog.BUTTON_POSITIVE);
      if (b != null) {
        int c = 0;
        Command single = null;
        for (final Command cmd : ListLegacy.this.mCommands) {
          if (cmd.commandType != Command.ITEM) {
            c++;
            single = cmd;
          }
        }
        if (c == 0) {
          b.setText("");
          b.setVisibility(View.INVISIBLE);
        }
        else if (c == 1) {
          // A Command is passed where text is expected; onMenuItemClick likewise treats menu
          // titles as Commands, so Command is used as a CharSequence throughout.
          b.setText(single);
          b.setVisibility(View.VISIBLE);
        }
        else {
          if (ListLegacy.this.mOptionText != null) {
            b.setText(ListLegacy.this.mOptionText);
          }
          else {
            b.setText(StringTable.mWmList_Options);
          }
          b.setVisibility(View.VISIBLE);
        }
        // The negative button is relabelled with mBACK, so a back, cancel or exit command added
        // later shows its own label there.
        getButton(AlertDialog.BUTTON_NEGATIVE).setText(mBACK);

      }
    }

    /**
     * The real dismissal path. It clears the title ticker first, then calls the base dismiss
     * directly so the override below cannot block it.
     */
    public void close() {
      if (mTitle != null) {
        mTitle.setTicker(null);
      }
      super.dismiss();
    }

    /**
     * AlertDialog dismisses itself after a button click. This override keeps the dialog open
     * whenever commands are registered, so the positive button can open the command menu. Code
     * that must close the dialog calls close() instead.
     */
    @Override
    public void dismiss() {
      if (ListLegacy.this.mCommands.size() == 0) {
        close();
      }
    }

    /**
     * MyListView and MyExpandableListView both implement ContextMenuListener, so menu creation for
     * the list is passed on to the outer onCreateContextMenu.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
      if (v instanceof ContextMenuListener) {
        ((ContextMenuListener)v).onCreateContextMenu(menu, v, menuInfo);
      }
    }

    /**
     * Returns true so the dialog does no further handling. Each menu item already has the outer
     * list as its OnMenuItemClickListener.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
      return true;

    }

    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
      return true;
    }
  }

  /**
   * Non-null exactly when the list is shown as a popup; many methods branch on this instead of on
   * mVisualisationMode.
   */
  private MyAlertDialog mDialog;

  private boolean mCustomTitle;
  private FormLegacy.Title mTitle;

  /**
   * The choice type, taken from the lower four bits of listType by the constructor.
   */
  private int mType;

  // **************************************************************************************************
  private DisplayableHelper mDisplayableHelper;

  /**
   * Set once any ITEM command is added. From then on append and set mark each new item with
   * mOptions, but items already in the list are left unchanged.
   */
  private boolean mAtLeastOneItemCommand;
  /**
   * Exactly one of the two adapters is created, mExpandableListAdapter for the EXPAND type and
   * mListAdapter otherwise; the other stays null and the Choice methods branch on which is
   * present.
   */
  private ListView mList = null;
  private ChoiceAdapter mListAdapter = null;
  private ExpandableChoiceAdapter mExpandableListAdapter = null;
  /**
   * Commands other than back, cancel and exit, kept in ascending priority order by addCommand.
   */
  private Vector<Command> mCommands = new Vector<Command>();
  /**
   * Filled by openMenu just before a context menu opens and read by onCreateContextMenu. When it
   * is null or empty, the menu falls back to the list's SCREEN commands.
   */
  private Vector<Command> mCurrentItemCommands = new Vector<Command>();
  private Command mSelectCommand = SELECT_COMMAND;
  /**
   * Last selected row, or -1 for none. Expandable lists may store an item id here instead of a row
   * index.
   */
  private int mPosition = -1;
  private String mTitleTxt;

  /**
   * Labels the popup's negative button and is sent to the listener on the back key. addCommand
   * replaces it with any back, cancel or exit command.
   */
  private Command mBACK = Displayable.BACK_CMD;

  private boolean mNewCreated = true;
  private String mOptionText;
  private VisualisationMode mVisualisationMode;

  // **************************************************************************************************

  private ListLegacy ThisList = this;

  /**
   * Constructs a new, empty List.
   * 
   * @param title
   *          the title
   * @param listType
   *          the choice type in the lower four bits, combined with the
   *          visualisation flags
   */
  public ListLegacy(final String title, final int listType) {
    // Stored first because MyAlertDialog and the view-mode property key both read mTitleTxt.
    mTitleTxt = title;

    boolean widgetMode = (listType & IListEx.WIDGET) != 0;
    final boolean withMenuMode = (listType & IListEx.WITH_MENU) != 0;
    final boolean hideMode = (listType & IListEx.HIDEABLE) != 0;

    final boolean allowChangeViewMode = (listType & IListEx.ALLOW_CHANGE_VIEW) != 0;
    final boolean withSearchField = (listType & IListEx.SEARCH) != 0;

    // The stored mode key is PROPERTY_VIEW_MODE followed by the title, e.g. title "Routes" gives
    // "PROPERTY_VIEW_MODERoutes". On the first construction the flag value is stored; afterwards a
    // stored "true" forces widget mode and any other value forces popup mode. Exceptions leave the
    // flag value in effect.
    if (allowChangeViewMode) {
      try {
        final String viewMode = PropertyManagerMe.getInstance().getProperty(PROPERTY_VIEW_MODE + mTitleTxt);
        if (viewMode == null) {
          PropertyManagerMe.getInstance().setProperty(PROPERTY_VIEW_MODE + mTitleTxt, widgetMode + "");
        }
        else if (viewMode.equals("true")) {
          widgetMode = true;
        }
        else {
          widgetMode = false;
        }
      }
      catch (final Exception e) {
      }
    }

    if (widgetMode) {
      mVisualisationMode = VisualisationMode.DisplayAsWidget.withFlags(listType);

      // When the list's onMenu returns false, which is the default, the widget's menu key opens
      // the list's context menu instead.
      mView = new WidgetFrame(title, hideMode, withSearchField, withMenuMode, this) {
        @Override
        public boolean onMenu() {
          if (!ThisList.onMenu()) {
            ((Activity)MIDlet.getContext()).openContextMenu(ThisList.mList);
          }
          return true;
        }

        @Override
        public void onSearchTxt(final String s) {
          ThisList.onSearchTxt(s);
        }

        @Override
        public void onWidgetStatusChanged(final WidgetStatus newStatus) {
          ThisList.onWidgetStatusChanged(newStatus);
        };

      };

      // mView is already a WidgetFrame here, so this only tells the frame that no ticker is shown.
      this.setTicker(null);
    }
    else {
      mVisualisationMode = VisualisationMode.DisplayAsPopup;
      mDialog = new MyAlertDialog(title);
    }

    // The visualisation flags are expected above bit 3. Masking with 0xF leaves only the choice
    // type that the rest of the class switches on.
    mType = listType & 0xF;
    if (IListEx.EXPAND == mType) {
      final MyExpandableListView listView = new MyExpandableListView(MIDlet.getContext());
      mExpandableListAdapter = new ExpandableChoiceAdapter(MIDlet.getContext(), listView) {
        @Override
        protected void onItemButtonClicked(final int position, final View currentView) {
          ListLegacy.this.mPosition = position;
          // Row views carry their ViewHolder as a tag. Without a view or tag no menu is opened.
          final ViewHolder vh = currentView == null ? null : (ViewHolder)currentView.getTag();
          if (vh != null) {
            ListLegacy.this.openMenu(vh);
          }
        }
      };
      listView.setAdapter(mExpandableListAdapter);
      listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      // Rows must not take focus, otherwise taps would be consumed by row children instead of
      // reaching the list's click listeners.
      listView.setItemsCanFocus(false);

      listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
      // Removes the default expand arrow next to each group.
      listView.setGroupIndicator(null);

      mList = listView;
    }
    else {
      mList = new MyListView(MIDlet.getContext());
      mListAdapter = new ChoiceAdapter(MIDlet.getContext(), mList) {
        @Override
        protected void onItemButtonClicked(final int position, final View currentView) {
          ListLegacy.this.mPosition = position;
          final ViewHolder vh = currentView == null ? null : (ViewHolder)currentView.getTag();
          if (vh != null) {
            ListLegacy.this.openMenu(vh);
          }
        }
      };
      mList.setAdapter(mListAdapter);
      mList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      mList.setItemsCanFocus(false);

      // Maps Choice types to Android choice modes. Any other type keeps the list view's default
      // mode.
      switch (mType) {
        case EXCLUSIVE:
          mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
          break;
        case MULTIPLE:
          mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
          break;
        case IMPLICIT:
          mList.setChoiceMode(ListView.CHOICE_MODE_NONE);
          break;
        default:
          break;
      }
    }

    mList.setSelector(R.drawable.list_selector);
    mList.setBackgroundColor(0xFFDFDFDF);
    mList.setBackgroundResource(R.drawable.gradient_box_nocorner_tabcontroller);
    // A cache colour hint of 0 lets the drawable background show through while the list scrolls.
    mList.setCacheColorHint(0);

    mSelectCommand = SELECT_COMMAND;

    // Widget mode puts the list inside the frame and registers it for context menus with the
    // activity. Popup mode makes the list the dialog's content and wires its two buttons.
    if (mDialog == null) {
      setLabel(mView);
      mView.addView(mList);
      ((Activity)MIDlet.getContext()).registerForContextMenu(mList);
    }
    else {
      mDialog.setView(mList);
      // Initially labelled with BACK_CMD; initOptionButton later relabels it with mBACK.
      mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, BACK_CMD, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int whichButton) {
          mDialog.close();
          ListLegacy.this.action(mBACK, ThisList);
        }
      });
      mDialog.setButton(DialogInterface.BUTTON_POSITIVE, StringTable.mWmList_Options, new DialogInterface.OnClickListener() {

        @Override
        public void onClick(final DialogInterface dialog, final int whichButton) {
          // Unlike initOptionButton, this counts ITEM commands too. With none it sends the back
          // command, with exactly one it runs that command, and with more it opens the command
          // menu over the list.
          if (ListLegacy.this.mCommands.size() == 0) {
            mDialog.close();
            ListLegacy.this.ThisList.action(BACK_CMD, ThisList);
          }
          else if (ListLegacy.this.mCommands.size() == 1) {
            mDialog.close();
            ListLegacy.this.ThisList.action(ListLegacy.this.mCommands.lastElement(), ThisList);
          }
          else {
            mDialog.openContextMenu(ThisList.mList);
          }
        }
      });

      // Registers the list with the dialog so that mDialog.openContextMenu can show a menu for it.
      mDialog.registerForContextMenu(mList);
    }

    // The switch command offers the other presentation than the one just chosen.
    if (allowChangeViewMode) {
      if (widgetMode) {
        addCommand(WIDGET_TO_DIALOG_COMMAND);
      }
      else {
        addCommand(DIALOG_TO_WIDGET_COMMAND);
      }
    }
  }

  @Override
  public void updateLayout() {
    // Rebuilds all visible rows, e.g. after item data changed in place.
    mList.invalidateViews();
  }

  @Override
  public void showTopAnimated(final Displayable disp, final int topOffset, final AnimationParameters parameters) {
    // The helper is created lazily on the first overlay show, so hideAnimated does nothing until
    // then.
    if (mDisplayableHelper == null) {
      mDisplayableHelper = new DisplayableHelper(this);
    }
    mDisplayableHelper.showTopAnimated(disp, topOffset);
  }

  @Override
  public void hideAnimated() {
    if (mDisplayableHelper != null) {
      mDisplayableHelper.hideAnimated();
    }
  }

  public void setOptionButtonText(final String optionText) {
    mOptionText = optionText;
  }

  /**
   * False until an overlay helper exists.
   */
  public boolean isVisibleAsOverlay() {
    return mDisplayableHelper != null && mDisplayableHelper.isVisibleAsOverlay();
  }

  /**
   * Returns a new vector: the list-wide ITEM commands (type 8) first, followed by the per-item
   * commands of the row's data holder when present.
   */
  public Vector<Command> getItemCommands(final ViewHolder vh) {
    final Vector<Command> ret = getCommandsOfType(8);

    if (vh != null) {
      if (vh.mDataHolder != null) {
        if (vh.mDataHolder.mCommands != null) {
          for (final Command cmd : vh.mDataHolder.mCommands) {
            ret.addElement(cmd);
          }
        }
      }
    }
    return ret;
  }

  /**
   * Builds a new filtered vector, so callers may modify it. It keeps mCommands' priority order.
   */
  public Vector<Command> getCommandsOfType(final int type) {
    final Vector<Command> ret = new Vector<Command>();
    for (final Command cmd : mCommands) {
      if (cmd.commandType == type) {
        ret.addElement(cmd);
      }
    }

    return ret;
  }

  /**
   * Called by the widget frame with the search text; does nothing unless overridden.
   */
  public void onSearchTxt(final String txt) {}

  // **************************************************************************************************

  public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {

    {
      // Item ids are the command indices, and the back entry added at the end also uses id 0. Ids
      // are not used to dispatch, because onMenuItemClick reads the Command from the item title.
      menu.setHeaderTitle(StringTable.mWmList_Options);

      Vector<Command> commands;

      if (mCurrentItemCommands != null && mCurrentItemCommands.size() > 0) {
        commands = mCurrentItemCommands;
      }
      else {
        // Type 1 is the MIDP SCREEN command type, so the fallback menu lists the screen commands.
        commands = getCommandsOfType(1);
      }

      for (int i = 0; i < commands.size(); i++) {
        final Command cmd = commands.elementAt(i);
        final MenuItem mi = menu.add(0, i, 0, cmd);
        mi.setOnMenuItemClickListener(this);
      }

      // Cleared so the next menu falls back to SCREEN commands unless openMenu fills it again.
      mCurrentItemCommands = null;

      // onMenuItemClick ignores BACK_CMD, so choosing this entry only closes the menu.
      final MenuItem mi = menu.add(0, 0, 0, Displayable.BACK_CMD);
      mi.setOnMenuItemClickListener(this);
    }
  }

  /**
   * With exactly one command on a flat list, that command runs directly; e.g. one list-wide ITEM
   * command and no per-item commands calls action with it. Expandable lists always show the menu,
   * even for one command. With no commands the select command fires, but only while a listener is
   * set.
   */
  public void openMenu(final ViewHolder vh) {

    mCurrentItemCommands = ThisList.getItemCommands(vh);

    final int size = mCurrentItemCommands.size();
    if (size > 0) {
      if (size <= 1 && mType != IListEx.EXPAND) {
        action(mCurrentItemCommands.firstElement(), ThisList);
      }
      else {
        if (mDialog != null) {
          // The menu is opened on whichever window owns the list, the dialog or the activity.
          mDialog.openContextMenu(ThisList.mList);
        }
        else {
          ((Activity)MIDlet.getContext()).openContextMenu(ThisList.mList);
        }
      }
    }
    else if (mCommandListener != null) {
      action(mSelectCommand, ThisList);
    }

    // Cleared in every case, so the item commands only reach a menu that is built before this
    // method returns.
    mCurrentItemCommands = null;
  }

  /**
   * Called by the widget frame on status changes; does nothing unless overridden.
   */
  public void onWidgetStatusChanged(final WidgetStatus newStatus) {}

  /**
   * Returning false lets the widget frame open the context menu; overriding this to return true
   * suppresses it.
   */
  public boolean onMenu() {
    return false;
  }

  @Override
  public boolean onMenuItemClick(final MenuItem item) {
    if (item != null) {
      final CharSequence t = item.getTitle();
      // The back entry is compared by identity and skipped, so choosing it fires no action.
      if (t instanceof Command && BACK_CMD != t) {
        action((Command)t, ThisList);
      }
    }
    return true;
  }

  /**
   * Hook called with the widget frame during construction; does nothing unless overridden.
   */
  public void setLabel(final ViewGroup g) {

  }

  /**
   * The WidgetFrame in widget mode; it is never assigned in popup mode, where getView returns the
   * dialog instead.
   */
  private ViewGroup mView;

  /**
   * Constructs a fully populated List.
   * 
   * @param title
   *          the title
   * @param listType
   *          the choice type in the lower four bits, combined with the
   *          visualisation flags
   * @param stringElements
   *          the initial list elements
   * @param imageElements
   *          the initial list images
   */
  public ListLegacy(final String title, final int listType,
    final String[] stringElements, final Image[] imageElements) {
    // Images are matched to strings by index. A null or shorter image array gives the remaining
    // elements a null image.
    this(title, listType);

    if (stringElements != null) {
      for (int i = 0; i < stringElements.length; i++) {
        Image image = null;
        if (imageElements != null && i < imageElements.length) {
          image = imageElements[i];
        }
        append(stringElements[i], image);
      }
    }
  }

  /**
   * Gets the number of elements in the Choice.
   * 
   * @return the number of elements
   */
  @Override
  public int size() {
    // Counted by the list view rather than by the adapter.
    return mList.getCount();
  }

  /**
   * Gets the status of an element's selection state.
   * 
   * @param elementNum
   *          the index of the element
   * @return true if the element is selected, false otherwise
   */
  @Override
  public boolean isSelected(final int elementNum) {
    // For MULTIPLE, reads the flag that row taps toggle. MULTIPLE lists always use the flat
    // adapter, since EXPAND is a separate type. Other types compare with the single stored
    // position.
    if (mType == MULTIPLE) {
      return ThisList.mListAdapter.objects.get(elementNum).mSelected;
    }
    else {
      return mPosition == elementNum;
    }
  }

  /**
   * Gets the currently-selected element.
   * 
   * @return the selected element's index, or -1 if none is selected
   */
  @Override
  public int getSelectedIndex() {
    // Set by taps, long taps, row buttons and setSelectedIndex.
    return mPosition;
  }

  public void setSelectCommand(final Command command) {
    mSelectCommand = command;
  }

  /**
   * Focuses the specified element. It also becomes the selected element if
   * selected is true and at most one command is registered.
   * 
   * @param elementNum
   *          the index of the element
   * @param selected
   *          true if the element should be selected
   */
  @Override
  public void setSelectedIndex(final int elementNum, final boolean selected) {
    if (selected) {
      // The position is only stored while at most one command is registered. E.g. with two SCREEN
      // commands the call just scrolls. The focus moves in every case.
      if (mCommands.size() <= 1) {
        mPosition = elementNum;
      }
    }

    setFocus(elementNum, false);
  }

  /**
   * Not supported.
   * 
   * @return always -1
   */
  @Override
  public int getSelectedFlags(final boolean[] selectedArray_return) {
    return -1;
  }

  /**
   * Not supported; does nothing.
   */
  @Override
  public void setSelectedFlags(final boolean[] selectedArray) {
  }

  public ListItem getItem(final int elementNum) {
    if (mListAdapter != null) {
      // Throws if elementNum is out of range, since it indexes the adapter list directly.
      return mListAdapter.objects.get(elementNum).mItem;
    }
    else if (mExpandableListAdapter != null) {
      return mExpandableListAdapter.getItem(elementNum);
    }
    return null;
  }

  /**
   * Gets the string part of the element referenced by elementNum.
   * 
   * @param elementNum
   *          the index of the element
   * @return the string for this element (may be null)
   */
  @Override
  public String getString(final int elementNum) {
    if (mListAdapter != null) {
      return mListAdapter.objects.get(elementNum).mText;
    }
    else if (mExpandableListAdapter != null) {
      return mExpandableListAdapter.getString(elementNum);
    }
    return null;
  }

  /**
   * Gets the image part of the element referenced by elementNum. The element's
   * image may be null.
   * 
   * @param elementNum
   *          the index of the element
   * @return the image for this element
   */
  @Override
  public Image getImage(final int elementNum) {
    if (mListAdapter != null) {
      return mListAdapter.objects.get(elementNum).mIcon;
    }
    else if (mExpandableListAdapter != null) {
      // The index refers to top-level groups of the expandable adapter.
      return mExpandableListAdapter.mParents.get(elementNum).mIcon;
    }
    return null;
  }

  public void setImage(final int elementNum, final Image i) {
    if (mListAdapter != null) {
      mListAdapter.objects.get(elementNum).mIcon = i;
    }
    else if (mExpandableListAdapter != null) {
      mExpandableListAdapter.mParents.get(elementNum).mIcon = i;
    }
  }

  /**
   * Not supported.
   * 
   * @return always null
   */
  @Override
  public Font getFont(final int elementNum) {
    return null;
  }

  /**
   * Not supported; the font is ignored.
   */
  @Override
  public void setFont(final int elementNum, final Font f) {

  }

  /**
   * Appends the given item to the list.
   * 
   * @param item
   *          the item to be added
   * @return the assigned index of the item, or 0 if there is no adapter
   */
  @Override
  public int append(final ListItem item) {
    // The flag must be set before the adapter stores the item.
    if (mAtLeastOneItemCommand) {
      item.mOptions = true;
    }

    if (mListAdapter != null) {
      return mListAdapter.append(item);
    }
    else if (mExpandableListAdapter != null) {
      return mExpandableListAdapter.append(item);
    }

    // The 0 fallback applies only when no adapter exists.
    return 0;
  }

  @Override
  public int append(final String stringPart, final Image imagePart) {
    return this.append(new ListItem(stringPart, imagePart));
  }

  @Override
  public int append(final String stringPart, final String popUpText, final Image imagePart) {
    return this.append(new ListItem(stringPart, imagePart, popUpText));
  }

  public int set(final int elementNum, final ListItem item) {
    // Marks the item with options like append does before passing it to the adapter.
    if (mAtLeastOneItemCommand) {
      item.mOptions = true;
    }
    if (mListAdapter != null) {
      return mListAdapter.set(elementNum, item);
    }
    else if (mExpandableListAdapter != null) {
    }

    return 0;
  }

  /**
   * Inserts an element into the Choice just prior to the element specified by
   * elementNum.
   * 
   * @param elementNum
   *          the index at which to insert the element
   * @param stringPart
   *          the string part of the element being inserted
   * @param imagePart
   *          the image part of the element being inserted, or null if none
   */
  @Override
  public void insert(final int elementNum, final String stringPart, final Image imagePart) {
    if (mListAdapter != null) {
      mListAdapter.insert(elementNum, stringPart, imagePart);
    }
    else if (mExpandableListAdapter != null) {
      mExpandableListAdapter.insert(elementNum, stringPart, imagePart);
    }

  }

  /**
   * Deletes the element referenced by elementNum.
   * 
   * @param elementNum
   *          the index of the element to be deleted
   */
  @Override
  public void delete(final int elementNum) {
    if (mListAdapter != null) {
      mListAdapter.delete(elementNum);
    }
    else if (mExpandableListAdapter != null) {
      mExpandableListAdapter.delete(elementNum);
    }

  }

  /**
   * Deletes all elements from this Choice.
   */
  @Override
  public void deleteAll() {
    if (mListAdapter != null) {
      mListAdapter.deleteAll();
    }
    else if (mExpandableListAdapter != null) {
      mExpandableListAdapter.deleteAll();
    }

  }

  @Override
  public boolean isShown() {
    // Popup mode asks the dialog; widget mode asks the frame view.
    return mDialog == null ? mView.isShown() : mDialog.isShowing();
  }

  @Override
  public int getHeight() {
    return mList.getHeight();
  }

  @Override
  public int getWidth() {
    return mList.getWidth();
  }

  @Override
  public IWidget getWidget() {
    // Null in popup mode, or when the frame is not an IWidget.
    return mView instanceof IWidget ? (IWidget)mView : null;
  }

  /**
   * Scrolls the list to the element referenced by elementNum.
   * 
   * @param elementNum
   *          the element to receive focus
   * @param expand
   *          only used by expandable lists, all other lists
   *          discard this parameter
   */

  @Override
  public void setFocus(final int elementNum, final boolean expand) {
    if (mListAdapter != null) {
      // Flat lists scroll straight to the row index.
      mList.setSelection(elementNum);
    }
    else if (mExpandableListAdapter != null) {
      final MyExpandableListView listView = (MyExpandableListView)mList;
      // getIdx maps the element to its group in idx[0]; -1 means it was not found, in which case
      // nothing scrolls.
      final int[] idx = mExpandableListAdapter.getIdx(elementNum);
      if (idx[0] != -1) {
        if (expand) {
          listView.expandGroup(idx[0]);
        }
        mList.setSelection(idx[0]);
      }
    }

    // postInvalidate can be called from any thread, unlike invalidate.
    mList.postInvalidate();
  }

  /**
   * Set the ticker.
   */
  @Override
  public void setTicker(final Ticker ticker) {
    // The widget frame only learns whether a ticker exists, not its content. With a custom dialog
    // title the ticker is passed on to it.
    if (mView instanceof WidgetFrame) {
      ((WidgetFrame)mView).setTicker(ticker == null ? false : true);
    }
    else if (mCustomTitle) {
      mTitle.setTicker(ticker);
    }
    else {
      mTitle = new FormLegacy.Title(mTitleTxt);
      if (mDialog != null) {
        mDialog.setCustomTitle(mTitle);
        mCustomTitle = true;
      }
    }

  }

  @Override
  public Ticker getTicker() {
    return null;
  }

  /**
   * Sets the string used for an element of this Choice. The argument replaces
   * the previous contents of this element.
   * 
   * @param elementNum
   *          the index of the element whose string is to be set
   * @param stringPart
   *          the string to be set for the selected element
   * @param imagePart
   *          the image to be set for the selected element
   */
  @Override
  public void set(final int elementNum, final String stringPart, final Image imagePart) {
    if (mListAdapter != null) {
      mListAdapter.set(elementNum, stringPart, imagePart);
    }
    else if (mExpandableListAdapter != null) {
      mExpandableListAdapter.set(elementNum, stringPart, imagePart);
    }

  }

  /**
   * Not supported; the policy is ignored.
   */
  @Override
  public void setFitPolicy(final int newFitPolicy) {
  }

  /**
   * Not supported.
   * 
   * @return always -1
   */
  @Override
  public int getFitPolicy() {
    return -1;
  }

  /**
   * Adds the specified Command to this Choice, if not already present.
   * Back, cancel and exit type commands replace the back command; all others
   * are kept sorted by priority.
   * 
   * @param cmd
   *          the command to be added
   * @throws NullPointerException
   *           if cmd is null
   */
  @Override
  public void addCommand(final Command cmd) {
    // Duplicates are detected with contains and ignored. Back, cancel and exit commands only
    // replace mBACK and never enter mCommands, so they do not count toward the option button.
    if (cmd == null) {
      throw new NullPointerException();
    }

    if (mCommands.contains(cmd) == false) {
      if (cmd.commandType == Command.CANCEL || cmd.commandType == Command.BACK || cmd.commandType == Command.EXIT) {
        mBACK = cmd;
      }
      else {
        // insert sorted by priority
        mAtLeastOneItemCommand |= cmd.commandType == Command.ITEM;
        boolean inserted = false;
        for (int i = 0; i < mCommands.size(); i++) {
          if (cmd.commandType == Command.ITEM) {
            mAtLeastOneItemCommand = true;
          }
          // Inserted before the first command with a strictly higher priority value. E.g.
          // priorities [0, 122] plus 50 give [0, 50, 122], and a second 50 lands after the first
          // one.
          if (cmd.getPriority() < mCommands.elementAt(i).getPriority()) {
            mCommands.insertElementAt(cmd, i);
            inserted = true;
            if (mDialog != null) {
              mDialog.initOptionButton();
            }
            break;
          }
        }
        if (inserted == false) {
          mCommands.addElement(cmd);
          if (mDialog != null) {
            mDialog.initOptionButton();
          }
        }
      }

      // Redraws the list so rows reflect the new command state.
      mList.invalidate();

    }
  }

  @Override
  public void removeCommand(final Command cmd) {
    // The option button is refreshed only when the command was actually present. mBACK is not
    // touched here.
    if (mCommands.remove(cmd)) {
      if (mDialog != null) {
        mDialog.initOptionButton();
      }
    }
  }

  /**
   * Looks up the index of the element with the given name.
   * 
   * @return the index of the element, or -1 if there is no adapter
   */
  @Override
  public int getItemIdByItemName(final String hintText) {
    if (mListAdapter != null) {
      for (int i = 0; i < mListAdapter.objects.size(); i++) {
        // Returns the first row whose text matches. TextUtils.equals treats two nulls as equal.
        if (TextUtils.equals(hintText, mListAdapter.objects.get(i).mText)) {
          return i;
        }
      }
      return -1;
    }
    else if (mExpandableListAdapter != null) {
      return mExpandableListAdapter.getId(hintText);
    }
    return -1;
  }

  private boolean isDialog() {
    return mDialog != null;
  }

  @Override
  public boolean isLayoutChanged() {
    try {
      final String viewMode = PropertyManagerMe.getInstance().getProperty(PROPERTY_VIEW_MODE + mTitleTxt);
      // A stored "true" means widget mode. The result is true when the stored mode differs from
      // the current presentation, e.g. a popup list while "true" is stored.
      if (viewMode != null && isDialog() == viewMode.equals("true")) {
        return true;
      }
    }
    catch (final Exception e) {
    }

    return false;

  }

  /**
   * Sets the title of the {@link Displayable}
   * 
   * @param s
   */
  @Override
  public void setTitle(final String s) {
    mTitleTxt = s;
    if (mDialog != null) {
      mDialog.setTitle(s);
    }
    if (mTitle != null) {
      // While a ticker is shown, only the stored title text changes and the visible text stays as
      // it is.
      if (mTitle.getTicker() == null) {
        mTitle.setText(s);
      }
      else {
        mTitle.mTxt = s;
      }
    }
  }

  /**
   * @return the title of the {@link Displayable}
   */
  public String getTitle() {
    return mTitleTxt;
  }

  @Override
  public void close() {
    // A popup is closed; a widget is hidden.
    if (mDialog != null) {
      mDialog.close();
    }
    else if (mView instanceof IWidget) {
      ((IWidget)mView).hideWidget();
    }
  }

  @Override
  public void sizeChanged(final int w, final int h) {

  }

  @Override
  public Object getView() {
    // The dialog in popup mode, otherwise the widget frame.
    return mDialog != null ? mDialog : mView;
  }

  @Override
  public Object getContentView() {
    return mList;
  }

  /**
   * The default listener only reads the selected index. setCommandListener(null) disables every
   * action, including the view switch.
   */
  private CommandListener mCommandListener = new CommandListener() {
    @Override
    public void commandAction(final Command c, final Displayable d) {
      ((ListLegacy)d).getSelectedIndex();

    };
  };

  /**
   * Sets an event listener for Commands to this Displayable, removing any
   * previous listener. A null reference is allowed and has the effect of
   * removing any existing listener.
   * 
   * @param l
   *          the new listener, or null.
   */
  @Override
  public void setCommandListener(final CommandListener l) {
    mCommandListener = l;
  }

  private void action(final Command c, final Displayable d) {
    // Copied into a local so the null check and the call use the same listener.
    final CommandListener mCommandListener = this.mCommandListener;
    try {
      if (mCommandListener != null) {
        // The view-switch commands persist the new mode under the title's key. Because only the
        // constructor reads that key, the change takes effect when the list is built again.
        if (c == WIDGET_TO_DIALOG_COMMAND) {
          PropertyManagerMe.getInstance().setProperty(PROPERTY_VIEW_MODE + mTitleTxt, "false");
          notifyChangedView();
        }
        else if (c == DIALOG_TO_WIDGET_COMMAND) {
          PropertyManagerMe.getInstance().setProperty(PROPERTY_VIEW_MODE + mTitleTxt, "true");
          notifyChangedView();
        }
        else {
          mCommandListener.commandAction(c, d);
        }
      }
    }
    catch (final Exception e) {};
  }

  private void notifyChangedView() {
    close();
    // Closes the list and shows a long toast with a fixed message.
    Toast.makeText(MIDlet.mContext, "Für die Änderung ist die Ansicht erneut zu öffnen.", Toast.LENGTH_LONG).show();
  }

  /**
   * A TextView that draws its text rotated by 90 degrees. Bottom vertical gravity makes it read
   * bottom-up and is replaced by top gravity so the text keeps its alignment after rotation.
   */
  public class VerticalTextView extends TextView {
    final boolean topDown;

    public VerticalTextView(final Context context) {
      super(context);
      final int gravity = getGravity();
      if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
        setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
        topDown = false;
      }
      else {
        topDown = true;
      }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
      // Measures with width and height specs swapped and then swaps the result. E.g. a slot 40
      // wide and 200 tall lays out text as if it were 200 wide and 40 tall.
      super.onMeasure(heightMeasureSpec, widthMeasureSpec);
      setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(final android.graphics.Canvas canvas) {
      final TextPaint textPaint = getPaint();
      textPaint.setColor(getCurrentTextColor());
      textPaint.drawableState = getDrawableState();

      canvas.save();

      // Top-down text is moved right by the width and turned clockwise; bottom-up text is moved
      // down by the height and turned counter-clockwise.
      if (topDown) {
        canvas.translate(getWidth(), 0);
        canvas.rotate(90);
      }
      else {
        canvas.translate(0, getHeight());
        canvas.rotate(-90);
      }

      // Applies the text padding after the rotation, so it is measured along the rotated axes.
      canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());

      getLayout().draw(canvas);
      canvas.restore();
    }
  }

  @Override
  public void setVisualisationMode(final VisualisationMode mode) {
    // Only stores the mode; the view that was built is not changed.
    mVisualisationMode = mode;
  }

  @Override
  public VisualisationMode getVisualisationMode() {
    return mVisualisationMode;
  }

  @Override
  public String getWidgetId() {
    // All instances of the same class share this id.
    return getClass().getName();
  }

  public void showDisplayable(final ShowDisplayableParameter params) {
    DisplayableHelper.showDisplayable(this, params);
  }

  public void hideDisplayable() {
    DisplayableHelper.hideDisplayable(this);
  }

  /**
   * Records the x of the latest touch so that click handling can tell taps in the right quarter of
   * a row apart. E.g. a 400-pixel row gives bw = 100, so a tap at x > 300 opens the command menu.
   */
  private class MyListView extends ListView implements ContextMenuListener {
    int mX = 0;

    public MyListView(final Context context) {
      super(context);
      super.setOnItemLongClickListener(new OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(final AdapterView<?> adapter, final View v, final int position, final long arg3) {
          final ViewHolder vh = v == null ? null : (ViewHolder)v.getTag();
          // The position is set before openMenu, so a command run from it sees the pressed row.
          mPosition = position;
          if (vh != null) {
            openMenu(vh);
          }

          return true;
        }
      });

      super.setOnItemClickListener(new OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> adapter, final View v, final int position, final long arg3) {
          // Only IMPLICIT and EXCLUSIVE lists use the right-quarter menu zone. A tap elsewhere
          // fires the select command.
          if (mType == IMPLICIT || mType == EXCLUSIVE) {
            final int w = v.getWidth();
            final int bw = w / 4;
            mPosition = position;
            if (mX > w - bw) {
              final ViewHolder vh = v == null ? null : (ViewHolder)v.getTag();
              if (vh != null) {
                openMenu(vh);
              }
            }
            else {
              action(mSelectCommand, ThisList);
            }
          }
          else if (mType == MULTIPLE) {
            // MULTIPLE taps only toggle the row flag and redraw; no command is fired.
            ThisList.mListAdapter.objects.get(position).mSelected = !ThisList.mListAdapter.objects.get(position).mSelected;
            mListAdapter.notifyDataSetChanged();
          }
          else if (mCommandListener != null) {
            mPosition = position;
            action(mSelectCommand, ThisList);
          }
          // The position is stored for every type, even after the command has run.
          mPosition = position;
        }
      });

    }

    public Vector<Command> getItemCommands(final ViewHolder vh) {
      return ThisList.getItemCommands(vh);
    }

    public void openMenu(final ViewHolder vh) {
      ThisList.openMenu(vh);
    }

    /**
     * Remembers the x position before the base class turns the touch into click events.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
      if (ev != null) {
        mX = (int)ev.getX();
      }
      return super.onTouchEvent(ev);
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
      ThisList.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
      return ThisList.onMenuItemClick(item);
    }

  }

  private class MyExpandableListView extends ExpandableListView implements ContextMenuListener {
    int mX = 0;

    public MyExpandableListView(final Context context) {
      super(context);
      super.setOnItemLongClickListener(new OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(final AdapterView<?> adapter, final View v, final int position, final long arg3) {
          final ViewHolder vh = v == null ? null : (ViewHolder)v.getTag();
          if (vh != null) {
            openMenu(vh);
            // mPosition takes the view holder's id only after openMenu has returned.
            if (vh.mId != -1) {
              mPosition = vh.mId;
            }
          }
          return true;
        }
      }
      );

      super.setOnGroupClickListener(new OnGroupClickListener() {
        @Override
        public boolean onGroupClick(final ExpandableListView adapter, final View v, final int position, final long id) {

          // Uses the item id when one is given, otherwise the group position.
          mPosition = id == -1 ? position : (int)id;
          if (mType == IListEx.EXPAND) {
            final int w = v.getWidth();
            final int bw = w / 4;
            // A tap in the right quarter opens the menu and is consumed. A tap on a group without
            // children fires the select command and is also consumed. Returning false lets
            // ExpandableListView expand or collapse the group.
            if (mX > w - bw) {
              final ViewHolder vh = v == null ? null : (ViewHolder)v.getTag();
              if (vh != null) {
                openMenu(vh);
              }
              return true;
            }
            else if (mExpandableListAdapter.getGroupCount() > position) {
              final DataHolder g = (DataHolder)mExpandableListAdapter.getGroup(position);
              if (g.mChilds == null) // no Childs
              {
                action(mSelectCommand, ThisList);
                return true;
              }
            }
          }
          return false;
        }
      }
      );

      super.setOnChildClickListener(new OnChildClickListener() {

        @Override
        public boolean onChildClick(final ExpandableListView adapter, final View v, final int groupPosition, final int childPosition, final long id) {
          // Returns false in every case, so the base class also handles the child click.
          mPosition = id != -1 ? (int)id : childPosition;
          if (mType == IListEx.EXPAND) {
            final int w = v.getWidth();
            final int bw = w / 4;
            if (mX > w - bw) {
              final ViewHolder vh = v == null ? null : (ViewHolder)v.getTag();
              if (vh != null) {
                openMenu(vh);
              }
            }
            else {
              action(mSelectCommand, ThisList);
            }
          }
          return false;
        }
      }
      );

    }

    public Vector<Command> getItemCommands(final ViewHolder vh) {
      return ThisList.getItemCommands(vh);
    }

    public void openMenu(final ViewHolder vh) {
      ThisList.openMenu(vh);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
      if (ev != null) {
        mX = (int)ev.getX();
      }
      return super.onTouchEvent(ev);
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
      ThisList.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
      return ThisList.onMenuItemClick(item);
    }

  }

  public void setHintText(final String str) {

  }

  /**
   * Only valid in popup mode; in widget mode mDialog is null.
   */
  @Override
  public void showDialog() {
    mDialog.show();
  }

  @Override
  public void hideDialog() {
    mDialog.close();
  }

}
