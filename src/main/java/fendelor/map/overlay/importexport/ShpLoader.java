/*
 * Reads shapefile records lazily and turns each record into one or more overlays, which readNext
 * returns one per call. Attributes come from a .dbf file beside the .shp when one exists. A
 * .prop.mf properties file, or global.prop.mf in the same directory, names the attribute fields
 * used for the overlay name and style. Polyline and polygon records give one overlay per part,
 * point records give a 20x20 ellipse, and any other record type throws. The overlays of the
 * current record are buffered in a list with a cursor, and the next record is read only when the
 * cursor reaches the end.
 */
package fendelor.map.overlay.importexport;

import java.io.InputStream;
import java.io.OutputStream;

import fendelor.io.ByteBufferFromFile;
import fendelor.io.FileIo;
import fendelor.location.ICoordinateConverter;
import fendelor.map.overlay.AOverlay;
import fendelor.map.overlay.EllipseOverlay;
import fendelor.map.overlay.LineOverlay;
import fendelor.map.overlay.OverlayCoordinate;
import fendelor.map.overlay.PolygonOverlay;
import fendelor.map.overlay.importexport.shapefile.ShapefileReader;
import fendelor.map.overlay.style.DrawingStyleDefinitions;
import fendelor.map.overlay.style.IDrawingStyleDefinitions;
import fendelor.util.MyHashtable;
import shared.onyx.util.VectorNS;

