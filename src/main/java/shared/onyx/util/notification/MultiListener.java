/*
 * Keeps a list of change listeners without duplicates and passes a new value to each in turn,
 * logging any failure rather than rethrowing it.
 */
package shared.onyx.util.notification;

import fendelor.util.Log;
import shared.onyx.util.VectorNS;
import onyx.util.notification.IChangedListener;
import onyx.util.notification.INotificationManager;

public class MultiListener<TChangedValue> implements INotificationManager<TChangedValue>{

    private VectorNS<IChangedListener<TChangedValue>> mListeners = new VectorNS<IChangedListener<TChangedValue>>();


    public MultiListener() {
    }

    @Override
    public void addListener(IChangedListener<TChangedValue> changedListener) {
        // A listener already contained is not added again, so it is notified once per call.
        if (!mListeners.contains(changedListener))
            mListeners.addElement(changedListener);
    }

    @Override
    public void removeListener(IChangedListener<TChangedValue> changedListener) {
        mListeners.removeElement(changedListener);
    }

    public void notifyAllListeners(TChangedValue newValue) {
        try {
            VectorNS<IChangedListener<TChangedValue>> listenersForEvent=mListeners;
            for (int i=0;i<listenersForEvent.size();i++) {
                // Each listener has its own try, so one that throws is logged and the loop goes on
                // to the next.
                try {
                    IChangedListener<TChangedValue> changedListener=listenersForEvent.elementAt(i);
                    changedListener.OnChanged(newValue);
                } catch(Exception ex2) {
                    Log.logErrorNoUi("notifyAll(1)",ex2);
                }
            }
        } catch(Exception ex) {
            Log.logErrorNoUi("notifyAll(2)",ex);
        }
    }
}
