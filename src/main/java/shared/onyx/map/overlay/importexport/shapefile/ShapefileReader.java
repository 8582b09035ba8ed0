/*
 * Reads shapes one at a time from a shapefile-layout byte buffer and can pair each shape with the
 * next row of a dBase attribute table. The constructor parses the 100-byte file header. Each
 * readNextContent call reads a record header, picks a concrete AContentRecord subclass by shape
 * type, lets it decode its geometry and then attaches the next attribute row. Shapes and rows are
 * matched only by order, so both buffers advance in step. A converter set before reading is
 * applied to every point as it is decoded.
 */
package shared.onyx.map.overlay.importexport.shapefile;

import fendelor.io.ByteBufferReader;
import fendelor.io.IByteBuffer;
import fendelor.location.ICoordinateConverter;
import shared.onyx.log.OnyxLogger;
import fendelor.map.overlay.importexport.shapefile.DbasefileReader;

public class ShapefileReader
{
  /**
   * Filled once in the constructor. Its length and bounds are informational and never limit the
   * reading loop.
   */
  public Header mHeader = new Header();
  private ByteBufferReader    mByteReader;
  private DbasefileReader     mDbaseReader;
  private ICoordinateConverter mCoordinateConverter;
  
  public ShapefileReader(IByteBuffer shapeBB, IByteBuffer dbaseBB) throws Exception
  {
    mByteReader = new ByteBufferReader(shapeBB); 
    mHeader.read(mByteReader);
    if(dbaseBB!=null)
      mDbaseReader = new DbasefileReader(dbaseBB);
  }
  
  /**
   * Affects only records read after the call. Points already decoded keep their coordinates.
   */
  public void setCoordinateConverter(ICoordinateConverter converter) {
    mCoordinateConverter = converter;
  }
  
  /**
   * Returns null at the end of the buffer, for an unsupported shape type and on any read failure,
   * so a null does not prove the file was read to the end. For an unsupported type, the null from
   * createContentRecord makes fill throw a NullPointerException, which the outer catch logs.
   */
  public AContentRecord readNextContent()
  {
    try
    {
      if( mByteReader.isEndOfBuffer() )
        return null;
      ContentRecordHeader header = new ContentRecordHeader();
      header.read(mByteReader);
      AContentRecord cRec = createContentRecord(header);
      cRec.fill(mByteReader, mCoordinateConverter);
      if( mDbaseReader != null ) {
        try {
          // A row is read for every shape that decoded, null shapes included, so row order follows
          // record order. A null from the attribute reader leaves mAttributes null.
          cRec.mAttributes = mDbaseReader.readNextRecord();
        } catch (Exception ex) {
          System.out.println("WARNING: "+ex.getMessage());
          ex.printStackTrace();
        }
      }
      return cRec;
    } catch(Exception ex)
    {
      OnyxLogger.error("readNextRecord", ex);
      return null;
    }
  }
  
  /**
   * Only shape types 0, 1, 3, 5 and 8 map to classes; any other code returns null.
   */
  private static AContentRecord createContentRecord(ContentRecordHeader header) {
    switch(header.mShapeType) {
      case NullShape.Type  : return new NullShape(header);
      case PointRecord.Type: return new PointRecord(header);
      case PolyLineRecord.Type: return new PolyLineRecord(header);
      case PolygonRecord.Type: return new PolygonRecord(header);
      case MultiPointRecord.Type: return new MultiPointRecord(header);
      default:
          break;
    }
    return null;
  }
  
  static class Header
  {
    public int    mFileLength;
    public int    mVersion;
    public int    mShapeType;
    public double mMinX, mMinY;
    public double mMaxX, mMaxY;
    
    public void show() {
      System.out.println("mVersion    : " + mVersion); 
      System.out.println("mFileLength : " + mFileLength);
      System.out.println("mShapeType  : " + mShapeType);
      System.out.println("mMinX       : " + mMinX);
      System.out.println("mMinY       : " + mMinY);
      System.out.println("mMaxX       : " + mMaxX);
      System.out.println("mMaxY       : " + mMaxY);
    }
    
    /**
     * Reads 100 bytes: 4 file code, 20 reserved, 4 length, 4 version, 4 shape type, 32 for the
     * four bounds and 32 unused.
     */
    public void read(ByteBufferReader byteReader) throws Exception
    {
      byteReader.readInt(true); //file code
      byteReader.skip(20); //reserved
      // The length is stored in 16-bit words, so doubling gives bytes. A stored 50 means a
      // 100-byte file that holds only the header.
      mFileLength   = byteReader.readInt(true) * 2;
      mVersion      = byteReader.readInt(false);
      mShapeType    = byteReader.readInt(false);
      mMinX         = byteReader.readDouble(false);
      mMinY         = byteReader.readDouble(false);
      mMaxX         = byteReader.readDouble(false);
      mMaxY         = byteReader.readDouble(false);
      byteReader.skip(32); //unused
    }
  }
  
