package fendelor.track.importexport;

public class GpxImporter {
}
