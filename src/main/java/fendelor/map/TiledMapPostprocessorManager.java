/*
 * Holds at most one tile postprocessor behind a lazily created singleton and forwards calls to it,
 * returning neutral defaults when none is set. On construction the list of overlay files is read
 * back from a persisted property and opened; openOverlayFiles replaces the processor and persists
 * the new list. Opening files also re-registers the atlas modifier that ensures detail zoom
 * levels, using the processor's most detailed zoom. initStatic drops the instance, so the next
 * getInstance rebuilds it from the property.
 */
package fendelor.map;

import javax.microedition.lcdui.Image;

import fendelor.apps.common.Application;
import fendelor.io.FileIo;
import fendelor.map.overlay.OverlayTiledMapPostprocessor;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;

public class TiledMapPostprocessorManager implements ITiledMapPostprocessor
{
	private static final String PropOpenedOverlayFiles = "prop.overlayfiles";

	private static TiledMapPostprocessorManager mInstance;

	/**
	 * The first call constructs the instance, which opens the persisted overlay files.
	 */
	public static TiledMapPostprocessorManager getInstance()
	{
		if (mInstance == null)
			mInstance = new TiledMapPostprocessorManager();
		return mInstance;
	}

	public static void initStatic()
	{ mInstance = null; }

	private String[] mOpenedOverlayFiles;

	private ITiledMapPostprocessor mTiledMapPostprocessor;

	public boolean isPostProcessorSet()
	{ return mTiledMapPostprocessor != null; }

	@Override
	public Image postProcess(IMapDescriptor mapDesc,
		float scaleFactor, int col, int row, Image mapTile) throws Exception
	{
		if (mTiledMapPostprocessor != null)
			mTiledMapPostprocessor.postProcess(mapDesc,
				scaleFactor, col, row, mapTile);
		return mapTile;
	}

	public void setTiledMapPostprocessor(ITiledMapPostprocessor value)
	{ mTiledMapPostprocessor = value; }

	/**
	 * If opening fails, the error is logged and the instance is still created, possibly with no
	 * processor.
	 */
	private TiledMapPostprocessorManager()
	{
		try
		{ openOverlayFilesInternal(PropertyManagerMe.getInstance().getPropertyMulti(PropOpenedOverlayFiles)); }
		catch (Exception ex)
		{
			Log.logErrorNoUi("#TiledMapPostprocessorManager()", ex);
		}
	}

	public String[] getOpenedOverlayFiles()
	{ return mOpenedOverlayFiles; }

	/**
	 * The list is persisted only if opening succeeded, although mOpenedOverlayFiles is already set
	 * by then.
	 */
	public void openOverlayFiles(String[] overlayFiles) throws Exception
	{
		openOverlayFilesInternal(overlayFiles);
		PropertyManagerMe.getInstance().setPropertyMulti(PropOpenedOverlayFiles, overlayFiles);
	}

	private void openOverlayFilesInternal(String[] overlayFiles) throws Exception
	{
		// The processor is cleared first, so a null or empty list leaves none set; the atlas
		// modifier is changed only when files are given.
		mOpenedOverlayFiles = overlayFiles;

		setTiledMapPostprocessor(null);
		if (overlayFiles != null && overlayFiles.length != 0)
		{
			OverlayTiledMapPostprocessor postProcessor = new OverlayTiledMapPostprocessor(requestMakePathesAbsolute(overlayFiles));
			setTiledMapPostprocessor(postProcessor);
			// The old modifier is removed before adding one, so repeated opens do not stack
			// modifiers of this class.
			Application.getInstance().getMapAtlasManager().removeAtlasModifier(MapAtlasModifierEnsureDetailZoomLevel.class);
			if (mTiledMapPostprocessor != null)
				Application.getInstance().getMapAtlasManager().addAtlasModifier(new MapAtlasModifierEnsureDetailZoomLevel(getMostDetailedOsmZoom()));
		}
	}

	/**
	 * Names starting with "file:" are kept as they are, and any other name is combined with the
	 * "overlays" application directory.
	 */
	private static String[] requestMakePathesAbsolute(String[] files) throws Exception
	{
		String[] absoluteFiles = new String[files.length];
		String overlayDir = Application.getInstance().getDirectory("overlays");
		String f;
		for (int i = 0; i < files.length; i++)
		{
			f = files[i];
			if (!f.startsWith("file:"))
				absoluteFiles[i] = FileIo.combinePath(overlayDir, f);
			else
				absoluteFiles[i] = f;
		}
		return absoluteFiles;
	}

	/**
	 * Returns 0 when no processor is set.
	 */
	@Override
	public int getMostDetailedOsmZoom()
	{ return mTiledMapPostprocessor != null ? mTiledMapPostprocessor.getMostDetailedOsmZoom() : 0; }

	@Override
	public boolean areRasterOverlaysVisible()
	{ return  mTiledMapPostprocessor != null ? mTiledMapPostprocessor.areRasterOverlaysVisible() : false; }

	@Override
	public void setRasterOverlaysVisible(boolean f)
	{
		if (mTiledMapPostprocessor != null)
			mTiledMapPostprocessor.setRasterOverlaysVisible(f);
	}
}