  static class ContentRecordHeader
  {
    public int mRecordNumber;
    public int mContentLength;
    public int mShapeType;
    
    public void show()
    {
      System.out.println("mRecordNumber    : " + mRecordNumber); 
      System.out.println("mContentLength   : " + mContentLength);
      System.out.println("mShapeType       : " + mShapeType);
    }
    public void read(ByteBufferReader byteReader) throws Exception
    {
      mRecordNumber   = byteReader.readInt(true);
      // Also stored in 16-bit words. The shape type read next is the first part of this content,
      // so a stored 10 means 20 bytes including that type.
      mContentLength  = byteReader.readInt(true) * 2;
      mShapeType      = byteReader.readInt(false);
    }
    public String toString() {
      return "Nr." + mRecordNumber + ", " +mContentLength+ ", t: "+mShapeType;
    }
  }
  
  /**
   * The attribute getters return null, -1 or "-1" when there is no attribute row. They throw when
   * a row exists but lacks the named field.
   */
  public static abstract class AContentRecord
  {
    public  ContentRecordHeader    mHeader;
    public  DbasefileReader.Record mAttributes;
    
    protected AContentRecord(ContentRecordHeader header)
    {
    	mHeader = header;
    }
    
    /**
     * Uses the first attribute column, whatever its name.
     */
    public String getObjectId() {
      if( mAttributes != null )
        return mAttributes.getString(0);
      return "-1";
    }
    
    public String getAllFieldValues(String sep) { 
      if( mAttributes != null )
        return mAttributes.getAllFieldValues(sep);
      return null;
    }
    
    public String getStringAttribute(String name) throws Exception {
      if( mAttributes != null )
        return mAttributes.getString(mAttributes.getFieldIndexThrow(name));
      return null;
    }
    
    public int getIntegerAttribute(String name) throws Exception {
      if( mAttributes != null )
        return mAttributes.getInteger(mAttributes.getFieldIndexThrow(name));
      return -1;
    }
    
    public double getDoubleAttribute(String name) throws Exception {
      if( mAttributes != null )
        return mAttributes.getDouble(mAttributes.getFieldIndexThrow(name));
      return -1;
    }
    
    public abstract void fill(ByteBufferReader byteReader, ICoordinateConverter coordinateConverter) throws Exception;
  }
  
  
  public static class NullShape extends AContentRecord
  {
    public  final static int Type = 0;
    
    public NullShape(ContentRecordHeader header)
    {
      super(header);
    }
    /**
     * A null shape's content is only the shape type, which the record header already read, so
     * nothing is left to consume.
     */
    public void fill(ByteBufferReader byteReader, ICoordinateConverter coordinateConverter) 
    { 
      // NOP
    }
  }
  //----------------------
  public static class PointRecord extends AContentRecord
  {
    public  final static int Type = 1;
    
    public  Point mPoint = new Point();
    
    public PointRecord(ContentRecordHeader header)
    {
      super(header);
    }
    public void fill(ByteBufferReader byteReader, ICoordinateConverter coordinateConverter) throws Exception
    { 
      mPoint.fill(byteReader, coordinateConverter);
    }
  }
  //----------------------
  public static class PolyLineRecord extends AContentRecord
  {
    public  final static int Type = 3;
    
    public  Point   mPoints[];
    public  int     mParts[];
    
    public PolyLineRecord(ContentRecordHeader header)
    {
      super(header);
    }
    
    public void fill(ByteBufferReader byteReader, ICoordinateConverter coordinateConverter) throws Exception
    {
      // Content layout: 4-byte shape type, 32-byte box, the part and point counts, then 4 bytes
      // per part start and 16 per point.
      byteReader.skip(32); // bounding box
      int parts  = byteReader.readInt(false);
      int points = byteReader.readInt(false);
      // Rejects counts that the content length cannot hold before any array is allocated, and long
      // arithmetic keeps huge counts from overflowing. Example: 1 part and 2 points need 44 + 4 +
      // 32 = 80 bytes, so a content length of 80 passes and 79 throws.
      if( parts < 0 || points < 0 || 44L + 4L * parts + 16L * points > mHeader.mContentLength )
        throw new RuntimeException("Invalid PolyLineRecord parts: "+parts+" points: "+points+" content length: "+mHeader.mContentLength);
      mParts = new int[parts];
      for(int i=0; i<parts; i++)
      {
        int partIdx = byteReader.readInt(false);
        // Each entry is the index in mPoints where that part starts.
        mParts[i] = partIdx;
      }
      mPoints = new Point[points];
      for(int i=0; i<points; i++)
      {
        mPoints[i] = new Point();
        mPoints[i].fill(byteReader, coordinateConverter);
      }
    }
    
