/*
 * Table widget that shows every statistic value of one category, one row per value. layout
 * rebuilds all rows from the provider, and relayoutTable only re-arranges the rows that already
 * exist. When the provider reports reason 1, it queues itself with GuiMaster.callSerially, and run
 * then rebuilds the table on that queue.
 */
package fendelor.statistic.gui;

import java.util.Iterator;

import fendelor.gui.GuiMaster;
import fendelor.gui.widget.DynamicTable;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.IStatisticListener;
import fendelor.statistic.IStatisticProvider;
import shared.onyx.util.VectorNS;

public class StatisticTable extends DynamicTable implements IStatisticListener, Runnable {

	private int mStatisticValueCategory; //! Category of the managed IStatisticValue's
	private IStatisticProvider mProvider;
	
	public StatisticTable(IStatisticProvider provider, int _statisticvalueCategory, String title) {
		super(title);
		this.mStatisticValueCategory = _statisticvalueCategory;
		this.mProvider = provider;
		layout();
		// The listener is registered only after the first build, so the rows exist before any
		// rebuild notification can be handled.
		this.mProvider.addListener(this);
	}

	public void layout() {
		VectorNS<AStatisticValue> values = this.mProvider.getStatistcValues(mStatisticValueCategory);
		removeItems();
		Iterator<AStatisticValue> i = values.iterator();
		while (i.hasNext()) {
			AStatisticValue cur = i.next();
			int initPriority = cur.getInitDefaultPriority();
			StatisticTableItem item = new StatisticTableItem(cur, this);
			// A row whose stored priority is still the default takes the value's own initial
			// default instead. The item's setPriority saves it, so later rebuilds find it stored.
			if(item.getPriority()==StatisticTableItem.DEFAULT_PRIORITY
					&& initPriority != StatisticTableItem.DEFAULT_PRIORITY){
				item.setPriority(initPriority);
			}
			addItem(item);
		}
		relayoutTable();
	}

	public void run() {
		layout();
	}

	public void relayoutTable() {
		// to differentiate job from this.layout()
		super.layout();
	}

	public void notifyStatisticValueChange(int reason) {
		if (reason == 1) {
			GuiMaster.callSerially(this);
		}
	}
}
