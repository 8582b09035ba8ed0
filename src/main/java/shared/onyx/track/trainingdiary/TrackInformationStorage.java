/*
 * Caches track summaries in one binary file, so tracks whose files are unchanged are not parsed
 * again. The constructor loads the file into a map keyed by file URL. getTrackInformation serves
 * from that map, or parses the track when the entry is missing or its modification time differs,
 * and then marks the map as changed. saveIfDirty rewrites the whole file only after such a change.
 * The file holds a file marker, a format version and an entry count, then each entry as an entry
 * marker followed by TrackInformation.write data.
 */
package shared.onyx.track.trainingdiary;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import fendelor.io.FileIo;
import fendelor.io.FileList;
import shared.onyx.log.OnyxLogger;
import fendelor.track.Track;
import shared.onyx.track.TrackParameters;

public class TrackInformationStorage {
    private static final int FILE_MAGIC = 0xFFAAFF;
    private static final int ENTRY_MAGIC = 0xAABBCC;
    /**
     * A stored file with any other version is ignored as a whole, so raising this value discards
     * old caches and rebuilds them.
     */
    private static final int VERSION = 2;

    private HashMap<String,TrackInformation> trackInformationHashMap = new HashMap<String, TrackInformation>();
    /**
     * Set when a track had to be parsed. saveIfDirty writes only when it is set.
     */
    private boolean modified;

    private String fileUrl;

    /**
     * A failed load is logged and not thrown, so the storage starts with whatever entries were
     * read before the failure.
     */
    public TrackInformationStorage(String fileUrl){
        this.fileUrl = fileUrl;
        try{
            load();
        }catch(Exception e){
            OnyxLogger.error("TrackInformationStorage - loading failed!" + e.getMessage(), e);
        }
    }

    /**
     * Returns null, after logging, when looking up or parsing the track throws. Callers must check
     * for null.
     */
    public TrackInformation getTrackInformation(FileList.FileListEntry fileListEntry){
        try {
            TrackInformation trackInformation = trackInformationHashMap.get(fileListEntry.getUrl());
            // A stale entry is treated as missing, so a changed file is parsed again and its entry
            // replaced.
            if (trackInformation != null && trackInformation.getLastModified() != fileListEntry.mLastModified){
                trackInformation = null;
            }
            if (trackInformation == null){
                Track track = Track.loadTrack(new TrackParameters(), fileListEntry.getUrl());
                trackInformation = new TrackInformation(fileListEntry, track);
                trackInformationHashMap.put(trackInformation.getFileUrl(), trackInformation);
                modified = true;
            }
            return trackInformation;
        }catch (Exception ex){
            OnyxLogger.error("Could not get track information for '" + fileListEntry.getUrl() + "'");
            return null;
        }
    }

    /**
     * Errors are logged, not thrown, so a failed save leaves the cache to be rebuilt on a later
     * run.
     */
    public void saveIfDirty(){
        if (modified){
            try{
                save();
            } catch (Exception e) {
                OnyxLogger.error("TrackInformationStorage - save failed " + e.getMessage(), e);
            }
        }
    }

    private void load() throws Exception{
        // A missing cache file is normal on first use and leaves the map empty.
        if (!FileIo.existsDirect(fileUrl)){
            return;
        }
        new FileIo(fileUrl) {
            @Override
            protected void process(InputStream in, OutputStream out, Object fileContext) throws Exception {
                load(in);
            }
        }.process();
    }

    private void save() throws Exception{
        new FileIo(fileUrl, FileIo.MODE_WRITE) {
            @Override
            protected void process(InputStream in, OutputStream out, Object fileContext) throws Exception {
                save(out);
            }
        }.process();
    }

    /**
     * A wrong file marker or version returns early with the map unchanged, and every track is then
     * parsed again.
     */
    private void load(InputStream in) throws Exception{
        DataInputStream dis = new DataInputStream(in);
        int fileMagic = dis.readInt();
        if (fileMagic != FILE_MAGIC){
            OnyxLogger.error("TrackInformationStorage FILE_MAGIC mismatch " + fileMagic);
            return;
        }
        int version = dis.readInt();
        if (version != VERSION){
            OnyxLogger.error("TrackInformationStorage version mismatch " + version + " != " + VERSION);
            return;
        }
        // A bad entry marker stops the loop, keeping only the entries read before it.
        int count = dis.readInt();
        for (int i = 0; i < count; i++){
            TrackInformation trackInformation = readEntry(dis);
            if (trackInformation == null){
                break;
            }
            trackInformationHashMap.put(trackInformation.getFileUrl(), trackInformation);
        }
    }

    /**
     * Returns null instead of throwing when the entry marker is wrong, so load can stop without
     * discarding earlier entries.
     */
    private TrackInformation readEntry(DataInputStream dis) throws Exception{
        int entryMagic = dis.readInt();
        if (entryMagic != ENTRY_MAGIC){
            OnyxLogger.error("TrackInformationStorage ENTRY_MAGIC mismatch " + entryMagic);
            return null;
        }
        TrackInformation trackInformation = new TrackInformation();
        trackInformation.read(dis);
        return trackInformation;
    }

    /**
     * The count is written before the entries, and each entry gets its marker, matching what load
     * and readEntry expect. Entries come in HashMap order.
     */
    private void save(OutputStream out) throws Exception{
        DataOutputStream dos = new DataOutputStream(out);
        dos.writeInt(FILE_MAGIC);
        dos.writeInt(VERSION);
        dos.writeInt(trackInformationHashMap.size());
        for (TrackInformation trackInformation : trackInformationHashMap.values()){
            dos.writeInt(ENTRY_MAGIC);
            trackInformation.write(dos);
        }
    }
}
