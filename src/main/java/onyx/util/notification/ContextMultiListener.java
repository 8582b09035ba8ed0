package onyx.util.notification;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listen on multiple nodes with context information.
 * 
 */
public class ContextMultiListener<TChangedValue> {

	// The hash table listeners for given context strings
	private HashMap<String, IChangedListener<TChangedValue>> mListenerHash;

	public ContextMultiListener() {
		mListenerHash = new HashMap<>();
	}

	// Set a listener value for a given  context string.
	public void setListener(String context, IChangedListener<TChangedValue> listener) {
		// A null listener removes the entry for this context; a non-null one replaces any listener
		// already set for it.
		if (listener != null) {
		// Set the listener
			mListenerHash.put(context, listener);
		} else {
		// Remove the listener
			mListenerHash.remove(context);
		}
	}

	public boolean isEmpty() {
		return mListenerHash.isEmpty();
	}

	// Calls each listener with the new value. A copy is walked, so a listener may change the
	// registrations.
	public void notifyListeners(TChangedValue newValue) {
		for (IChangedListener<TChangedValue> listener : new ArrayList<IChangedListener<TChangedValue>>(mListenerHash.values())) {
			listener.OnChanged(newValue);
		}
	}

}
