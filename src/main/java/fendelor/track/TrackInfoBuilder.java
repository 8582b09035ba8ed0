package fendelor.track;

public class TrackInfoBuilder {
}