public class ShpLoader extends AOverlayReader
		implements IOverlayReader {
	/**
	 * Default factories handed to createOverlay for each geometry kind the loader produces.
	 */
	private static IOverlayFactory mDefaultLineFactory = new IOverlayFactory() {
		public AOverlay createOverlay(Object originator) {
			return new LineOverlay();
		}
	};

	private static IOverlayFactory mDefaultPolygonFactory = new IOverlayFactory() {
		public AOverlay createOverlay(Object originator) {
			return new PolygonOverlay();
		}
	};

	private static IOverlayFactory mDefaultEllipseFactory = new IOverlayFactory() {
		public AOverlay createOverlay(Object originator) {
			return (AOverlay) (new EllipseOverlay());
		}
	};

	private ShapefileReader mShapefileReader;

	private ICoordinateConverter mCoordinateConverter;

	/**
	 * These stay null unless a properties file is found; a null field leaves every overlay without
	 * a name or line style.
	 */
	private String ObjectNameField = null;
	private String ObjectTypeField = null;
	/**
	 * The list starts empty with a cursor of 0, so the first readNext call reads a record. The
	 * cursor reaching the list size marks the buffer as used up.
	 */
	private VectorNS<AOverlay> mOverlaysOfCurrentShape = new VectorNS<AOverlay>();
	private int mOverlaysOfCurrentShapeIndex = 0;
	private IDrawingStyleDefinitions mStyleDefintions;

	public ShpLoader(IDrawingStyleDefinitions styles,
					 String shpFile,
					 ICoordinateConverter coordinateConverter) throws Exception {
		this.mStyleDefintions = styles;
		this.mCoordinateConverter = coordinateConverter;
		ByteBufferFromFile dbfByteBuffer = null;

		// The .dbf path is derived by swapping the extension; when that file is absent the reader
		// receives null.
		String dbfFile = FileIo.removeExt(shpFile) + ".dbf";
				
		if (FileIo.existsDirect(dbfFile)) {
			dbfByteBuffer = new ByteBufferFromFile(dbfFile);
		}

		this.mShapefileReader = new ShapefileReader(new ByteBufferFromFile(shpFile), dbfByteBuffer);
		this.mShapefileReader.setCoordinateConverter(coordinateConverter);

		//base file name (without extension) + ".prop.mf"
		String propsFile = FileIo.removeExt(shpFile) + ".prop.mf";
		
		// If no per-file properties exist, the directory-wide file is tried; if neither exists,
		// both field names stay null.
		if (!FileIo.exists(propsFile)) {
			//fall back to the global file in the directory of the shp file
			propsFile = FileIo.combinePath(FileIo.getDirectoryFromPath(shpFile), "global.prop.mf");
		}
				
		if (FileIo.existsDirect(propsFile)) {
			try {
				//read the config file
				final MyHashtable props = new MyHashtable();
				new FileIo(propsFile) {
					@Override
					protected void process(InputStream istream, OutputStream os, Object context) throws Exception {
						props.load(istream);
					}
				}.process();
					
				// Both keys are required. A missing key or a read failure is rethrown with the
				// properties file path appended to the message.
				this.ObjectNameField = props.getThrow("ObjectNameField");
				this.ObjectTypeField = props.getThrow("ObjectTypeField");
			}
			catch (Exception e) {
				throw new Exception(e.getMessage() + " in File \"" + propsFile + "\"");
			}
		}
	}
	
	
	
	/**
	 * When the buffer is used up, it clears the list, converts the next record and returns that
	 * record's first overlay. It returns null when the reader has no more content, and also for
	 * any call whose record produced no overlays.
	 */
	public AOverlay readNext()
		throws Exception
		{
		AOverlay ovl;
		if (this.mOverlaysOfCurrentShapeIndex >= this.mOverlaysOfCurrentShape.size())
			{
			this.mOverlaysOfCurrentShapeIndex = 0;
			this.mOverlaysOfCurrentShape.clear();
			ShapefileReader.AContentRecord content = this.mShapefileReader.readNextContent();
			if (content != null)
				{
				this.toOverlays(content, this.mOverlaysOfCurrentShape);
				
				if (this.mOverlaysOfCurrentShape.size() > this.mOverlaysOfCurrentShapeIndex)
					{
					ovl = mOverlaysOfCurrentShape.elementAt(this.mOverlaysOfCurrentShapeIndex);
					this.mOverlaysOfCurrentShapeIndex++;
					}
				else
					{
					ovl = null;
					}
				}
			else
				{
				ovl = null;
				}
			}
		else
			{
			ovl = mOverlaysOfCurrentShape.elementAt(this.mOverlaysOfCurrentShapeIndex);
			this.mOverlaysOfCurrentShapeIndex++;
			}
			
		return ovl;
		}
		
	public void close()
			throws Exception
		{
		}
		
	/**
	 * Appends to retOverlays and returns the same list. The name, type and info (all field values
	 * joined by newlines) are read once per record and shared by every overlay built from it.
	 */
	private VectorNS<AOverlay> toOverlays(ShapefileReader.AContentRecord content, VectorNS<AOverlay> retOverlays)
			throws Exception {
		if (retOverlays == null) {
			retOverlays = new VectorNS<AOverlay>();
		}

		String name = null;
		if (ObjectNameField != null) {
			name = content.getStringAttribute(ObjectNameField);
		}

		String type = null;
		if (ObjectTypeField != null) {
			type = content.getStringAttribute(ObjectTypeField);
		}

		String info = content.getAllFieldValues("\n");

		if (content instanceof ShapefileReader.PolyLineRecord) {
			ShapefileReader.PolyLineRecord polyLine = (ShapefileReader.PolyLineRecord) content;


			// mParts holds start indexes into mPoints, and each part ends where the next starts or
			// at the end of the array. With mParts {0,4} and 10 points, the parts are points 0..3
			// (4 points) and 4..9 (6 points).
			for (int i = 0; i < polyLine.mParts.length; i++) {
				int partStartIdx = polyLine.mParts[i];
				int partEndIdx;
				if (i < polyLine.mParts.length - 1) {
					partEndIdx = polyLine.mParts[i + 1];
				} else {
					partEndIdx = polyLine.mPoints.length;
				}

				int pointCount = partEndIdx - partStartIdx;


				LineOverlay lineOverlay = (LineOverlay)this.createOverlay(LineOverlay.class, mDefaultLineFactory, polyLine);
				lineOverlay.mPoints = new OverlayCoordinate[pointCount];

				for (int z = partStartIdx; z < partEndIdx; z++) {
					// Shapefile X is used as longitude and Y as latitude.
					double lat = polyLine.mPoints[z].mY;
					double lon = polyLine.mPoints[z].mX;

					int idx = z - partStartIdx;

					final boolean isLast;
					// Only the final point of a part is flagged: at z = partEndIdx - 1 the
					// difference is 1.
					if ((partEndIdx - z) == 1) {
						isLast = true;
					} else {
						isLast = false;
					}
					lineOverlay.mPoints[idx] = this.createOverlayCoordinate(lineOverlay, idx, isLast, lat, lon, 0);
				}

				lineOverlay.mName = name;
				lineOverlay.mInfo = info;

				if (type != null) {
					// The type attribute is used as a style name in the caller's definitions; only
					// the line style is set.
					lineOverlay.mLineStyle = DrawingStyleDefinitions.getLineStyleThrow(this.mStyleDefintions, type);
				}

				retOverlays.addElement(lineOverlay);
			}
		} else if (content instanceof ShapefileReader.PointRecord) {
				ShapefileReader.PointRecord point = (ShapefileReader.PointRecord) content;

				double lat = point.mPoint.mY;
				double lon = point.mPoint.mX;

				EllipseOverlay ellipseOverlay = (EllipseOverlay)this.createOverlay(EllipseOverlay.class, mDefaultEllipseFactory, point);
				ellipseOverlay.mPoints = new OverlayCoordinate[1];
				ellipseOverlay.mPoints[0] = this.createOverlayCoordinate(ellipseOverlay, 0, true, lat, lon, 0);
				// Points have no extent of their own, so a fixed 20x20 size is used.
				ellipseOverlay.mWidth = 20;
				ellipseOverlay.mHeight = 20;

				ellipseOverlay.mName = name;
				ellipseOverlay.mInfo = info;

				if (type != null) {
					ellipseOverlay.mLineStyle = DrawingStyleDefinitions.getLineStyleThrow(this.mStyleDefintions, type);
				}
				retOverlays.addElement(ellipseOverlay);
			}
			else
				if (content instanceof ShapefileReader.PolygonRecord)
					{
						ShapefileReader.PolygonRecord polyLine = (ShapefileReader.PolygonRecord) content;


						// Each polygon part becomes its own PolygonOverlay, split by the same
						// start-index rule as polylines. It gets a line style only and no fill
						// style.
						for (int i = 0; i < polyLine.mParts.length; i++) {
							int partStartIdx = polyLine.mParts[i];
							int partEndIdx;
							if (i < (polyLine.mParts.length - 1)) {
								partEndIdx = polyLine.mParts[i + 1];
							} else {
								partEndIdx = polyLine.mPoints.length;
							}
							int pointCount = partEndIdx - partStartIdx;


							PolygonOverlay polygonOverlay = (PolygonOverlay)this.createOverlay(PolygonOverlay.class, mDefaultPolygonFactory, polyLine);
							polygonOverlay.mPoints = new OverlayCoordinate[pointCount];

							for (int z = partStartIdx; z < partEndIdx; z++) {
								double lat = polyLine.mPoints[z].mY;
								double lon = polyLine.mPoints[z].mX;

								int idx = z - partStartIdx;
								final boolean isLast;
								if ((partEndIdx - z) == 1) {
									isLast = true;
								} else {
									isLast = false;
								}
								polygonOverlay.mPoints[idx] = this.createOverlayCoordinate(polygonOverlay, idx, isLast, lat, lon, 0);
							}

							polygonOverlay.mName = name;
							polygonOverlay.mInfo = info;

							if (type != null) {
								polygonOverlay.mLineStyle = DrawingStyleDefinitions.getLineStyleThrow(this.mStyleDefintions, type);
							}

							retOverlays.addElement(polygonOverlay);
						}
					} else {
						// Any record type other than polyline, point or polygon stops the read
						// with an exception.
						throw new Exception("Unsupported shape \"" + content.getClass().getName());
					}
		return retOverlays;
	}

}
