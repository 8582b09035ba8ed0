package fendelor.map.overlay.importexport;

public interface IOverlayReader {
}
