package fendelor.map.overlay.importexport;

public abstract class AOverlayReader {
}
