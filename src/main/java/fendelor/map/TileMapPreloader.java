/*
 * Downloads or deletes every map tile inside a two-corner bounding box, for each zoom level of an
 * atlas and for elevation data. The constructor creates one progress item per zoom level and one
 * for height data, along with a size estimate for each. load then walks the same levels in the
 * same order, using a ColRowNameMapper to turn column and row into local and remote names for
 * loadMap. The item index ties the two together: item i belongs to mMap[length - i - 1], and the
 * last slot belongs to elevation tiles.
 */
package fendelor.map;

import javax.microedition.lcdui.Gauge;

import onyx.elevation.Elevations;
import onyx.elevation.IElevationModel;
import onyx.util.MathUtil;

import fendelor.io.FileIo;
import fendelor.io.NetContentLoader;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.util.Log;
import fendelor.util.StringHelper;

public class TileMapPreloader extends MapPreloader
{
	private Coordinate[] mBounding;
	private MapReference[] mMap;
	private boolean mHasHeightMap;

	public TileMapPreloader(Coordinate[] bounding, MapAtlas atlas, boolean loadDeleteMode)
	{
		super(loadDeleteMode ? StringTable.mCmdKarteSpeichern : StringTable.mCmdKarteLoeschenArea, loadDeleteMode);
		mBounding = bounding;
		mMap = atlas.getMapReferences();

		int i, length;
		// Per-level items exist only when the bit with value 4 is set in the atlas type.
		if ((atlas.mType & 4) == 0)
			length = 0;
		else
			length = mMap.length;
		// The extra slot for height data is always reserved, but it is filled only when a default
		// elevation model exists.
		setlength(length+1);

		// Items are filled from the end of the reference array: with three references, item 0 gets
		// mMap[2] and item 2 gets mMap[0].
		for (i = 0; i < length; i++)
			addItemsForOneZoomStep(i, mMap[length - i - 1],null);

		if (Elevations.getDefaultModel() != null)
			addItemsForOneZoomStep(length, null, StringTable.mHeightData);
	}

	/**
	 * For height data, curMapRef is null, so the label always reads "< 1.0MB" and the maximum
	 * progress stays 0.
	 */
	private void addItemsForOneZoomStep(int i, MapReference curMapRef, String displayNameOverride)
	{
		int[] retMaxProgress = new int[1];
		String s;
		String estimatedMapSize;
		if (curMapRef == null)
		{
			s = displayNameOverride;
			estimatedMapSize = "< 1.0MB";
		}
		else
		{
			s = displayNameOverride != null ? displayNameOverride : curMapRef.mMapType;
			estimatedMapSize = getEstimatedMapSizeString(curMapRef.getMap(),retMaxProgress);
		}
		setMapItem(i,s + " (" + estimatedMapSize + ")",null,retMaxProgress[0],true,true,null);
	}

	/**
	 * Sizes are estimated from the pixel area of the box. For tSize 256 and a 1024 by 512 box,
	 * numTiles is ceil(524288 / 65536) = 8 and sizePerTile is 32768, giving 0.26 MB and the label
	 * "< 1.0MB". numTiles is also passed back as the gauge maximum.
	 */
	private String getEstimatedMapSizeString(MapDescriptor md, int[] retMaxProgress)
	{
		int[] xy1 = md.toXyPoint(mBounding[0]);
		int[] xy2 = md.toXyPoint(mBounding[1]);
		float dx = MathUtil.absInt(xy1[0]-xy2[0]);
		float dy = MathUtil.absInt(xy1[1]-xy2[1]);
		int tSize = md.getDetail().mTiledHeight;
		int sizePerTile = tSize*tSize/2;
		double numTiles = Math.ceil(dx*dy/(tSize*tSize));
		double sizeTotal = numTiles / 1000000 * sizePerTile;
		if (retMaxProgress != null
				&& retMaxProgress.length > 0)
			retMaxProgress[0] = (int)numTiles;
		return sizeTotal < 1 ? "< 1.0MB" : "ca." + StringHelper.formatDouble(sizeTotal, 1) + " MB"; 
	}

