/*
 * Holds the summary figures of one recorded track (length, duration, altitude gain, calories,
 * activity, start time), or their sums when used as an aggregate. A summary is built either from a
 * parsed track, or empty and then filled by read from a cache stream. write and read must keep the
 * same field order, because the cache file written by TrackInformationStorage relies on it.
 * mergeInto adds another summary's totals, and setCount records how many summaries went into an
 * aggregate.
 */
package shared.onyx.track.trainingdiary;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

import shared.onyx.calories.config.SportActivityType;
import fendelor.io.FileList;
import fendelor.track.Track;
import fendelor.util.DateHelper;
import shared.onyx.util.WithDate;

/**
 * Used for three things: as a per-file cache record, as a grouped date source through WithDate,
 * and as a running total.
 */
public class TrackInformation implements WithDate{

    /**
     * Holds track.getName(), and the storage uses it as the map key.
     */
    private String fileUrl;
    /**
     * Compared with the file's current modification time to decide whether the cached record is
     * stale.
     */
    private long lastModified;

    private float lengthMeters;
    private float durationSeconds;

    private float altitudeGain;
    private float calories;
    private int activity;

    /**
     * Seconds, not milliseconds: getDate multiplies by 1000. A record of 1500 gives the Date
     * 1,500,000 ms after the epoch.
     */
    private long timeStampSeconds;

    /**
     * Not written by write or read, so a record loaded from the cache has count 0 until setCount
     * is called.
     */
    private int count;

    /**
     * Leaves every field at its default. read fills it, or it serves as the zero start of a merge.
     */
    TrackInformation(){
    }

    public TrackInformation(FileList.FileListEntry fileListEntry, Track track){
        this.fileUrl = track.getName();
        // A null entry gives 0, which will not match a real modification time on the next lookup.
        this.lastModified = fileListEntry == null ? 0 : fileListEntry.mLastModified;

        this.lengthMeters = track.mTrackStatistic.getTrackLength();
        this.durationSeconds = track.mTrackStatistic.getTrackDurationSeconds();
        this.altitudeGain = track.mTrackStatistic.getGainAltitudeWithOffset();
        // -1 marks a track with no activity type, and getActivityName returns null for it.
        this.activity = track.getActivityType() != null ? track.getActivityType().getIndex() : -1;

        // Only tracks longer than 10 seconds take the first point's time. Shorter ones keep
        // timeStampSeconds 0, so their date is the epoch.
        if (hasTimeStamps()) {
            track.getTrackPoint(0);
            this.timeStampSeconds = track.getTrackPoint(0).getDate().getTime() / 1000;
        }
    }

    /**
     * Field order here is the on-disk format and must match read exactly.
     */
    public void write(DataOutputStream dos) throws Exception{
        dos.writeUTF(fileUrl);
        dos.writeLong(lastModified);

        dos.writeInt(activity);

        dos.writeLong(timeStampSeconds);
        dos.writeFloat(lengthMeters);
        dos.writeFloat(durationSeconds);
        dos.writeFloat(altitudeGain);
        dos.writeFloat(calories);
    }

    public void read(DataInputStream dis) throws Exception{
        fileUrl = dis.readUTF();
        lastModified = dis.readLong();

        this.activity = dis.readInt();

        timeStampSeconds = dis.readLong();
        lengthMeters = dis.readFloat();
        durationSeconds = dis.readFloat();
        altitudeGain = dis.readFloat();
        calories = dis.readFloat();
    }


    @Override
    public String toString(){
        return DateHelper.date2stringYear(getDate()) + ":" + " len=" + lengthMeters + "[m], duration=" + durationSeconds + "[s], altGain=" + altitudeGain + "[m] " + fileUrl;
    }

    /**
     * Duration is the only test: a 10.0 s track fails and a 10.5 s track passes. TrainingDiary
     * drops tracks that fail.
     */
    public boolean hasTimeStamps(){
        return durationSeconds > 10;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getActivity() {
        return activity;
    }

    public String getActivityName() {
        if (activity < 0){
            return null;
        }
        return SportActivityType.fromIndex(activity).getName();
    }

    /**
     * A null filter or a negative index matches every record. Otherwise the index must equal this
     * record's activity.
     */
    public boolean doesMatchActivityType(SportActivityType activityType) {
        return activityType == null || activityType.getIndex() < 0 || activityType.getIndex() == activity;
    }

    public float getLengthMeters() {
        return lengthMeters;
    }

    public float getDurationSeconds() {
        return durationSeconds;
    }

    public float getAltitudeGain() {
        return altitudeGain;
    }

    public float getCalories() {
        return calories;
    }

    @Override
    public Date getDate() {
        return new Date(this.timeStampSeconds * 1000);
    }

    public int getCount() {
        return count;
    }

    public TrackInformation setCount(int count) {
        this.count = count;
        return this;
    }

    /**
     * Only the four totals are added. The date, activity, file name and count of the target stay
     * as they were.
     */
    public void mergeInto(TrackInformation trackInformation) {
        lengthMeters += trackInformation.lengthMeters;
        durationSeconds += trackInformation.durationSeconds;
        altitudeGain += trackInformation.altitudeGain;
        calories += trackInformation.calories;
    }
}
