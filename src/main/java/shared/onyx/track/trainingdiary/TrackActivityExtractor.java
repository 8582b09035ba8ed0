/*
 * Maps a track summary to a group key: the activity index as text for the id and the activity name
 * for the name.
 */
package shared.onyx.track.trainingdiary;

import shared.onyx.group.NamedGroupKey;
import onyx.microedition.lcdui.ValueExtractor;

class TrackActivityExtractor implements ValueExtractor<TrackInformation, NamedGroupKey> {
    @Override
    public NamedGroupKey extractValue(TrackInformation value) {
        return new NamedGroupKey("" + value.getActivity(), value.getActivityName());
    }
}
