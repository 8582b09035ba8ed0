/*
 * Loads the image data for one map tile and turns it into an Image, running the tile postprocessor
 * over it when one is set. loadTile must run before makeTile, because it leaves the stream in mIn
 * and the level shift and sub-tile offsets in mScaleLog2, mSubCol and mSubRow, which makeTile
 * reads. getFillTile works on its own: it walks up the atlas, halving tile coordinates per level,
 * and builds the tile from the first coarser level whose tile file exists locally.
 */
package fendelor.map;

import javax.microedition.lcdui.Image;

import fendelor.io.FileDB;
import fendelor.io.FileInputStream;
import fendelor.io.FileIo;
import fendelor.io.IoErrorInfo;
import fendelor.io.SealDecryptStream;
import fendelor.lang.StringTable;
import fendelor.util.Log;

public class TileImageMaker
{
	/**
	 * col and row are one-based, since loadTile and getFillTile subtract one from both before
	 * using them as tile indices.
	 */
	public TileImageMaker(MapDescriptor mapDescriptor, int col, int row)
	{
		mDesc = mapDescriptor;
		mRelatedDesc = mDesc.getRelatedMap(col,row);
		mCol = col;
		mRow = row;
	}

	public boolean hasTileImage()
	{ return mIn != null && !mIn.isEmpty(); }

	/**
	 * The related map is tried first; the main descriptor is tried only if that left mIn null, so
	 * a non-null but empty stream from the related map still ends the search.
	 */
	public void loadTile(SealDecryptStream.DecryptStreamContext context, boolean noDownload) throws Exception
	{
		mErrorInfo.mHttpErrorCode = 0;
		mIn = null;

		if (mRelatedDesc != null)
			loadTileData(mRelatedDesc,context,mCol - 1,mRow - 1,noDownload);

		if (mIn == null)
			loadTileData(mDesc,context,mCol - 1,mRow - 1,noDownload);
		
		
	}

	public Image makeTile() throws Exception
	{ return makeTile(1); }

	public Image makeTile(int subsampling) throws Exception
	{ return makeTile(true, subsampling, mIn, mScaleLog2, mSubCol, mSubRow); }

	/**
	 * When the postprocessor is set, a mutable image is requested so overlays can be drawn onto
	 * it. processOverlays is false on the getFillTile path, which post-processes the result
	 * itself. An Exception is logged and rethrown, while any other Throwable, such as an Error, is
	 * logged and turns the result into null.
	 */
	private Image makeTile(boolean processOverlays, int subsampling, FileInputStream fis, int scaleLog2, int subCol, int subRow) throws Exception
	{
		Image img;
		try
		{
			img = null;
			if (fis != null && !fis.isEmpty())
			{
				boolean mutableImageRequired = TiledMapPostprocessorManager.getInstance().isPostProcessorSet();
				img = Image.createImageSub(fis, mutableImageRequired, scaleLog2, subCol, subRow, subsampling);
				if (img != null)
				{
					if (processOverlays && mutableImageRequired && img.isMutable())
					{
						img = TiledMapPostprocessorManager.getInstance().postProcess(mDesc, 1.0f, mCol, mRow, img);
						requestAddDetailZoomLevels(mDesc);
					}
					
					// This only logs; the immutable image is still returned without overlays.
					if (mutableImageRequired && !img.isMutable())
						if (subsampling > 1)
							Log.logErrorNoUi("A tile postprocessor is set, but we did not get a mutable image, no supported when subsampling is enabled.");
						else
							Log.logErrorNoUi("A tile postprocessor is set, but we did not get a mutable image, perhapes Android version too old?");
				}
			}
			release(fis);
		}
		catch (Throwable e)
		{
			if (e instanceof Exception)
			{
				Log.logErrorNoUi("Load Image Error TileImageMaker " + this + " ", e);
				throw (Exception)e;
			}
			else
			{
				Log.logError(StringTable.mError_0109, e);
				img = null;
			}
		}
		
		return img;
	}

	/**
	 * Failures are logged and swallowed, so a tile is still returned if the atlas modifiers cannot
	 * be applied.
	 */
	private void requestAddDetailZoomLevels(MapDescriptor md)
	{
		try
		{ md.getAtlas().applyModifiers(); }
		catch (Exception ex)
		{ Log.logErrorNoUi("requestUpdateMapDescriptor", ex); }
	}

	public int getErrorCode()
	{ return mErrorInfo.mHttpErrorCode; }

	@Override
	public String toString()
	{ return mCol + ", " + mRow + ": " + mIn; }

	/**
	 * Closes the stream from the last loadTile; close failures are ignored.
	 */
	public void release()
	{ release(mIn); }

