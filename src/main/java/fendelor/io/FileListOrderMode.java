/*
 * Defines two sort orders for file list entries and their cycle order; each call to
 * getAllOrderModes builds a fresh array, which the lookup and next-mode methods search.
 */
package fendelor.io;

import fendelor.lang.StringTable;
import shared.onyx.util.IComparator;
import fendelor.util.OrderMode;

public class FileListOrderMode {  

	public static final OrderMode OrderByName = new OrderMode("#OrderByName", StringTable.mSortByName, new IComparator() {
		public int compare(Object a, Object b) {
			// Compares lowercased toString text, which for a FileListEntry starts with its
			// relative name.
			String a1 = a.toString().toLowerCase();
			String b1 = b.toString().toLowerCase();
			return a1.compareTo(b1);
		}
	});

	public static final OrderMode OrderByChangeDate = new OrderMode("#OrderByDate", StringTable.mSortByDate, new IComparator() {
		public int compare(Object a, Object b) {
			 FileList.FileListEntry fe1= (FileList.FileListEntry)a,fe2 = (FileList.FileListEntry)b;
			 long l1 =fe1.mLastModified, l2 = fe2.mLastModified;
			// Compares directly instead of subtracting, so a long difference never has to fit an
			// int.
			return (l1 == l2) ? 0 : (l1 < l2) ? -1 : 1;
		}
	});
	
	public static OrderMode []getAllOrderModes() {
		return new OrderMode[] {OrderByName,OrderByChangeDate};
	}
	
	public static OrderMode getOrderModeFromSerializedString(String serializedOrderMode) throws Exception {
		OrderMode []allOrderModes = getAllOrderModes();
		OrderMode orderMode = OrderMode.getOrderModeFromSerializedString(allOrderModes, serializedOrderMode);
		return orderMode;
	}
	
	public static OrderMode getNextOrderMode(OrderMode currentOrderMode) {
		OrderMode []allOrderModes = getAllOrderModes();
		
		for (int i = 0; i < allOrderModes.length; i++) {
			// Modes match by component id; the last wraps, so with two modes, OrderByChangeDate (i
			// = 1) gives 2 >= 2 and returns OrderByName.
			if (allOrderModes[i].getComponentId().equals(currentOrderMode.getComponentId())) {
				return i + 1 >= allOrderModes.length ? allOrderModes[0] : allOrderModes[i + 1];
			}
		}
		// not found take first
		return allOrderModes[0];
	}
}