    /**
     * Part i runs from its start to the next part's start, or to the end for the last part. With
     * mParts {0, 3} and five points, the output is "#0,3" followed by points 0 to 2, then "#3,2"
     * followed by points 3 and 4.
     */
    public String toString() {
      StringBuffer rc = new StringBuffer();
      rc.append("(" + getObjectId() + ")PolyLineRecord,");
      for(int i=0; i<mParts.length; i++) {
        int end = ( i < mParts.length-1 ) ? mParts[i+1] : mPoints.length;
        rc.append("#");
        rc.append(mParts[i]);
        rc.append(",");
        rc.append(String.valueOf((end-mParts[i])));
        for(int j=mParts[i]; j<end; j++) {
          rc.append(mPoints[j].toString());
        }
      }
      return rc.toString();
    }
    
  }
  //----------------------
  public static class PolygonRecord extends AContentRecord
  {
    public  final static int Type = 5;
    
    public  Point   mPoints[];
    public  int     mParts[];
    
    public PolygonRecord(ContentRecordHeader header)
    {
      super(header);
    }
    
    /**
     * Same layout and count check as PolyLineRecord.fill. Rings are stored as read, with no check
     * for closure or orientation.
     */
    public void fill(ByteBufferReader byteReader, ICoordinateConverter coordinateConverter) throws Exception
    {
      byteReader.skip(32); // bounding box
      int parts  = byteReader.readInt(false);
      int points = byteReader.readInt(false);
      if( parts < 0 || points < 0 || 44L + 4L * parts + 16L * points > mHeader.mContentLength )
        throw new RuntimeException("Invalid PolygonRecord parts: "+parts+" points: "+points+" content length: "+mHeader.mContentLength);
      mParts = new int[parts];
      for(int i=0; i<parts; i++)
      {
        int partIdx = byteReader.readInt(false);
        mParts[i] = partIdx;
      }
      mPoints = new Point[points];
      for(int i=0; i<points; i++)
      {
        mPoints[i] = new Point();
        mPoints[i].fill(byteReader, coordinateConverter);
      }
    }
    
    public String toString() {
      StringBuffer rc = new StringBuffer();
      rc.append("(" + getObjectId() + ")PolygonRecord,");
      for(int i=0; i<mParts.length; i++) {
        int end = ( i < mParts.length-1 ) ? mParts[i+1] : mPoints.length;
        rc.append("#");
        rc.append(mParts[i]);
        rc.append(",");
        rc.append(String.valueOf((end-mParts[i])));
        for(int j=mParts[i]; j<end; j++) {
          rc.append(mPoints[j].toString());
        }
      }
      return rc.toString();
    }
  }
  //----------------------
  public static class MultiPointRecord extends AContentRecord
  {
    public  final static int Type = 8;
    
    public  Point   mPoints[];
    
    public MultiPointRecord(ContentRecordHeader header)
    {
      super(header);
    }
    
    public void fill(ByteBufferReader byteReader, ICoordinateConverter coordinateConverter) throws Exception
    {
      byteReader.skip(32); // bounding box
      int points = byteReader.readInt(false);
      // Multipoint content has no part table: 40 = 4 type + 32 box + 4 count, then 16 bytes per
      // point, so 3 points need 88 bytes.
      if( points < 0 || 40L + 16L * points > mHeader.mContentLength )
        throw new RuntimeException("Invalid MultiPointRecord points: "+points+" content length: "+mHeader.mContentLength);
      mPoints = new Point[points];
      for(int i=0; i<points; i++)
      {
        mPoints[i] = new Point();
        mPoints[i].fill(byteReader, coordinateConverter);
      }
    }
    
    public String toString() {
      StringBuffer rc = new StringBuffer();
      rc.append("MultiPoint,");
      for(int j=0; j<mPoints.length; j++) {
        rc.append(mPoints[j].toString());
      }
      return rc.toString();
    }
  }
  //----------------------
  public static class Point
  {
    public  double mX, mY;
    
    /**
     * Reads 16 bytes, raw x then y. With a converter, both are replaced by the first two entries
     * of its result; otherwise they stay as stored.
     */
    void fill(ByteBufferReader byteReader, ICoordinateConverter coordinateConverter) throws Exception
    {
      mX = byteReader.readDouble(false);
      mY = byteReader.readDouble(false);
      if(coordinateConverter!=null) {
      	double[] xy = coordinateConverter.convertCoordinate(mX, mY);
      	mX = xy[0];
      	mY = xy[1];
      }
    }
    public String toString() {
      StringBuffer buf = new StringBuffer();
      buf.append("(");
      buf.append(mX);
      buf.append(", ");
      buf.append(mY);
      buf.append(")");
      return buf.toString();
    }
  }
}
