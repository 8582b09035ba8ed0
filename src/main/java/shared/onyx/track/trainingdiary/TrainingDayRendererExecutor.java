/*
 * Wraps another renderer so that each render call is handed to Executor.exec under a fixed
 * ExecutorId, instead of running on the calling thread. Each method captures its arguments in a
 * Runnable that forwards them unchanged to the target. TrainingDiary uses it to send calls made
 * during grouping on the task executor over to the UI executor.
 */
package shared.onyx.track.trainingdiary;

import shared.onyx.group.NamedGroupKey;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;

public class TrainingDayRendererExecutor implements ITrainingDiaryRenderer {

    /**
     * The renderer that finally receives every forwarded call.
     */
    private ITrainingDiaryRenderer target;
    /**
     * Every call is passed to Executor.exec with this same id.
     */
    private ExecutorId executorId;

    public TrainingDayRendererExecutor(ITrainingDiaryRenderer target, ExecutorId executorId) {
        this.target = target;
        this.executorId = executorId;
    }

    @Override
    public void renderGroup1(final NamedGroupKey key) {
        Executor.exec(new Runnable() {
            @Override
            public void run() {
                target.renderGroup1(key);
            }
        }, executorId);
    }

    @Override
    public void renderContentAggregated(final NamedGroupKey group,  final NamedGroupKey namedGroupKey,  final TrackInformation trackInformation) {
        Executor.exec(new Runnable() {
            @Override
            public void run() {
                target.renderContentAggregated(group, namedGroupKey, trackInformation);
            }
        }, executorId);
    }

    @Override
    public void renderContentDetail(final TrackInformation info) {
        Executor.exec(new Runnable() {
            @Override
            public void run() {
                target.renderContentDetail(info);
            }
        }, executorId);
    }

    @Override
    public void renderStarted() {
        Executor.exec(new Runnable() {
            @Override
            public void run() {
                target.renderStarted();
            }
        }, executorId);
    }

    @Override
    public void renderFinished() {
        Executor.exec(new Runnable() {
            @Override
            public void run() {
                target.renderFinished();
            }
        }, executorId);
    }
}