	private void release(FileInputStream fis)
	{
		if (fis != null)
			try { fis.close(); } catch (Exception x) {}
	}

	public Image getFillTile(int subSampling,
		SealDecryptStream.DecryptStreamContext context)
	{
		Image image = null;
		try
		{
			MapDescriptor desc = mDesc;

			String fn;
			int x, y, scaleLog2, scale, subX, subY;

			MapDescriptor mapDesc;
			MapAtlas atlas = desc.getAtlas();
			if (atlas != null)
			{
				int mapIndex = desc.mMapZoomIndex + 1,
					origX = mCol - 1, origY = mRow - 1;
				int limit = atlas.size();
				// scaleLog2 grows by one per level, so tile coordinates are divided by 2, 4, 8 and
				// so on. For mCol 6, origX is 5: the first level gives x 2 and subX 1, the second
				// gives x 1 and subX 1.
				for (scaleLog2 = 0; mapIndex < limit; mapIndex++)
				{
					scaleLog2++;
					mapDesc = atlas.getMapDescriptor(mapIndex);
					if (mapDesc == null)
						break;

					scale = 1 << scaleLog2;
					x = origX / scale;
					y = origY / scale;
					subX = origX % scale;
					subY = origY % scale;

					fn = mapDesc.getImageName(x, y);
					// Only local files are used here; a level whose tile file is absent is
					// skipped.
					if (FileIo.exists(fn))
						try
						{
							// Unlike loadTileData, the value 16 that it passes when downloads are
							// allowed is never used here.
							int context_ = desc.isPackageMode() ? 2 : 0;
							FileInputStream fis = FileDB.getFile(fn, null,
								mapDesc.getDecryptStream(context),
								context_, desc.getDetail().mMapVersion, null);
							if (fis != null)
							{
								image = makeTile(false, subSampling, fis, scaleLog2, subX, subY);
								if (image != null && image.isMutable())
								{
									image = TiledMapPostprocessorManager.getInstance().postProcess(mDesc, 1.0f, mCol, mRow, image);
									requestAddDetailZoomLevels(mDesc);
								}
								// The search ends at the first level that yields a stream, even if
								// no image could be built from it.
								break;
							}
						}
						catch (Exception x_)
						{ image = null; }
				}
			}
		}
		catch (Exception ex)
		{ Log.logErrorNoUi("getFillTile", ex); }
		return image;
	}

	/**
	 * For a virtual level the loop climbs to the first non-virtual level above it and shifts col
	 * and row down by the number of levels climbed. For example, col 5 with a non-virtual next
	 * level gives scaleLog2 1, subCol 1 and col 2. If the atlas runs out first, the method returns
	 * with mIn left null.
	 */
	private void loadTileData(MapDescriptor desc, SealDecryptStream.DecryptStreamContext context, int col, int row, boolean noDownload) throws Exception
	{
		String fn;
		String remoteUrl;
		int scaleLog2 = 0, scale, subCol = 0, subRow = 0, mapIndex;
		MapAtlas atlas;
		MapDescriptor mapDesc;

		if (desc.getDetail().mVirtual)
		{
			mapIndex = desc.mMapZoomIndex + 1;
			atlas = desc.getAtlas();
			for (;;)
			{
				scaleLog2++;
				mapDesc = atlas.getMapDescriptor(mapIndex);
				if (mapDesc == null)
					return;

				if (!mapDesc.getDetail().mVirtual)
				{
					scale = 1 << scaleLog2;
					subCol = col % scale;
					subRow = row % scale;
					col /= scale;
					row /= scale;

					desc = mapDesc;
					break;
				}
				else
					mapIndex++;
			}
		}

		fn = desc.getImageName(col, row);

		remoteUrl = desc.getDetail().getImageRemoteUrl(col, row);

		// Package mode gives 2; otherwise 0 when downloads are forbidden and 16 when they are
		// allowed.
		int context_ =  desc.isPackageMode() ? 2 : noDownload ? 0 : 16;
		// Errors are written to mErrorInfo, which getErrorCode reads.
		mIn = FileDB.getFile(fn,remoteUrl,desc.getDecryptStream(context),context_,desc.getDetail().mMapVersion,mErrorInfo);
		// For a non-virtual level these stay 0, so makeTile uses the whole image.
		mSubCol = subCol;
		mSubRow = subRow;
		mScaleLog2 = scaleLog2;
	}

	public MapDescriptor mDesc;
	private int mScaleLog2, mCol, mRow, mSubCol,
		mSubRow;
	/**
	 * May be null, in which case loadTile uses only mDesc.
	 */
	public MapDescriptor mRelatedDesc;
	private FileInputStream mIn;
	private IoErrorInfo mErrorInfo = new IoErrorInfo();

}
