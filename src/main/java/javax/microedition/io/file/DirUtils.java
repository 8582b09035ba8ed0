/*
 * Moves, deletes and counts directory trees with NIO file walks, sending files that MediaStore
 * indexes through the Android content resolver and everything else through plain file operations.
 * A move first tries a rename. If that fails, it loads a static path-to-id map from MediaStore,
 * walks the tree once with MoveDirVisitor to mirror directories and transfer files, then walks it
 * again with DeleteDirVisitor to clear the source. Both visitors call an overridable visited hook
 * after each item, which move uses for progress text and cancellation. The map must be loaded
 * before the visitors run, or every file takes the plain path.
 */
package javax.microedition.io.file;

import static java.nio.file.FileVisitResult.CONTINUE;
import static java.nio.file.FileVisitResult.TERMINATE;
import static java.util.Objects.requireNonNull;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashMap;

import javax.microedition.midlet.MIDlet;

import onyx.platform.Platform;

import shared.onyx.io.IProgressListener;

public class DirUtils {

    // collects the MediaStore ids of all files below a "navbr" directory
    private static void initFileIDs() {
            // Queries the Files collection of the primary external volume with a LIKE match on the
            // DATA column and maps each absolute path to its row id in ids. Rows with a null path
            // are skipped, and entries build up across calls because nothing here removes them.
            Cursor cursor = MIDlet.getContext().getContentResolver().query(MediaStore.Files.getContentUri("external_primary"), new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, MediaStore.Images.Media.DATA + " LIKE ?", new String[]{"%/navbr/%"}, null, null);
            if (cursor != null) {
                    int columnIndex1 = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                    int columnIndex2 = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    while (cursor.moveToNext()) {
                    	String path = cursor.getString(columnIndex2);
                    	int id = cursor.getInt(columnIndex1);
                    	if (path != null) {
                    		ids.put(path, id);
                    	}
                    }
                    cursor.close();
            }
    }
    /**
     * Requires an existing directory, then removes files and then each directory after its
     * contents. ids is not reloaded here, so resolver-based deletion applies only to paths loaded
     * by an earlier move.
     */
    public static void delete(Path dir) throws IOException {
        validate(dir);
        Files.walkFileTree(dir, new DeleteDirVisitor());
    }

    public static void move(String from, String to, IProgressListener pl) throws IOException {
        // Both strings go through PathHelper to become local file paths before the Path overload
        // does the work.
        Path source = new File(PathHelper.toLocalPath(from)).toPath();
        Path target = new File(PathHelper.toLocalPath(to)).toPath();
        move(source, target, pl);
    }

    public static void move(Path source, Path target, IProgressListener pl) throws IOException {
        boolean moved = false;
        try {
            //versuche einfach umzubenennen, sonst
            //verschiebe rekursiv
            moved = source.toFile().renameTo(target.toFile());
        } catch (Throwable ignore) {
        }
        try {
            if (!moved) {
                if(pl != null)
                {
                    pl.beginProgress("Dateien", "Dateien Verschieben");
                }
                // Validation runs only on the fallback path, so a successful rename never checks
                // that the source is a directory.
                validate(source);
                if(pl != null)
                {
                    pl.updateProgress("Berechne Anzahl der Dateien");
                }
                // Loaded before either walk so that getContentUri can decide, per file, whether
                // the content resolver is involved.
                initFileIDs();
                // Used only in the progress text; with 10 files, the third one reports
                // "verschoben: 3 von (10)".
                int count = count(source);
                Files.walkFileTree(source, new DirUtils.MoveDirVisitor(source, target) {
                    // Counts files only, because MoveDirVisitor calls visited from visitFile
                    // alone.
                    private int filesMovedCount;

                    public FileVisitResult visited() {
                    	filesMovedCount++;
                    	if(pl != null)
                    	{
                    		if(pl.isCanceled())
                    		{
                    			// TERMINATE ends the walk at once, leaving the rest of the source
                    			// in place.
                    			return TERMINATE;
                    		}
                    		pl.updateProgress("verschoben: " + filesMovedCount + " von (" + count + ")");
                    	}
                        return CONTINUE;
                    }
                });
                // A cancelled move skips the delete pass, so the source keeps everything not yet
                // transferred.
                if (pl != null && pl.isCanceled()) return;
                // The second walk clears what remains of the source: emptied directories, the
                // copied ".nomedia" files, and source files whose target already existed, which
                // are deleted without being copied.
                Files.walkFileTree(source, new DirUtils.DeleteDirVisitor() {
                    // Counts files and directories, since DeleteDirVisitor calls visited from both
                    // visitFile and postVisitDirectory.
                    private int filesDeletedCount;

                    public FileVisitResult visited() {               	
                    	filesDeletedCount++;
                    	if(pl != null)
                    	{
                    		if(pl.isCanceled())
                    		{
                    			return TERMINATE;
                    		}
                    		pl.updateProgress("gelöschst: " + filesDeletedCount);
                    	}
                        return CONTINUE;
                    }
                });
            }
        } catch (IOException ex) {
            throw ex;
        } finally {
        	// Runs on every exit path, including a successful rename where beginProgress was never
        	// called.
        	if(pl != null)
        	{
        		pl.endProgress();
        	}
        }
    }

