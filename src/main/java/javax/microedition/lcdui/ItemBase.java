package javax.microedition.lcdui;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.IItemEx;

import fendelor.apps.navBrowser.R;

/**
 * Shared base for items backed by an Android view: keeps commands ordered by priority, turns those
 * marked display-as-button into buttons once the item is appended, and reports events in the name
 * of the parent item when one is set.
 */
public abstract class ItemBase extends Item implements IItemEx {
	/**
	 * List of commands for this Item
	 */
	private Vector<Command> mCommands = new Vector<Command>();

	private LinearLayout mCommandButtonsLayout;

	private ArrayList<android.widget.Button> mCommandButtonViews;

	private ItemStateListener mItemStateListener;

	private ItemCommandListener mItemCommandListener;

	private Command mDefaultCommand;

	private FormLegacy mForm;

	protected Item mParentItem;

	public void setParentItem(Item parentItem) {
		mParentItem = parentItem;
	}

	protected FormLegacy getForm() {
		return mForm;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// button views only exist after the item was appended to a form
		if (mCommandButtonViews == null)
			return;
		// Only the command buttons are switched; the item's own view keeps its state.
		for (android.widget.Button btn : mCommandButtonViews)
			btn.setEnabled(enabled);
	}

	@Override
	public void addCommand(Command cmd) {
		if (cmd == null) {
			throw new NullPointerException();
		}
		// Duplicates are ignored, so a command appears at most once.
		if (mCommands.contains(cmd)) {
			return;
		}

		// insert command after commands with equal priority
		boolean isInserted = false;
		// Lower priority values come first and equal ones keep insertion order: with priorities 1,
		// 2, 2, 5 a new 2 lands before the 5.
		for (int i = 0; i < mCommands.size(); i++) {
			if (cmd.getPriority() < mCommands.elementAt(i).getPriority()) {
				mCommands.insertElementAt(cmd, i);
				isInserted = true;
				break;
			}
		}
		// append to the last of list if we did not already insert this
		// command above
		if (!isInserted) {
			mCommands.addElement(cmd);
		}
	}

	@Override
	public Vector<Command> getCommands() {
		// This is the live list, so callers that change it change the order that buttons and
		// clicks use.
		return mCommands;
	}

	@Override
	public void removeCommand(Command cmd) {
		mCommands.remove(cmd);
	}

	@Override
	public void setDefaultCommand(Command cmd) {
		mDefaultCommand = cmd;
		if (cmd != null) {
			if (!mCommands.contains(cmd)) {
				addCommand(cmd);
			}
		}
	}

	@Override
	public void setItemStateListener(ItemStateListener iListener) {
		// calling myItem.setItemStateListener(mItemStateListener) twice will
		// actually replace the previous listener.
		// Only one listener may be active at anyone time.
		mItemStateListener = iListener;
	}

	/**
	 * Use this for the view, that should be used to register click events for
	 * setItemCommandListener().
	 *
	 * @return your Views actual View
	 */
	protected View getClickListenerView() {
		return getView();
	}

	public Item getNotificationSenderItem() {
		// A nested item reports its parent, so listeners see the outer item rather than this inner
		// one.
		return mParentItem != null ? mParentItem : this;
	}

