package shared.onyx.util.notification;

/**
 * Listener notified when a value changes.
 */
public interface IChangedListener<TChangedValue> {

    /**
     * Called with the new value, which may be null.
     */
    public abstract void OnChanged(TChangedValue newValue);

}
