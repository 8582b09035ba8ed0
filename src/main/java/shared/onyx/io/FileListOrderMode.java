/*
 * Defines the two sort orders for file entries, by name and by modification date, each an
 * OrderMode with an id, a label from StringTable and a comparator. Callers can restore a mode from
 * its serialized form or step to the next mode in a fixed cycle.
 */
package shared.onyx.io;

import fendelor.lang.StringTable;
import shared.onyx.util.IComparator;
import fendelor.util.OrderMode;
import fendelor.io.FileList;

public class FileListOrderMode {

	public static final OrderMode OrderByName = new OrderMode("#OrderByName",
			StringTable.mSortByName, new IComparator() {
				@Override
				public int compare(Object t1, Object t2) {
					// Compares the lower-cased toString results, so the order follows each
					// object's text form rather than a name field.
					return t1.toString().toLowerCase()
							.compareTo(t2.toString().toLowerCase());
				}
			});

	public static final OrderMode OrderByChangeDate = new OrderMode(
			"#OrderByDate", StringTable.mSortByDate, new IComparator() {

				@Override
				public int compare(Object t1, Object t2) {
					FileList.FileListEntry lFle1 = (FileList.FileListEntry) t1;
					FileList.FileListEntry lFle2 = (FileList.FileListEntry) t2;

					return lFle1.mLastModified == lFle2.mLastModified ? 0
							: lFle1.mLastModified < lFle2.mLastModified ? -1
									: 1;
				}
			});

	public static OrderMode[] getAllOrderModes() {
		return new OrderMode[] { OrderByName, OrderByChangeDate };
	}

	public static OrderMode getOrderModeFromSerializedString(String serialized)
			throws Exception {
		return OrderMode.getOrderModeFromSerializedString(getAllOrderModes(),
				serialized);
	}

	/**
	 * Finds the current mode by component id and returns the one after it, wrapping to the first:
	 * OrderByChangeDate at index 1 gives 2, which wraps to OrderByName. An unknown mode leaves
	 * lNext at the array length, so it also wraps to the first.
	 */
	public static OrderMode getNextOrderMode(OrderMode currentOrderMode) {
		int lNext = 0;
		OrderMode[] lAllOrderModes = getAllOrderModes();

		for (; lNext < lAllOrderModes.length; lNext++) {
			if (lAllOrderModes[lNext].getComponentId().equals(
					currentOrderMode.getComponentId())) {
				break;
			}
		}

		lNext++;
		return lAllOrderModes[lNext < lAllOrderModes.length ? lNext : 0];
	}
}
