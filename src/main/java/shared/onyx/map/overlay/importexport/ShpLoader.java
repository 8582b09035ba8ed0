/*
 * Reads a shapefile and hands out its records as map overlays, one overlay per readNext call. The
 * constructor opens the shape file, the .dbf file beside it when there is one, and a property file
 * that names the attribute fields used for overlay name and style type. readNext keeps a buffer of
 * the overlays made from the current record and reads a new record only when that buffer has run
 * out. toOverlays turns polyline and polygon records into one overlay per part and point records
 * into a fixed-size ellipse.
 */
package shared.onyx.map.overlay.importexport;

import java.io.InputStream;
import java.io.OutputStream;

import fendelor.io.ByteBufferFromFile;
import fendelor.io.FileIo;
import fendelor.location.ICoordinateConverter;
import fendelor.map.overlay.OverlayCoordinate;
import fendelor.map.overlay.AOverlay;
import fendelor.map.overlay.EllipseOverlay;
import fendelor.map.overlay.LineOverlay;
import fendelor.map.overlay.PolygonOverlay;
import fendelor.map.overlay.importexport.shapefile.ShapefileReader;
import fendelor.map.overlay.importexport.shapefile.ShapefileReader.AContentRecord;
import fendelor.map.overlay.importexport.shapefile.ShapefileReader.PointRecord;
import fendelor.map.overlay.importexport.shapefile.ShapefileReader.PolyLineRecord;
import fendelor.map.overlay.importexport.shapefile.ShapefileReader.PolygonRecord;
import fendelor.map.overlay.style.DrawingStyleDefinitions;
import fendelor.map.overlay.style.IDrawingStyleDefinitions;
import fendelor.util.MyHashtable;
import shared.onyx.util.VectorNS;

public class ShpLoader extends AOverlayReader implements IOverlayReader {
    /**
     * Default factories ignore their argument and return a new, empty overlay of one kind; they
     * are handed to the inherited createOverlay together with the wanted class.
     */
    private static IOverlayFactory mDefaultLineFactory = new IOverlayFactory() {
        public AOverlay createOverlay(Object pDummy) {
            return new LineOverlay();
        }
    };
    private static IOverlayFactory mDefaultPolygonFactory = new IOverlayFactory() {
        public AOverlay createOverlay(Object pDummy) {
            return new PolygonOverlay();
        }
    };
    private static IOverlayFactory mDefaultEllipseFactory = new IOverlayFactory() {
        public AOverlay createOverlay(Object pDummy) {
            return new EllipseOverlay();
        }
    };
    /**
     * Used to resolve the value of the type attribute into a line style.
     */
    private IDrawingStyleDefinitions mStyleDefintions;
    private ICoordinateConverter mCoordinateConverter;
    private ShapefileReader mShapefileReader;
    /**
     * Attribute names read from the property file; they stay null when no property file exists,
     * and then overlays get no name and no style.
     */
    private String ObjectNameField = null;
    private String ObjectTypeField = null;

    /**
     * Overlays made from the most recent record, with the index of the next one to hand out; once
     * the index reaches the size, the next call reads a new record.
     */
    private VectorNS<AOverlay> mOverlaysOfCurrentShape = new VectorNS<AOverlay>();
    private int mOverlaysOfCurrentShapeIndex = 0;

    /**
     * c'tor
     *
     * @param pStyleDefs
     * @param filename
     * @param coordConverter
     * @throws Exception
     */
    public ShpLoader(IDrawingStyleDefinitions pStyleDefs,
                     String filename,
                     ICoordinateConverter coordConverter
    ) throws Exception {
        mStyleDefintions = pStyleDefs;
        mCoordinateConverter = coordConverter;

        // The attribute file is optional: when no sibling .dbf exists, the shapefile reader gets
        // null for it.
        String dbfName = FileIo.removeExt(filename) + ".dbf";
        ByteBufferFromFile dbfReader = null;
        if (FileIo.existsDirect(dbfName)) {
            dbfReader = new ByteBufferFromFile(dbfName);
        }
        mShapefileReader = new ShapefileReader(new ByteBufferFromFile(filename), dbfReader);
        mShapefileReader.setCoordinateConverter(coordConverter);

        // A property file named after the shape file wins; otherwise global.prop.mf in the same
        // directory is tried, and if neither exists both field names stay null.
        String propName = FileIo.removeExt(filename) + ".prop.mf";
        if (FileIo.exists(propName) == false) {
            propName = FileIo.combinePath(FileIo.getDirectoryFromPath(filename), "global.prop.mf");
        }

        if (FileIo.existsDirect(propName)) {
            try {
                final MyHashtable ht = new MyHashtable();
                new FileIo(propName) {
                    protected void process(InputStream is, OutputStream os, Object param) throws Exception {
                        ht.load(is);
                    }

                }.process();
                // Both keys are looked up with getThrow; any failure in loading or lookup is
                // rethrown with the property file path added to the message.
                ObjectNameField = ht.getThrow("ObjectNameField");
                ObjectTypeField = ht.getThrow("ObjectTypeField");

            } catch (Exception ex) {
                throw new Exception(ex.getMessage() + " in File \"" + propName + "\"");
            }
        }
    }

