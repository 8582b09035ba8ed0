package onyx.util.notification;

import fendelor.util.Log;
import shared.onyx.util.VectorNS;

/**
 * Allows multiple observers to subscribe for the change of a value.
 * 
 */
public class MultiListener<TChangedValue> implements INotificationManager<TChangedValue>  {

	// The vector of listeners.
	private VectorNS<IChangedListener<TChangedValue>> mListeners;

	// Create a multi listener class.
	public MultiListener() {
		mListeners = new VectorNS<IChangedListener<TChangedValue>>();
	}

	/**
	 * A listener already in the list is not added again, so it is notified at most once per
	 * change.
	 */
	public void addListener(IChangedListener<TChangedValue> listener) {
		// Check that it's no contained yet.
		if (!mListeners.contains(listener)) {
			mListeners.addElement(listener);
		}
	}
	public void removeListener(IChangedListener<TChangedValue> listener) {
		mListeners.removeElement(listener);
	}

	// The property has been changed, notify all.
	public void notifyAllListeners(TChangedValue newValue) {
		try {
			for (int i = 0; i < mListeners.size(); i++) {

				// Each listener has its own try block, so one that throws is logged and the rest
				// are still notified.
				try {
					// Notify the listener with the new value
					mListeners.elementAt(i).OnChanged(newValue);
				} catch (Exception e1) {
					Log.logErrorNoUi("notifyAll(1)", e1);
				}
			}
		} catch (Exception e) {
			Log.logErrorNoUi("notifyAll(2)", e);
		}

	}

}