	@Override
	public void setItemCommandListener(ItemCommandListener iListener) {
		mItemCommandListener = iListener;
		View clickListenerView = getClickListenerView();
		// The listener is stored even when no click view exists yet; clicks are only hooked when
		// one does.
		if (clickListenerView != null) {
			clickListenerView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap sends the default command if one is set, otherwise the first command,
					// the one with the lowest priority value.
					if (!mCommands.isEmpty() && mItemCommandListener != null) {
						// MIDlet will call commandAction
						// for his implementation of CommandListener.
						// It should really only be one, as the API specifies.
						Command tapCommand = mDefaultCommand != null && mCommands.contains(mDefaultCommand)
								? mDefaultCommand : mCommands.firstElement();
						mItemCommandListener.commandAction(tapCommand,
								getNotificationSenderItem());
					}
				}
			});
		}
	}

	@Override
	public ItemCommandListener getItemCommandListener() {
		return mItemCommandListener;
	}

	@Override
	public void notifyStateChanged() {
		if (mItemStateListener != null) {
			mItemStateListener.itemStateChanged(getNotificationSenderItem());
		}
	}

	@Override
	public abstract View getView();

	@Override
	public void onItemAfterAppend(FormLegacy form) {
		// Buttons are built from the commands present now; commands added later get no button.
		updateItemCommands(mCommands);
		mForm = form;
	}

	@SuppressWarnings("deprecation")
	private void updateItemCommands(Vector<Command> commands) {
		LinearLayout layout = getCommandButtonsLayout();
		mCommandButtonViews = new ArrayList<android.widget.Button>();
		for (int i = 0; i < commands.size(); i++) {
			final Command cmd = commands.elementAt(i);
			if (cmd.isDisplayAsButton()) {
				final android.widget.Button button = new android.widget.Button(MIDlet.getContext());
				final String label = cmd.getLabel();
				mCommandButtonViews.add(button);
				// A one-character label gets a fixed 36 dp width and longer labels wrap; height is
				// 36 dp from JELLY_BEAN on, otherwise it fills the parent.
				android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
						label.length() < 2 ? MIDlet.dpToPx(36)
								: android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN ? MIDlet
								.dpToPx(36) : android.view.ViewGroup.LayoutParams.FILL_PARENT);
				params.setMargins(MIDlet.dpToPx(2), 0, 0, 0);
				button.setLayoutParams(params);
				button.setText(label);
				button.setBackgroundResource(R.drawable.custom_button);
				button.setTextColor(Color.WHITE);
				int p = MIDlet.dpToPx(2);
				button.setPadding(p, p, p, p);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mItemCommandListener != null) {
							// Each button sends its own command, unlike a tap on the click view.
							mItemCommandListener.commandAction(cmd, getNotificationSenderItem());
						}
					}
				});
				layout.addView(button);
			}
		}
	}

	@SuppressWarnings("deprecation")
	protected LinearLayout getCommandButtonsLayout() {
		// Created once and shared, so subclasses can place it before the buttons are added.
		if (mCommandButtonsLayout == null) {
			mCommandButtonsLayout = new LinearLayout(MIDlet.getContext());
			mCommandButtonsLayout.setOrientation(LinearLayout.HORIZONTAL);
			mCommandButtonsLayout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		return mCommandButtonsLayout;
	}

	@Override
	public void setLabel(String label) {

	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public void setLayout(int layout) {

	}

	@Override
	public int getLayout() {
		return Item.LAYOUT_DEFAULT;
	}

	@Override
	public void setPreferredSize(int width, int height) {

		getView().setMinimumWidth(width);
		getView().setMinimumHeight(height);
	}

	@Override
	public int getMinimumWidth() {
		// These report the current laid-out size, which is 0 before the first layout pass.
		return getView().getWidth();
	}

	@Override
	public int getMinimumHeight() {
		return getView().getHeight();
	}

	@Override
	public int getPreferredWidth() {
		return getView().getWidth();

	}

	@Override
	public int getPreferredHeight() {
		return getView().getHeight();

	}

	@Override
	public void setItemBackgroundColor(int newBackgroundColor) {
		setBackgroundColorStateSensitive(getView(), newBackgroundColor);
	}

	/**
	 * Buttons get a state-sensitive background drawable, all other views a
	 * plain background color.
	 * 
	 * @param view
	 * @param newBackgroundColor
	 */
	@SuppressWarnings("deprecation")
	static void setBackgroundColorStateSensitive(View view, int newBackgroundColor) {
		if (view instanceof android.widget.Button) {
			view.setBackgroundDrawable(ButtonBackgroundDrawable
					.createButtonBackground(newBackgroundColor));
		} else
		// non-button background color does not change on release or push
		// (otherwise the background of the parent form would shine through
		// and look somewhat strange)
		{
			view.setBackgroundColor(newBackgroundColor);
		}
	}

	@Override
	public void setItemTextColor(int newForegroundColor) {

	}
}
