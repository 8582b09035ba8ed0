/*
 * Callback contract for drawing a training diary: TrainingDiary calls started, then per group a
 * header, an aggregate and details, then finished.
 */
package shared.onyx.track.trainingdiary;

import shared.onyx.group.NamedGroupKey;

public interface ITrainingDiaryRenderer {
    void renderGroup1(NamedGroupKey key);

    void renderContentAggregated(NamedGroupKey yearKey,  NamedGroupKey namedGroupKey,  TrackInformation trackInformation);

    void renderContentDetail(TrackInformation info);

    void renderStarted();

    void renderFinished();
}
