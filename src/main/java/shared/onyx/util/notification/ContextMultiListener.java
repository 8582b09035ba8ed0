/*
 * Holds at most one change listener per context string and forwards a value to all of them.
 * setListener and isEmpty work on the map under a private lock. notifyListeners builds a VectorNS
 * from the map values under that lock and calls the listeners after releasing it.
 */
package shared.onyx.util.notification;

import java.util.Collection;
import java.util.HashMap;

import shared.onyx.util.VectorNS;
import onyx.util.notification.IChangedListener;

public class ContextMultiListener<TChangedValue> {
    private Object lock=new Object();
    private HashMap<String,IChangedListener<TChangedValue>> mListenerHash=new HashMap<String, IChangedListener<TChangedValue>>();

    public ContextMultiListener() {
    }

    public void setListener(String context,IChangedListener<TChangedValue> changedListener) {
        synchronized (lock) {
            // A null listener removes the context's entry; a non-null one replaces any listener
            // already set for that context.
            if (changedListener!=null) {
               mListenerHash.put(context,changedListener);
            } else {
                mListenerHash.remove(context);
            }
        }
    }

    public boolean isEmpty() {
        synchronized (lock) {
            return mListenerHash.isEmpty();
        }
    }

    public void notifyListeners(TChangedValue newValue) {
        VectorNS<IChangedListener<TChangedValue>> clone=null;
        synchronized (lock) {
            Collection<IChangedListener<TChangedValue>> listeners=mListenerHash.values();
            if (listeners.isEmpty())
                return;

            clone=new VectorNS<IChangedListener<TChangedValue>>(listeners);
        }

        // Calls run outside the lock, in HashMap order. An exception from one listener leaves this
        // method and skips the rest.
        for (IChangedListener<TChangedValue> listener:clone) {
            listener.OnChanged(newValue);
        }
    }

}
