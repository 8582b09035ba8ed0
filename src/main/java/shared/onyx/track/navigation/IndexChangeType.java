/*
 * Tells whether the nearest track index is still unknown, unchanged, rising or falling.
 */
package shared.onyx.track.navigation;

/**
 * How the nearest track index moves: not yet known, standing, forward or backward along the track.
 */
public enum IndexChangeType {
	NOTHING, STANDSTILL, INCREASING, DECREASING
}
