/*
 * Lets callers register and unregister listeners for changes of a value of type TChangedValue.
 */
package shared.onyx.util.notification;
import onyx.util.notification.IChangedListener;

public interface INotificationManager<TChangedValue> {
    public abstract void addListener(IChangedListener<TChangedValue> changedListener);

    public abstract void removeListener(IChangedListener<TChangedValue> changedListener);
}