	@Override
	public void load() throws Exception
	{
		int i, idx, colStart, rowStart, colEnd, rowEnd;
		// as many levels as the constructor gave items (none for an atlas that is no net atlas)
		for (i = 0; i < mLength - 1; i++)
		{
			// This uses the same reversed index as the constructor, so level i downloads the map
			// whose item it fills.
			idx = mMap.length - i - 1;
			final MapDescriptor md = mMap[idx].getMap();
			// The local tile names are built in the directory of the descriptor's own file.
			final String path = StringHelper.ensureSlashAtTheEnd(FileIo.getDirectoryFromPath(md.getFilePath()));
			int[] xy1 = md.toXyPoint(mBounding[0]);
			int[] xy2 = md.toXyPoint(mBounding[1]);
			int tSize = md.getDetail().mTiledHeight;
			// Pixel coordinates become tile indices by integer division, so pixel 1000 with
			// 256-pixel tiles lies in column 3.
			colStart = xy1[0] / tSize;
			rowStart = xy1[1] / tSize;
			colEnd = xy2[0] / tSize;
			rowEnd = xy2[1] / tSize;
			ColRowNameMapper mapper = new ColRowNameMapper()
			{
				@Override
				public String getName(int col, int row)
				{ return md.getDetail().getImageName(path, col, row); }

				@Override
				public String getRName(int col, int row)
				{ return md.getDetail().getImageRemoteUrl(col, row); }
			};

			loadMap(i, colStart, rowStart, colEnd, rowEnd, mapper);
		}

		final IElevationModel model = Elevations.getDefaultModel();
		if (model != null)
		{
			ColRowNameMapper mapper = new ColRowNameMapper()
			{
				@Override
				public String getName(int col, int row)
				{ return model.getTilePath(col, row); }

				@Override
				public String getRName(int col, int row)
				{ return null; }

			};

			int[] xy1 = model.getColRow(mBounding[0]);
			int[] xy2 = model.getColRow(mBounding[1]);
			colStart = xy1[0];
			rowStart = xy1[1];
			colEnd = xy2[0];
			rowEnd = xy2[1];
			// Elevation tiles always use the last item slot.
			loadMap(mLength - 1, colStart, rowStart, colEnd, rowEnd, mapper);
		}
	}

	/**
	 * The corners are swapped into ascending order and both ranges are inclusive.
	 */
	private void loadMap(int zoomLevel, int colStart, int rowStart, int colEnd, int rowEnd, ColRowNameMapper filename) throws Exception
	{
		int c, r, ecount = 0, count = 0, v;
		String name, rname;

		if (colStart > colEnd)
		{
			v = colStart;
			colStart = colEnd;
			colEnd = v;
		}

		if (rowStart > rowEnd)
		{
			v = rowStart;
			rowStart = rowEnd;
			rowEnd = v;
		}

		for (c = colStart; c <= colEnd; c++)
			for (r = rowStart; r <= rowEnd; r++)
			{
				// break leaves only the row loop, so after a deselection or cancel each remaining
				// column still runs this check once and then stops.
				if (mZoomLevel[zoomLevel].isSelected(0) == false || isCanceled())
					break;

				Gauge gauge = mProgress[zoomLevel];
				gauge.setValue(++count);

				name = filename.getName(c, r);
				rname = filename.getRName(c, r);

				if (FileIo.exists(name))
				{
					if (mDeleteMode)
						try
						{ FileIo.delete(name); }
						catch (Exception x_)
						{ Log.println("MAP DELETE ERROR!!!"); }
					// Existing tiles are counted in both modes, including when deleting them
					// fails.
					mNumExist++;
				}
				else if (!mDeleteMode)
				{
					mNumDownloads++;
					try
					{
						byte[] data = NetContentLoader.getInstance().downloadFileMarker(name,rname,
								-1,null);
						if (data == null)
						{
							if (++ecount > 100)
							{
							}
						}
						else
						{
							mNumDownloadsOK++;
							// ecount counts consecutive failures of either kind, and a successful
							// download resets it.
							ecount = 0;
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						// Only exceptions can abort the whole load, once more than ten failures in
						// a row have built up; a null result never aborts.
						if (++ecount > 10)
							throw ex;
					}
				}
			}
	}

	@Override
	public void completion(boolean ok)
	{}



	/**
	 * getName must give the local path that is checked for existence, and getRName gives the
	 * remote name, which may be null.
	 */
	public interface ColRowNameMapper
	{
		public String getName(int col, int row);

		public String getRName(int col, int row);
	}
}
