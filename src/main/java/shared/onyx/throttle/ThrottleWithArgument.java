package shared.onyx.throttle;

import shared.onyx.merge.MergedValueHolder;
import fendelor.util.IAction1;
import shared.onyx.util.ObjectCheck;

public class ThrottleWithArgument<T> {

    private final MergedValueHolder<T> mergedArgumentHolder = new MergedValueHolder<>();
    private final IExecutor targetExecutor;

    /**
     * @param targetExecutor the executor to which the throttle will delegate
     */
    public ThrottleWithArgument(IExecutor targetExecutor) {
        ObjectCheck.requireNonNull(targetExecutor, "TargetExecutor must not be null!");
        this.targetExecutor = targetExecutor;
    }

    /**
     * Executes the action with the given value as argument.
     *
     * @param action the action to execute
     * @param value  the argument value
     */
    public void execute(IAction1<T> action, T value) {
        // Each call merges its value into the shared holder, and the adapter takes the merged
        // value only when the target executor runs it. Calls that the throttle drops still add
        // their values.
        this.targetExecutor.execute(new ActionRunnableAdapter<T>(action, this.mergedArgumentHolder.merge(value)));
    }
}
