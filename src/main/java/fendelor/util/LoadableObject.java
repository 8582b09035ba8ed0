/*
 * Base for objects read from a key=value property file whose shared property is the map path. The
 * load overloads feed into each other: file name, then the file data from FileIo, then bytes, then
 * a stream, then a MyHashtable, and finally load(properties). load(FileConnection) also derives
 * the map path from the connection itself. toString and getBytes write the "MapPath=..." line back
 * in the same format.
 */
package fendelor.util;

import shared.onyx.util.WmException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.file.FileConnection;

import onyx.platform.Platform;

import fendelor.io.FileIo;
import fendelor.lang.StringTable;

public abstract class LoadableObject {
    /**
     * Initial capacity of the property table built in load(boolean, InputStream, String).
     */
    private final static int MAP_DESCRIPTOR_SIZE = 20;
    protected String mMapPath;

    public static final String MAP_PATH = "MapPath";

    /**
     * FileName des Objekts (ohne MapPath)
     */
    public abstract String getName();

    public void setMapPath(String path) {
        // Paths pass through Platform.correctPath, so the stored path may differ from the
        // argument.
        mMapPath = Platform.Instance.correctPath(path);
    }

    protected void load(boolean full, MyHashtable properties, String dbg_file_name) throws Exception {
        try {
            String map_path = properties.getString(MAP_PATH);

            // The file's MapPath is adopted only when it is non-empty and no non-empty map path is
            // already set. A path set through setMapPath or transferValues therefore wins over the
            // file.
            if (!((map_path.length() <= 0) || (mMapPath != null && mMapPath.length() > 0))) {
                setMapPath(map_path);
            }

        } catch (RuntimeException ex) {
            // Runtime errors are rethrown as checked exceptions whose message starts with the file
            // name, which helps when reading logs.
            throw new Exception("LoadableObject(\"" + dbg_file_name + "\") " + ex.getMessage());
        }
    }

    public void transferValues(LoadableObject lo) {
        setMapPath(lo.mMapPath);
    }

    public void load(boolean full, InputStream dis, String dbg_file_name) throws Exception {
        MyHashtable properties = new MyHashtable(MAP_DESCRIPTOR_SIZE);
        properties.load(dis);
        load(full, properties, dbg_file_name);
    }

    public void load(boolean full, FileConnection fc) throws Exception {
        if (fc == null) {
            throw new WmException(StringTable.mError_0112);
        }
        String file_name = fc.getURL();
        if (!fc.exists()) {
            throw new WmException(StringTable.mError_0113, file_name);
        }
        InputStream is = null;

        // Any failure in this block, including the null-stream case just below, is rewrapped with
        // mError_0115 plus the original message. The stream is closed in every case.
        try {
            if ((is = fc.openInputStream()) == null) {
                throw new WmException(
                        StringTable.mError_0114, file_name);
            }
            load(full, is, file_name);
        } catch (Exception e) {
            throw new WmException(
                    StringTable.mError_0115
                            + e.getMessage(), file_name);
        } finally {
            if (is != null) {
                is.close();
            }
        }
        String mapPath;

        // A path that contains a '.' is taken as is. Otherwise the file name is appended, e.g.
        // "/maps/" and "x" give "/maps/x".
        if (fc.getPath().indexOf('.') >= 0)
            mapPath = fc.getPath();
        else
            mapPath = fc.getPath() + fc.getName();

        // Prefix with the file scheme so that the URL has three slashes before the path
        if (mapPath.charAt(0) == '/') {
            mapPath = "file://" + mapPath;
        } else {
            mapPath = "file:///" + mapPath;
        }

        // This runs only after a successful load and overrides any path that load(properties) set.
        setMapPath(mapPath);
    }

    public void load(boolean full, String file_name) throws Exception {
        if (file_name == null) {
            throw new WmException(StringTable.mError_0116);
        }
        load(full, FileIo.getFileData(file_name), file_name);
    }

    public void load(boolean full, byte[] data, String dbg_file_name) throws Exception {
        load(full, new ByteArrayInputStream(data), dbg_file_name);
    }


    public String toString(boolean full) {
        return MAP_PATH + "=" + mMapPath + "\n";
    }

    public byte[] getBytes(boolean full) {
        byte[] bytes;
        try {
            // Encoded as ISO8859_1 to match how the properties are read. If that encoding is
            // unavailable, the platform default is used.
            bytes = toString(full).getBytes("ISO8859_1");
        } catch (Exception e) {
            bytes = toString(full).getBytes();
        }
        return bytes;
    }

    /**
     * Erzeugt einen Hash ("name.toLowerCase()", obj) aus einem Array von Objekten.
     * null-Elemente werden nicht aufgenommen.
     */
    public static Hashtable array2hash(LoadableObject[] array) {
        Hashtable ret;
        // A null array returns null, not an empty table.
        if (array == null) {
            ret = null;
        } else {
            ret = new Hashtable();
            for (int i = 0; i < array.length; i++) {
                if (array[i] != null) {
                    // A later element whose lowercased name matches an earlier one replaces it.
                    ret.put(array[i].getName().toLowerCase(), array[i]);
                }
            }
        }
        return ret;
    }
}
