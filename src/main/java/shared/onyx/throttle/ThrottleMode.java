/*
 * Three fixed flag pairs that tell Throttle whether to run the window-opening call at once
 * (leading), the last call after the timeout (trailing), or both.
 */
package shared.onyx.throttle;

public final class ThrottleMode {

    public static ThrottleMode LEADING = new ThrottleMode(true, false);

    public static ThrottleMode TRAILING = new ThrottleMode(false, true);

    public static ThrottleMode LEADING_TRAILING = new ThrottleMode(true, true);

    private boolean leading;
    private boolean trailing;

    private ThrottleMode(boolean leading, boolean trailing) {
        this.leading = leading;
        this.trailing = trailing;
    }

    public boolean isLeading() {
        return this.leading;
    }

    public boolean isTrailing() {
        return this.trailing;
    }
}
