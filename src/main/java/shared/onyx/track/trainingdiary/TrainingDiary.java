/*
 * Builds a training diary from the track files in one folder. It loads and caches their summaries
 * on first use, filters them by year and activity type, and groups them by the chosen date unit.
 * render runs the work on the task executor and sends the drawing calls through a
 * TrainingDayRendererExecutor to the UI executor. For each group the calls are: a header, one
 * merged aggregate with its entry count, then one detail per track, all between renderStarted and
 * renderFinished. The filter setters return whether anything changed, so callers can decide
 * whether to render again.
 */
package shared.onyx.track.trainingdiary;

import java.util.HashSet;
import java.util.Set;

import shared.onyx.calories.config.SportActivityType;
import onyx.collection.IEntryFilter;
import shared.onyx.group.GroupVisitor;
import shared.onyx.group.NamedGroupKey;
import shared.onyx.group.date.ByDateGrouper;
import shared.onyx.group.date.DateBasedKeySelector;
import fendelor.io.FileIo;
import fendelor.io.FileList;
import shared.onyx.log.OnyxLogger;
import fendelor.util.CollectionHelper;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.IAction2;
import shared.onyx.util.ObjectCheck;
import shared.onyx.util.ValueExtractorDate;
import shared.onyx.util.VectorNS;

public class TrainingDiary {

    private String folderUrl;

    /**
     * Null until the first successful load. A failed load leaves it null, so the next call tries
     * again.
     */
    private VectorNS<TrackInformation> trackInformations;

    private DateBasedKeySelector timeGroup = DateBasedKeySelector.YEAR;
    private NamedGroupKey filterYear;
    private SportActivityType filterActivityType;

    public TrainingDiary(String folderUrl) {
        this.folderUrl = folderUrl;
    }

    public String getInfoString(){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(timeGroup.getName());
        if (filterYear != null){
            stringBuilder.append(" ");
            stringBuilder.append(filterYear.getName());
        }
        if (filterActivityType != null){
            stringBuilder.append(" ");
            stringBuilder.append(filterActivityType.getName());
        }

        return stringBuilder.toString();
    }

    public boolean setTimeGroup(DateBasedKeySelector value) {
        // Compares references, so only a different selector instance counts as a change.
        boolean changed = this.timeGroup != value;
        this.timeGroup = value;
        return changed;
    }

    public DateBasedKeySelector getTimeGroup() {
        return timeGroup;
    }

    public boolean setYearFilter(NamedGroupKey value) {
        boolean changed = !ObjectCheck.areEqual(this.filterYear, value);
        this.filterYear = value;
        return changed;
    }

    public NamedGroupKey getFilterYear() {
        return filterYear;
    }

    public boolean setActivityTypeFilter(SportActivityType activityType) {
        boolean changed = !ObjectCheck.areEqual(this.filterActivityType, activityType);
        this.filterActivityType = activityType;
        return changed;
    }

    public SportActivityType getActivityTypeFilter() {
        return filterActivityType;
    }

    /**
     * Returns once the task is posted. The renderer receives its calls later, through the UI
     * executor.
     */
    public void render(final ITrainingDiaryRenderer trainingDiaryRenderer){
        Executor.exec(new Runnable() {
            @Override
            public void run() {
                renderInternal(new TrainingDayRendererExecutor(trainingDiaryRenderer, ExecutorId.UI));
            }
        }, ExecutorId.TASK_ID);
    }

    /**
     * Collects the distinct keys of the given date unit over all loaded tracks, ignoring the
     * current filters, and sorts them with NamedGroupKey.COMPARATOR.
     */
    public VectorNS<NamedGroupKey> getAvailableValues(DateBasedKeySelector keySelector){
        Set<NamedGroupKey> values = new HashSet<NamedGroupKey>();
        for (TrackInformation trackInformation : getTrackInformations()){
            values.add(keySelector.extractValue(trackInformation.getDate()));
        }
        return CollectionHelper.toVectorNS(values).getSorted(NamedGroupKey.COMPARATOR);
    }

    public boolean isLoaded()
    {
        return trackInformations != null;
    }

