package fendelor.map;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.oscim.core.Tile;
import org.oscim.tiling.source.HttpEngine;

import fendelor.io.FileIo;

/**
 * Serves vector tiles from bundled resources instead of the network.
 */
public class LwHttpFromResource implements HttpEngine {
	private String mTileRequestPath;
	
	public LwHttpFromResource(String strPath) {
		this.mTileRequestPath = strPath;
	}
	@Override
	public void sendRequest(Tile tile) throws IOException {
		int zoom = tile.zoomLevel;
		if (zoom <= 4) {
			int x = tile.tileX;
			int y = tile.tileY;
			mTileRequestPath = "res://vec_" + zoom+"_"+x+"_"+y + ".vtm";
		} else {
			mTileRequestPath = null;
		}
	}

	@Override
	public boolean requestCompleted(boolean success) {
		return true;
	}

	@Override
	public InputStream read() {
		ByteArrayInputStream is = null;
		// Any loading error is swallowed and read returns null.
		try {
			if (mTileRequestPath != null)
				is=new ByteArrayInputStream(FileIo.getFileData(mTileRequestPath));
		} catch (Exception e) {
		}
		return is;
	}

	@Override
	public void close() {
	}

	@Override
	public void setCache(OutputStream os) {
	}

}