    public static int count(Path source) throws IOException {
        // Counts regular files only, not directories; an error while reading a directory is
        // rethrown and ends the count.
        validate(source);
        CountVisitor countVisitor = new CountVisitor();
        Files.walkFileTree(source, countVisitor);
        return countVisitor.getCount();
    }

    private static void validate(Path... paths) {
        // Paths are checked in argument order: null gives a NullPointerException, and a
        // non-directory gives an IllegalArgumentException naming the path.
        for (Path path : paths) {
            requireNonNull(path);
            if (!Files.isDirectory(path)) {
                throw new IllegalArgumentException(String.format("%s is not a directory", path.toString()));
            }
        }
    }

    /**
     * Static, so every move and delete in the process shares it. initFileIDs writes it and
     * getContentUri reads it.
     */
    private static HashMap<String, Integer> ids = new HashMap<>();

    /**
     * Needs an exact match on the absolute path. An unknown path returns null, which makes the
     * visitors fall back to Files.delete or Files.move.
     */
    private static Uri getContentUri(String path) {
    	int id = -1;
    	Integer i = ids.get(path);
    	if (i != null) {
    		id = i;
    		return MediaStore.Files.getContentUri("external_primary", id);
    	}
    	return null;
    }

    public static class DeleteDirVisitor extends SimpleFileVisitor<Path> {
        @Override
        public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
            String path = file.toFile().getAbsolutePath();
            // Files inside the app's Android data directory are always deleted directly, whether
            // or not MediaStore knows them.
            if (Platform.isAndroidDataDir(path)) {
                Files.delete(file);
            } else {
                Uri uri = getContentUri(path);
                if (uri != null) {
                    MIDlet.getContext().getContentResolver().delete(uri, null, null);
                } else {
                    Files.delete(file);
                }
            }
            return visited();
        }

        @Override
        public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
            // The walk calls this after all entries of dir, so the directory is already empty when
            // it is deleted. An iteration error is rethrown instead and aborts the walk.
            if (exc != null) {
                throw exc;
            } else {
                String path = dir.toFile().getAbsolutePath();
                if (Platform.isAndroidDataDir(path)) {
                    Files.delete(dir);
                } else {
                    Uri uri = getContentUri(path);
                    if (uri != null) {
                        MIDlet.getContext().getContentResolver().delete(uri, null, null);
                    } else {
                        Files.delete(dir);
                    }
                }
                return visited();
            }
        }

        /**
         * Hook called after each deleted file and directory; subclasses override it for progress
         * and can stop the walk by returning TERMINATE.
         */
        public FileVisitResult visited() {
            return CONTINUE;
        }
    }

    public static class MoveDirVisitor extends SimpleFileVisitor<Path> {
        private Path fromPath;
        private Path toPath;
        private StandardCopyOption copyOption;

        public MoveDirVisitor(Path fromPath, Path toPath, StandardCopyOption copyOption) {
            this.fromPath = fromPath;
            this.toPath = toPath;
            this.copyOption = copyOption;
        }

        public MoveDirVisitor(Path fromPath, Path toPath) {
            this(fromPath, toPath, null);
        }

        @Override
        public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
            // Mirrors the relative position under the target: with fromPath /a, toPath /x and dir
            // /a/b/c, targetPath is /x/b/c.
            Path targetPath = toPath.resolve(fromPath.relativize(dir));
            // An existing target directory is reused, so a move merges into a tree that is already
            // there.
            if (!Files.exists(targetPath)) {
                Files.createDirectory(targetPath);
            }
            return CONTINUE;
        }

        @Override
        public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
                    throws IOException {
            Path fileName = file.getFileName();
            String from = file.toFile().getAbsolutePath();
            Path newFile = toPath.resolve(fromPath.relativize(file));
            // If the target file exists, the source is left alone here, and visited is still
            // called.
            if (!newFile.toFile().exists()) {
                    // Path.startsWith compares whole name elements, so this matches only a file
                    // named exactly ".nomedia". That file is copied, and the delete pass removes
                    // the source.
                    if (fileName.startsWith(".nomedia")) {
                            Files.copy(file, newFile);
                    } else {
                        if (Platform.isAndroidDataDir(from)) {
                            Files.move(file, newFile);
                        } else {
                            Uri uri = getContentUri(from);
                            // Files known to MediaStore are copied, then their source entry is
                            // deleted through the content resolver instead of a file move.
                            if (uri != null) {
                                Files.copy(file, newFile);
                                MIDlet.getContext().getContentResolver().delete(uri, null, null);
                            } else {
                                Files.move(file, newFile);
                            }
                        }
                    }
            }
            return visited();
        }

        public FileVisitResult visited() {
            return CONTINUE;
        }
    }

    /**
     * Tallies regular files seen by the walk; directories are not counted.
     */
    public static class CountVisitor extends SimpleFileVisitor<Path> {
        private int count;

        @Override
        public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
                    throws IOException {
            count++;
            return CONTINUE;
        }

        @Override
        public FileVisitResult postVisitDirectory(Path dir, IOException exc)
                    throws IOException {
            if (exc != null) {
                throw exc;
            } else {
                return CONTINUE;
            }
        }

        public int getCount() {
            return count;
        }
    }

}