    private void renderInternal(final ITrainingDiaryRenderer rendererExecutor) {
        // Loads the summaries before any render call, so the work of loading happens before
        // renderStarted.
        getTrackInformations();

        rendererExecutor.renderStarted();

        // A grouping finer than a year with no year chosen would mix all years together. In that
        // case the first sorted year is set as the filter, and it stays set after this render.
        if (getTimeGroup() != DateBasedKeySelector.YEAR && getFilterYear() == null){
            VectorNS<NamedGroupKey> values = getAvailableValues(DateBasedKeySelector.YEAR);
            if (values.size() > 0){
                setYearFilter(values.elementAt(0));
            }
        }

        new ByDateGrouper<TrackInformation>(timeGroup, new ValueExtractorDate<TrackInformation>()).visitGroups(getTrackInformationsFiltered(), new GroupVisitor<TrackInformation>() {
            @Override
            public void visitGroup(NamedGroupKey key, VectorNS<TrackInformation> yearGroup) {
                rendererExecutor.renderGroup1(key);
                // The group key is passed both as the outer and the inner key. The aggregate is a
                // fresh summary holding the group's summed totals and the number of tracks in the
                // group.
                rendererExecutor.renderContentAggregated(key, key, merge(yearGroup).setCount(yearGroup.size()));
                for (TrackInformation info : yearGroup){
                    rendererExecutor.renderContentDetail(info);
                }
            }
        });

        rendererExecutor.renderFinished();
    }

    /**
     * Starts from an empty summary, so the totals begin at zero and the result's date and activity
     * stay at their defaults.
     */
    private TrackInformation merge(VectorNS<TrackInformation> entryVector) {
        return CollectionHelper.mergeInto(new TrackInformation(), entryVector, new IAction2<TrackInformation, TrackInformation>() {
            @Override
            public void apply(TrackInformation target, TrackInformation source) {
                target.mergeInto(source);
            }
        });
    }

    public VectorNS<TrackInformation> getTrackInformations(){
        if (trackInformations == null){
            try{
                trackInformations = loadTrackInformationList();
            }catch(Exception e){
                OnyxLogger.error("getTrackInformation failed! " + e.getMessage(), e);
                // This empty result is not cached, so callers get an empty diary now and a new
                // load attempt on the next call.
                return new VectorNS<TrackInformation>();
            }
        }
        return trackInformations;
    }

    private VectorNS<TrackInformation> getTrackInformationsFiltered(){
        VectorNS<TrackInformation> trackInformations = getTrackInformations();

        // With no filter set, the cached list itself is returned, not a copy.
        if (filterYear == null && filterActivityType == null){
            return trackInformations;
        }
        IEntryFilter<TrackInformation> entryFilter = new IEntryFilter<TrackInformation>() {
            @Override
            public boolean shouldTakeEntry(TrackInformation trackInformation) {
                // The year is compared through the same YEAR key that getAvailableValues produces,
                // so a key chosen from that list matches.
                if (filterYear != null){
                    if (!DateBasedKeySelector.YEAR.extractValue(trackInformation.getDate()).equals(filterYear)){
                        return false;
                    }
                }
                return trackInformation.doesMatchActivityType(filterActivityType);
            }
        };
        return CollectionHelper.filter(trackInformations, entryFilter);
    }

    /**
     * Opens the statistic.dat cache in the same folder and asks it for each relevant track file.
     * Only summaries that are not null and pass hasTimeStamps are kept. The cache is saved after
     * the scan so that newly parsed tracks are stored.
     */
    private VectorNS<TrackInformation> loadTrackInformationList() throws Exception{
        String infoFilePath = FileIo.combinePath(folderUrl, "statistic.dat");
        TrackInformationStorage trackInformationStorage = new TrackInformationStorage(infoFilePath);

        VectorNS<TrackInformation> trackInformations = new VectorNS<TrackInformation>();

        FileList files = new FileList(5, new String[]{folderUrl});

        System.out.println(files.getFileCount());
        for (int i = 0; i < files.getFileCount(); i++) {
            FileList.FileListEntry fileListEntry = files.getFile(i);
            if (isStatisticRelevantTrackFileName(fileListEntry.getUrl())) {
                TrackInformation trackInformation = trackInformationStorage.getTrackInformation(fileListEntry);
                if (trackInformation != null && trackInformation.hasTimeStamps()){
                    trackInformations.add(trackInformation);
                }
            }
        }
        trackInformationStorage.saveIfDirty();

        return trackInformations;
    }

    /**
     * The ".mirror" test is case-sensitive, and the extension test is not. So "Run.GPX" is
     * accepted, "a.mirror.gpx" is rejected, and "a.MIRROR.gpx" is accepted.
     */
    private static boolean isStatisticRelevantTrackFileName(String fileUrl) {
        if(fileUrl.contains(".mirror")){
            return false;
        }
        String fileUrlLc = fileUrl.toLowerCase();
        return (fileUrlLc.endsWith(".trk") || fileUrlLc.endsWith(".gpx"));
    }
}
