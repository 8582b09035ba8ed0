package shared.onyx.util.kdtree;

/**
 * Base class for Kd tree nodes.
 */
public abstract class IKDNodeComparator {
}
