/*
 * One table row bound to one statistic value, showing its formatted text. Priority and enlargement
 * are stored in the value's mInits map and saved with updateProperty, so they persist across
 * rebuilds. Notifications with reason 0 queue run, which refreshes the text. openOptions shows a
 * form where the user edits priority, enlargement and any extra properties of the value. It then
 * returns to the screen that was showing before.
 */
package fendelor.statistic.gui;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import fendelor.gui.GuiMaster;
import fendelor.gui.PropertyViewerMe;
import fendelor.gui.widget.DynamicTable;
import fendelor.lang.StringTable;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.IStatisticListener;

public class StatisticTableItem extends DynamicTable.TableItem implements IStatisticListener, Runnable {

	public static int DEFAULT_PRIORITY = 0;
	
	private static String KEY_PRIORITY = "Priority";
	private static String KEY_ENLARGEMENT = "Enlargement";
	private AStatisticValue mValue;
	private StatisticTable mTable;

	public StatisticTableItem(AStatisticValue value, StatisticTable table) {
		super(value.getImage(), value.getName());
		value.setListener(this);
		this.mValue = value;
		this.mTable = table;
		// The base setters are called directly, which loads the stored settings into the widget
		// without writing them back and saving them again.
		super.setPriority(getPriority());
		super.setEnlargement(getEnlargement());
		// Queues a first text refresh so the row shows the current value right away.
		notifyStatisticValueChange(0);
	}

	/**
	 * Every change is written to mInits as text and saved through updateProperty.
	 */
	public void setEnlargement(boolean e) {
		super.setEnlargement(e);
		mValue.mInits.put(KEY_ENLARGEMENT, mEnlargement + "");
		this.mValue.updateProperty();
	}

	public boolean getEnlargement() {
		return mValue.mInits.getBool(KEY_ENLARGEMENT);
	}

	public void setPriority(int p) {
		super.setPriority(p);
		mValue.mInits.put(KEY_PRIORITY, p + "");
		this.mValue.updateProperty();
	}

	public int getPriority() {
		// A value with no stored priority reports DEFAULT_PRIORITY (0).
		return mValue.mInits.contains(KEY_PRIORITY) ? mValue.mInits.getInt(KEY_PRIORITY)
				: DEFAULT_PRIORITY;
	}

	public void notifyStatisticValueChange(int reason) {
		// Only reason 0 refreshes the row text; the table itself rebuilds on reason 1.
		if (reason == 0) {
			GuiMaster.callSerially(this);
		}
	}

	public void layout() {
		this.mTable.relayoutTable();
	}

	public void run() {
		this.setText(this.mValue.getFromatedValue());
	}

	public String toString() {
		return this.mValue.getName();
	}

	public void openOptions() {
		final TextField prioNum = new TextField(StringTable.mPrioValueStatItemInfo,"",4,12290);
		final FormLegacy form = new FormLegacy(this.mValue.getName());

		final ChoiceGroup prioChoiceGroup = new ChoiceGroup(StringTable.mPrioStatItemInfo, ChoiceGroup.EXCLUSIVE);
		prioChoiceGroup.append(StringTable.mPrioRange1StatItemInfo,null);
		prioChoiceGroup.append(StringTable.mPrioRange2StatItemInfo,null);
		prioChoiceGroup.append(StringTable.mPrioRange3StatItemInfo,null);
		prioChoiceGroup.append(StringTable.mPrioRange4StatItemInfo,null);
		
		final ChoiceGroup sizeChoiceGroup = new ChoiceGroup(StringTable.mSizeStatItemInfo, ChoiceGroup.MULTIPLE);
						sizeChoiceGroup.append(StringTable.mBigSizeStatItemInfo,null);
						sizeChoiceGroup.setSelectedIndex(0, getEnlargement());
		// define callbacks to return to the current displayable
		final StatisticTableItem tableItem = this;
		
		form.setCommandListener(new CommandListener(){
			// The previous screen is captured when the listener is created, before the form is
			// made current at the end of openOptions.
			Displayable prev = GuiMaster.getDefaultDisplay().getCurrent();
			public void commandAction(Command c, Displayable d){
				int selectedPriority = 0;
				try{
					// Text that fails to parse leaves the priority at 0, so leaving the form then
					// sets priority 0.
					selectedPriority = Integer.parseInt(prioNum.getString());
				}catch(Exception e){
					//do nothing
				}

				// Only priorities 0 through 39 are applied; anything else is ignored, but the
				// table is still re-laid out and the previous screen restored.
				if(0<=selectedPriority && 40>selectedPriority){
					tableItem.setPriority(selectedPriority);
				}
				tableItem.layout();
				GuiMaster.getDefaultDisplay().setCurrent(prev);
			}
		});
		form.setItemStateListener(new ItemStateListener() {
			public void itemStateChanged(Item item) {
				// Events are first offered to PropertyViewerMe for the extra property items; only
				// items it does not take are handled here.
				if(!PropertyViewerMe.requestForwardToPropertyItem(item)){
					if(item==prioChoiceGroup){
						// The choices run from highest to lowest: index 0 of 4 gives (4 - 1 - 0) *
						// 10 = 30, and index 3 gives 0. This only fills the text field; the
						// priority is applied when a command is issued.
						int selectedPriority = (prioChoiceGroup.size()-1-prioChoiceGroup.getSelectedIndex())*10;
						prioNum.setString(""+selectedPriority);
					}else if(item == sizeChoiceGroup){
						// Enlargement is applied and saved right away on each toggle, not when the
						// form is left.
						tableItem.setEnlargement(sizeChoiceGroup.isSelected(0));
					}
				}
			}
		});


		// determine which option is chosen
		int selectedPriority = getPriority();
		// test which option is belonging to the priority
		switch (selectedPriority/10){
		// This reverses the mapping used in itemStateChanged: priority 25 gives 25 / 10 = 2, which
		// selects index 1. Priorities of 40 or more, or negative ones, match no case and select no
		// range.
		case 0:
			prioChoiceGroup.setSelectedIndex(3, true);
			break;
		case 1:
			prioChoiceGroup.setSelectedIndex(2, true);
			break;
		case 2:
			prioChoiceGroup.setSelectedIndex(1, true);
			break;
		case 3:
			prioChoiceGroup.setSelectedIndex(0, true);
			break;
		}
		//set textfieldvalue
		prioNum.setString(""+ selectedPriority);

		// compose the actual form
		form.append(new StringItem(null, this.mValue.getDescription(),1));
		
		form.append(prioChoiceGroup);
		form.append(prioNum);
		form.append(sizeChoiceGroup);
		
		form.addCommand(GuiMaster.BACK_CMD);
		
		/* set properties assigned to the statistic item */
		String[] additionalProperties = this.mValue.getAdditionalPropertiesForConfiguration();
		// Extra properties are shown under a spacer title only when the value supplies at least
		// one.
		if (null != additionalProperties && additionalProperties.length > 0) {
			form.append(new Spacer(this.mValue.getAdditionalPropertiesTitle()));
			PropertyViewerMe.addPropertiesToForm(form, additionalProperties);
		}
		
		GuiMaster.getDefaultDisplay().setCurrent(form);
	}
}
