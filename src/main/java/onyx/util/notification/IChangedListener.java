package onyx.util.notification;

/**
 * Implement this, if you want to listen on changes.
 * 
 */
public interface IChangedListener<TChangedValue> {

	/**
	 * Called with the new value; MultiListener logs anything thrown here instead of passing it on.
	 */
	public void OnChanged(TChangedValue change);
}
