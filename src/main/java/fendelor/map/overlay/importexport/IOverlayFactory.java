package fendelor.map.overlay.importexport;

public interface IOverlayFactory {
}