    /**
     * read next overlay
     */
    public AOverlay readNext() throws Exception {
        AOverlay ov = null;
        // When the buffer is used up it is emptied and refilled from the next record; null from
        // the reader means the end of the file, and readNext then returns null.
        if (mOverlaysOfCurrentShapeIndex >= mOverlaysOfCurrentShape.size()) {
            mOverlaysOfCurrentShapeIndex = 0;
            mOverlaysOfCurrentShape.clear();
            // read shape
            ShapefileReader.AContentRecord shape = mShapefileReader.readNextContent();
            if (shape != null) {
                toOverlays(shape, mOverlaysOfCurrentShape);
                // A record can yield no overlays, for example a polyline with zero parts; readNext
                // then returns null as well, the same as at end of file.
                if (mOverlaysOfCurrentShape.size() > mOverlaysOfCurrentShapeIndex) {
                    ov = mOverlaysOfCurrentShape.elementAt(mOverlaysOfCurrentShapeIndex);
                    mOverlaysOfCurrentShapeIndex++;
                }
            }
        } else {
            // Still inside the current record, the next buffered overlay is returned without
            // reading the file.
            ov = mOverlaysOfCurrentShape.elementAt(mOverlaysOfCurrentShapeIndex);
            mOverlaysOfCurrentShapeIndex++;

        }
        return ov;
    }

    /**
     * shape to overlay
     */
    private VectorNS<AOverlay> toOverlays(AContentRecord shape, VectorNS<AOverlay> overlays) throws Exception {
        VectorNS<AOverlay> rc = overlays == null ? new VectorNS<AOverlay>() : overlays;

        // Name, type and the joined field values are read once per record and shared by every part
        // made from it.
        String text = ObjectNameField != null ? shape.getStringAttribute(ObjectNameField) : null;
        String type = ObjectTypeField != null ? shape.getStringAttribute(ObjectTypeField) : null;
        String info = shape.getAllFieldValues("\n");

        if (shape instanceof PolyLineRecord) {
            PolyLineRecord pl = (PolyLineRecord) shape;
            for (int i = 0; i < pl.mParts.length; i++) {
                int firstIndex = pl.mParts[i];
                // mParts holds the start index of each part; a part ends where the next one
                // starts, and the last part ends at the end of the point array. With mParts {0, 3}
                // and 5 points, part 0 takes points 0 to 2 and part 1 takes points 3 and 4.
                int lastIndex = i < pl.mParts.length - 1 ? pl.mParts[i + 1] : pl.mPoints.length;
                int nofPointsPart = lastIndex - firstIndex;
                LineOverlay ov = (LineOverlay) createOverlay(LineOverlay.class, mDefaultLineFactory, pl);
                ov.mPoints = new OverlayCoordinate[nofPointsPart];
                for (int jp = firstIndex; jp < lastIndex; jp++) {
                    double lat = pl.mPoints[jp].mY;
                    double lon = pl.mPoints[jp].mX;
                    int jpp = jp - firstIndex;
                    // The final point of each part is flagged separately, so every part's last
                    // coordinate is marked, not only the record's last.
                    boolean isLast = lastIndex - jp == 1;
                    ov.mPoints[jpp] = createOverlayCoordinate(ov, jpp, isLast, lat, lon, 0.0);

                }
                ov.mName = text;
                ov.mInfo = info;
                if (type != null) {
                    // A type value with no matching style makes getLineStyleThrow fail, and that
                    // stops the read.
                    ov.mLineStyle = DrawingStyleDefinitions.getLineStyleThrow(mStyleDefintions, type);
                }
                rc.addElement(ov);
            }
        } else if (shape instanceof PointRecord) {
            PointRecord pi = (PointRecord) shape;
            double lat = pi.mPoint.mY;
            double lon = pi.mPoint.mX;
            // A point record becomes one ellipse of fixed size 20 by 20, centred on its single
            // coordinate.
            EllipseOverlay ov = (EllipseOverlay) createOverlay(EllipseOverlay.class, mDefaultEllipseFactory, pi);
            ov.mPoints = new OverlayCoordinate[1];
            OverlayCoordinate oc = createOverlayCoordinate(ov, 0, true, lat, lon, 0.0);
            ov.mPoints[0] = oc;
            ov.mWidth = 20;
            ov.mHeight = 20;
            ov.mName = text;
            ov.mInfo = info;
            if (type != null) {
                ov.mLineStyle = DrawingStyleDefinitions.getLineStyleThrow(mStyleDefintions, type);
            }
            rc.addElement(ov);

        } else if (shape instanceof PolygonRecord) {
            PolygonRecord pl = (PolygonRecord) shape;
            // Polygon parts are split exactly like polyline parts, so each ring of a record
            // becomes its own polygon overlay.
            for (int i = 0; i < pl.mParts.length; i++) {
                int firstIndex = pl.mParts[i];
                int lastIndex = i < pl.mParts.length - 1 ? pl.mParts[i + 1] : pl.mPoints.length;
                int nofPointsPart = lastIndex - firstIndex;
                PolygonOverlay ov = (PolygonOverlay) createOverlay(PolygonOverlay.class, mDefaultPolygonFactory, pl);
                ov.mPoints = new OverlayCoordinate[nofPointsPart];
                for (int jp = firstIndex; jp < lastIndex; jp++) {
                    double lat = pl.mPoints[jp].mY;
                    double lon = pl.mPoints[jp].mX;
                    boolean isLast = lastIndex - jp == 1;
                    int jpp = jp - firstIndex;
                    ov.mPoints[jpp] = createOverlayCoordinate(ov, jpp, isLast, lat, lon, 0.0);
                }
                ov.mName = text;
                ov.mInfo = info;
                if (type != null) {
                    ov.mLineStyle = DrawingStyleDefinitions.getLineStyleThrow(mStyleDefintions, type);
                }
                rc.addElement(ov);
            }

        } else {
            // Any other record kind stops the read with an exception naming its class.
            throw new Exception("Unsupported shape \"" + shape.getClass().getName());
        }
        return rc;
    }

    /**
     * close
     *
     * @throws Exception
     */
    public void close() throws Exception {
        // nothing to do
    }
}  // class
