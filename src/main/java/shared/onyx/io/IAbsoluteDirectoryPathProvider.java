package shared.onyx.io;

/**
 * Maps a short key such as sd0 or user to an absolute directory path that the caller creates.
 */
public interface IAbsoluteDirectoryPathProvider {

    /**
     * Returns a directory with a fullpath that needs to get created.
     * This is for more sophisticatiod structures, e.g. sd0, sd1, sd2, where the first expension is the samsung secondary storage allocation problem.
     * sd0-2 are also occupied by android
     *
     * @param directory
     *            a <code>String</code> value, e.g. sd0, sd1, sd2, user, child.
     * @return a path to a remote/sd-card root
     * @exception Exception
     *                if an error occurs
     */
    public abstract String getDirectory(String directory) throws Exception;

}
