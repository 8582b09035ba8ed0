/*
 * Wraps a one-argument action and a merged value holder as a Runnable, so that any executor can
 * later run the action with the holder's value.
 */
package shared.onyx.throttle;

import shared.onyx.merge.MergedValueHolder;
import fendelor.util.IAction1;
import shared.onyx.util.ObjectCheck;

public class ActionRunnableAdapter<T> implements Runnable {

    private final IAction1<T> action;
    private final MergedValueHolder<T> valueHolder;

    public ActionRunnableAdapter(IAction1<T> action, MergedValueHolder<T> valueHolder) {
        ObjectCheck.requireNonNull(action, "action must not be null!");
        ObjectCheck.requireNonNull(valueHolder, "valueHolder must not be null!");
        this.action = action;
        this.valueHolder = valueHolder;
    }

    @Override
    public void run() {
        // The value is fetched only when run is called, not when the adapter is built.
        action.apply(valueHolder.getValueAndClear());
    }
}
