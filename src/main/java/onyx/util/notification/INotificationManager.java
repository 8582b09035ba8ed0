/*
 * Declares adding and removing change listeners; MultiListener implements it, skipping duplicate
 * adds.
 */
package onyx.util.notification;

/**
 * Interface for the MultiListener class.
 *
 */
public interface INotificationManager<TChangedValue> {
	public void addListener(IChangedListener<TChangedValue> listener);
	public void removeListener(IChangedListener<TChangedValue> listener);

}
