/*
 * Lets callers register property listeners per property name and per caller key, and notifies
 * every listener of a property when notifyChanged is called. A private lock guards the map from
 * names to ContextMultiListener. An entry is created on the first add and removed once its last
 * listener is cleared, so the map holds only properties that have listeners.
 */
package shared.onyx.util.notification;

import onyx.util.notification.IChangedListener;

import java.util.HashMap;

import shared.onyx.util.IPropertyListener;
import fendelor.util.Log;
import onyx.util.notification.ContextMultiListener;

public class PropertyListenerCollection {
    private final Object lock=new Object();
    private HashMap<String,ContextMultiListener<String>> listeners=new HashMap<String, ContextMultiListener<String>>();

    public void addListener(final String propertyName,String key,final IPropertyListener propertyListener) {
        // Passing null unregisters the listener stored under this key instead of adding one.
        if (propertyListener==null) {
            clearListener(propertyName,key);
            return;
        }

        ContextMultiListener<String> contextMultiListener=getOrCreate(propertyName);
        // The wrapper ignores the notified value and reports the property name. It catches and
        // logs any exception, so none escapes OnChanged.
        contextMultiListener.setListener(key,new IChangedListener<String>() {
            @Override
            public void OnChanged(String newValue) {
                try {
                    propertyListener.propertyChanged(propertyName);
                } catch(Exception ex) {
                    Log.logErrorNoUi("Error property changed '"+propertyName+"' "+ex.getMessage(),ex);
                }
            }
        });
    }

    public void notifyChanged(String propertyName) {
        ContextMultiListener<String> contextMultiListener=null;
        synchronized (lock) {
            contextMultiListener=listeners.get(propertyName);
        }

        if (contextMultiListener==null)
            return;

        // Notification runs after the lock is released. Null is passed because the wrappers
        // created here never read the value.
        contextMultiListener.notifyListeners(null);
    }

    private void clearListener(String propertyName,String key) {
        synchronized (lock) {
            ContextMultiListener<String> contextMultiListener=listeners.get(propertyName);
            if (contextMultiListener==null)
                return;

            contextMultiListener.setListener(key,null);
            if (contextMultiListener.isEmpty()) {
                listeners.remove(propertyName);
            }
        }
    }

    private ContextMultiListener<String> getOrCreate(String propertyName) {
        synchronized (lock) {
            ContextMultiListener<String> contextMultiListener=listeners.get(propertyName);
            if (contextMultiListener==null) {
                contextMultiListener=new ContextMultiListener<String>();
                listeners.put(propertyName,contextMultiListener);
            }
            return contextMultiListener;
        }
    }
}
