package shared.onyx.util.kdtree;

/**
 * Kd tree over nodes of type T.
 */
public class KDTree<T extends IKDNodeComparator> {

    /**
     * The class holds no nodes; the constructor does nothing.
     */
    public KDTree() {
    }
}
