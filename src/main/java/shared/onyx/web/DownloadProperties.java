/*
 * Stores a download's source URL and optional display name as a small properties file and reads
 * them back. save writes the file and remembers its location, load replaces both fields from a
 * file, and free deletes the file written by the most recent save. HttpDownloadable writes one
 * before fetching any part and frees it only after all parts finish.
 */
package shared.onyx.web;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import fendelor.io.FileIo;
import fendelor.util.MyHashtable;

public class DownloadProperties {
    private ReceivedUrl originalUrl;
    private String displayName;

    private String lastSavedUrl;

    final String originalUrlKey="originalUrl";
    final String displayNameKey="displayName";


    public DownloadProperties() {
    }

    public DownloadProperties(ReceivedUrl originalUrl) {
        this.originalUrl=originalUrl;
    }

    public ReceivedUrl getOriginalUrl() {
        return originalUrl;
    }

    public String getDisplayName() {
        return displayName;
    }
    public DownloadProperties setDisplayName(String displayName) {
        this.displayName=displayName;
        return this;
    }

    /**
     * originalUrl must be set, since its URL is written unconditionally. displayName is written
     * only when it is non-null.
     */
    public DownloadProperties save(String dstUrl) throws Exception {
        lastSavedUrl=dstUrl;

        final MyHashtable props=new MyHashtable();

        props.put(originalUrlKey,originalUrl.getUrl());
        if (displayName!=null) {
            props.put(displayNameKey,displayName);
        }

        new FileIo(dstUrl,FileIo.MODE_WRITE) {
            @Override
            protected void process(InputStream is, OutputStream os, Object userState) throws Exception {
                // The properties go through a PrintStream with ISO-8859-1 encoding over the output
                // stream FileIo hands to this override.
                props.save(new PrintStream(os,true,"ISO-8859-1"));
            }
        }.process();

        return this;
    }

    public DownloadProperties load(String srcUrl) throws Exception {
        final MyHashtable props=new MyHashtable();
        new FileIo(srcUrl) {
            @Override
            protected void process(InputStream is, OutputStream os, Object userState) throws Exception {
                props.load(is);
            }
        }.process();

        String originalUrlString=props.getString(originalUrlKey);
        originalUrl=new ReceivedUrl(originalUrlString);

        displayName=props.getString(displayNameKey);

        return this;
    }

    public void free() throws Exception {
        // Calling free before any save fails here.
        if (lastSavedUrl==null)
            throw new RuntimeException("this.lastSavedUrl==null!");

        FileIo.delete(lastSavedUrl);
    }
}
