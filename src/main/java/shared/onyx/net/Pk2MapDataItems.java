/*
 * Serves map resources out of .pk2 archives, each paired with the bounding polygon read from its
 * atlas.mf entry. getFile first converts a request path to an archive-internal path. Tile requests
 * go to an archive whose polygon contains the tile, trying the archive that last answered before
 * searching the rest. Other resources come from the last used archive, or from the first one if
 * none has answered yet.
 */
package shared.onyx.net;

import fendelor.io.FileInputStream;
import fendelor.io.FileIo;
import fendelor.io.Pk2FileRead;
import shared.onyx.io.pk.PkFileUrl;
import shared.onyx.location.OsmBoundingPolygon;
import fendelor.util.MyHashtable;
import shared.onyx.util.VectorNS;

public class Pk2MapDataItems
{
	public static final String BOUNDING_POLYGON = "BoundingPolygon";

	private static class Pk2MapDataItem
	{
		public PkFileUrl pkFileUrl;
		public OsmBoundingPolygon bounding;
		
		public Pk2MapDataItem(PkFileUrl pkFileUrl, OsmBoundingPolygon bounding)
		{
			this.pkFileUrl = pkFileUrl;
			this.bounding = bounding;
		}
	}
	
	private VectorNS<Pk2MapDataItem> items;
	/**
	 * Remembers the archive that served the last tile, so neighbouring tiles skip the polygon
	 * search; it is shared by every call on this object.
	 */
	private Pk2MapDataItem lastItem;
	
	public Pk2MapDataItems(String[] possiblePkFiles) throws Exception
	{
		this.items = new VectorNS<Pk2MapDataItem>();
		for (int i = 0; i < possiblePkFiles.length; i++)
		{
			String possiblePkFile = possiblePkFiles[i];
			if (!FileIo.exists(possiblePkFile))
				continue;
			// Keeps the atlas.mf URL; getInputStream later takes its archive part through
			// getPkfile.
			PkFileUrl atlasFile = new PkFileUrl(possiblePkFile + "/atlas.mf");
			FileInputStream atlasFileData = Pk2FileRead.getFile(atlasFile, false, null);
			if (!atlasFileData.isEmpty())
			{
				MyHashtable<String, String> atlasFileValues = new MyHashtable<>();
				atlasFileValues.load(atlasFileData);
				String bounding = atlasFileValues.get(BOUNDING_POLYGON);
				// Archives without a BoundingPolygon entry are left out and never searched.
				if (bounding!= null)
				{
					this.items.add(new Pk2MapDataItem(atlasFile, new OsmBoundingPolygon(bounding)));
				}
			} 
			atlasFileData.close();
		}
	}
	
	public byte[] getFile(String resourcePath) throws Exception
	{
		String pk2Path = Pk2MapDataResourcePathConverter.INSTANCE.convertResourcePath(resourcePath);
		MapTileCoordinate xyzKoord = MapTileCoordinate.fromUrl(pk2Path);
		if (xyzKoord==null)
			return FileIo.getData(getInputStream(pk2Path, this.lastItem == null ? this.items.firstElement() : this.lastItem));
		else
			return FileIo.getData(getXYZFile(pk2Path, xyzKoord));
	}

	private FileInputStream getXYZFile(String pk2Path, MapTileCoordinate xyzKoord) throws Exception
	{
		if (this.lastItem!=null)
		{
			FileInputStream xAnswer = getInputStream(pk2Path, this.lastItem);
			if (xAnswer!=null)
				return xAnswer;
			else
				this.lastItem = null;
		}
		for (Pk2MapDataItem item : this.items)
		{
			// The first containing archive that actually holds the entry wins, so overlapping
			// archives are tried in array order.
			if (item.bounding.contains(xyzKoord.getX(), xyzKoord.getY(), xyzKoord.getZ()))
			{
				FileInputStream xAnswer = getInputStream(pk2Path, item);
				if (xAnswer!=null)
				{
					this.lastItem = item;
					return xAnswer;
				}
			}
		}
		return null;
	}

	private FileInputStream getInputStream(String pk2Path, Pk2MapDataItem pk2MapBasePath) throws Exception
	{
		if (pk2MapBasePath==null)
			return null;
		FileInputStream fileData = Pk2FileRead.getFile(new PkFileUrl(FileIo.combinePath(pk2MapBasePath.pkFileUrl.getPkfile(), pk2Path)), false, null);
		// An empty stream is closed here and treated as not found.
		if (fileData.isEmpty())
		{
			fileData.close();
			return null;
		}
		return fileData;
	}
}
