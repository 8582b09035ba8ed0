/*
 * Keeps every overlay passed to writeOverlay, in call order. Only on close does it open the file
 * for writing and hand the whole list to the subclass's storeOverlays.
 */
package shared.onyx.map.overlay.importexport;

import java.io.InputStream;
import java.io.OutputStream;

import fendelor.io.FileIo;
import fendelor.map.overlay.AOverlay;
import shared.onyx.util.VectorNS;

/**
 * Collects the overlays and writes them all at close, as formats with a count in the header need.
 */
public abstract class BufferedOverlayWriter implements IOverlayWriter {
	private final String mFileName;
	private final VectorNS<AOverlay> mOverlays = new VectorNS<AOverlay>();

	public BufferedOverlayWriter(String fileName) {
		mFileName = fileName;
	}

	public void writeOverlay(AOverlay overlay) {
		mOverlays.addElement(overlay);
	}

	public void close() throws Exception {
		// Nothing is written before close, so storeOverlays sees every overlay and can put their
		// count in the header.
		new FileIo(mFileName, FileIo.MODE_WRITE) {
			protected void process(InputStream is, OutputStream os, Object context) throws Exception {
				storeOverlays(os, mOverlays);
			}
		}.process();
	}

	protected abstract void storeOverlays(OutputStream os, VectorNS<AOverlay> overlays);
}
