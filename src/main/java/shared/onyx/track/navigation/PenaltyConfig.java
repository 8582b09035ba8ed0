/*
 * Holds three additive distance penalties for the nearest-position search: one for moving
 * backwards, one for a jump and one for both at once. The All and NoBackward presets are shared;
 * scaleAndAdaptPenaltyConfig derives a scaled copy that carries a jump distance. The presets keep
 * the default jump distance of 0.0.
 */
package shared.onyx.track.navigation;

/**
 * Penalties for calculation the nearest position on track
 */
public class PenaltyConfig {

    /**
     * Penalises backward movement
     */
    private static final double PENALTY_BACKWARDS = 22.0;
    private static final double PENALTY_JUMP = 18.0;
    private static final double PENALTY_BOTH = 14.0;

    public static PenaltyConfig All = new PenaltyConfig(PENALTY_BACKWARDS, PENALTY_JUMP, PENALTY_BOTH);
    public static PenaltyConfig NoBackward = new PenaltyConfig(0.0, PENALTY_JUMP, PENALTY_BOTH);

    private double penaltyBackwards;
    private double penaltyJump;
    private double penaltyBoth;

    private double distanceForJumpM;

    private PenaltyConfig(double inPenaltyBackwards, double inPenaltyJump, double inPenaltyBoth) {

        penaltyBackwards = inPenaltyBackwards;
        penaltyJump = inPenaltyJump;
        penaltyBoth = inPenaltyBoth;

    }

    public final double getDistanceForJumpM() {
        return distanceForJumpM;
    }

    /**
     * Multiplies each penalty by the same scale and returns a new instance, leaving the preset
     * unchanged; for example, All scaled by 0.5 gives 11, 9 and 7.
     */
    public PenaltyConfig scaleAndAdaptPenaltyConfig(double inScale, double inDistanceForJumpM) {

        PenaltyConfig copy = new PenaltyConfig(penaltyBackwards * inScale, penaltyJump * inScale, penaltyBoth * inScale);
        copy.distanceForJumpM = inDistanceForJumpM;
        return copy;

    }

    /**
     * Adds at most one penalty. With both flags set, penaltyBoth replaces the sum, so in All it
     * adds 14, not 22 + 18; with neither flag set, the distance is returned unchanged.
     */
    public final double applyPenalty(double inDistanceToWayPoint, boolean inMovesBackwards,
                                     boolean inIsJump) {

        double distance = inDistanceToWayPoint;

        if (inIsJump && inMovesBackwards) {
            distance += penaltyBoth;
        } else {
            if (inMovesBackwards) {
                distance += penaltyBackwards;
            } else if (inIsJump) {
                distance += penaltyJump;
            }
        }

        return distance;
    }

}
