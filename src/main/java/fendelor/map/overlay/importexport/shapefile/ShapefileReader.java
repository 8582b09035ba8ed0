/*
 * Reads a shapefile main file record by record, optionally pairing each shape with the next row of
 * a companion dBase table. The constructor parses the fixed 100-byte header. Each readNextContent
 * call reads a record header plus shape type, picks an AContentRecord subclass by that type and
 * lets it fill its geometry from the shared ByteBufferReader, passing every Point through the
 * current converter. Shapes and dBase rows are matched purely by reading order, so both buffers
 * must start at their headers and be consumed in step.
 */
package fendelor.map.overlay.importexport.shapefile;

import java.util.Vector;

import fendelor.io.ByteBufferReader;
import fendelor.io.IByteBuffer;
import fendelor.location.ICoordinateConverter;
import fendelor.util.Log;

public class ShapefileReader
{
  public Header mHeader = new Header();

  private ByteBufferReader mByteReader;
  private ICoordinateConverter mCoordinateConverter;
  private DbasefileReader mDbaseReader;
  
  
  /**
   * dBaseDataReader may be null; records then carry no attributes and the attribute getters return
   * their defaults.
   */
  public ShapefileReader(IByteBuffer byteBuffer, IByteBuffer dBaseDataReader) throws Exception
  {
    mByteReader = new ByteBufferReader(byteBuffer);
    mHeader.read(mByteReader);

    // open dbase file if passed
    if (dBaseDataReader != null) 
    {
      mDbaseReader = new DbasefileReader(dBaseDataReader);
    }
  }  


  /**
   * Returns null at end of buffer and after any logged failure. A shape type missing from
   * createContentRecord yields a null record, so content.fill throws and this call also returns
   * null, which ends a read loop that stops on null.
   */
  public AContentRecord readNextContent()
  {
    AContentRecord content = null;
    try
    {
      if (mByteReader.isEndOfBuffer()) return null;

      ContentRecordHeader contHeader = new ContentRecordHeader();
      contHeader.read(mByteReader);
      content = createContentRecord(contHeader);
      content.fill(mByteReader, mCoordinateConverter);
      // if we have a dbase file associated, lets try to fill the record data
      if (mDbaseReader != null)
      {
        try
        {
          // readNextRecord returns null instead of throwing at the dBase end marker, so a table
          // with fewer rows than shapes leaves mAttributes null for the remaining shapes.
          content.mAttributes = mDbaseReader.readNextRecord();
        }
        catch(Exception ex)
        {
          System.out.println("WARNING: " + ex.getMessage());
          ex.printStackTrace();
        }
      }
    }
    catch(Exception ex)
    {
      Log.logErrorNoUi("readNextRecord", ex);
      content = null;
    }
    return content;
  }

  /**
   * Only records read after this call are converted; earlier ones keep the raw file coordinates.
   */
  public void setCoordinateConverter(ICoordinateConverter converter)
  {
    mCoordinateConverter = converter;
  }

  /**
   * Points are collected one at a time with an end-of-buffer check each, so a corrupt large count
   * fails when the data runs out instead of sizing an array from the count up front.
   */
  private static Point[] readPoints(ByteBufferReader byteReader, ICoordinateConverter converter, 
    int numPoints) throws Exception
  {
    if (numPoints < 0) throw new RuntimeException("Invalid point count: " + numPoints);
    Vector points = new Vector();
    for(int i = 0; i < numPoints; i++)
    {
      if (byteReader.isEndOfBuffer()) throw new RuntimeException("Unexpected end of buffer reading points!");
      Point point = new Point();
      point.fill(byteReader, converter);
      points.addElement(point);
    }
    Point[] res = new Point[points.size()];
    points.copyInto(res);
    return res;
  }

  private static int[] readParts(ByteBufferReader byteReader, int numParts) throws Exception
  {
    if (numParts < 0) throw new RuntimeException("Invalid part count: " + numParts);
    // Capacity starts at min(numParts, 16) and doubles, capped at numParts, so the result holds
    // exactly numParts entries; for 40 parts it grows 16, 32, 40.
    int[] parts = new int[Math.min(numParts, 16)];
    for(int i = 0; i < numParts; i++)
    {
      if (byteReader.isEndOfBuffer()) throw new RuntimeException("Unexpected end of buffer reading parts!");
      if (i == parts.length)
      {
        int[] grown = new int[(int) Math.min((long) numParts, parts.length * 2L)];
        System.arraycopy(parts, 0, grown, 0, parts.length);
        parts = grown;
      }
      parts[i] = byteReader.readInt(false);
    }
    return parts;
  }





  /**
   * Dispatches on the shapefile type codes 0, 1, 3, 5 and 8; any other code returns null.
   */
  private static AContentRecord createContentRecord(ContentRecordHeader contentRecordHeader)
  {
    AContentRecord rec = null;
    switch(contentRecordHeader.mShapeType)
    {
      case PointRecord.Type:
        rec = new PointRecord(contentRecordHeader);
        break;

      case PolygonRecord.Type:
        rec = new PolygonRecord(contentRecordHeader);
        break;

      case PolyLineRecord.Type:
        rec = new PolyLineRecord(contentRecordHeader);
        break;

      case NullShape.Type:
        rec = new NullShape(contentRecordHeader);
        break;

      case MultiPointRecord.Type:
        rec = new MultiPointRecord(contentRecordHeader);
        break;

      default:
        break;
    }
    return rec;
  }



  static class Header
  {
    public int mVersion;
    public int mFileLength;
    public int mShapeType;
    public double mMinX;
    public double mMinY;
    public double mMaxX;
    public double mMaxY;


    public Header()
    {
    }

    /**
     * Reads the 100-byte header: file code, the 5 skipped ints and the length use readInt(true),
     * exactly the fields the shapefile format stores big-endian, while version, type and bounding
     * box use little-endian reads. The file code is read only to advance the position.
     */
    public void read(ByteBufferReader byteReader) throws Exception
    {
      int fileCode = byteReader.readInt(true);
      // 5 unused integers
      byteReader.skip(5 * 4);
      // Converts 16-bit words to bytes, e.g. a stored 50 gives 100, a file holding only the
      // header.
      mFileLength = byteReader.readInt(true) * 2; // * 2 because length comes in 16 bit integers

      mVersion = byteReader.readInt(false);
      mShapeType = byteReader.readInt(false);
      mMinX = byteReader.readDouble(false);
      mMinY = byteReader.readDouble(false);
      mMaxX = byteReader.readDouble(false);
      mMaxY = byteReader.readDouble(false);
      // min & max z, m double values 32 bytes dummy
      byteReader.skip(4 * 8);
    }

    public void show()
    {
      System.out.println("mVersion    : " + mVersion);
      System.out.println("mFileLength : " + mFileLength);
      System.out.println("mShapeType  : " + mShapeType);
      System.out.println("mMinX       : " + mMinX);
      System.out.println("mMinY       : " + mMinY);
      System.out.println("mMaxX       : " + mMaxX);
      System.out.println("mMaxY       : " + mMaxY);
    }

  }




  /**
   * The 8-byte record header plus the shape type that opens every record's content; mContentLength
   * counts content bytes including those 4 type bytes.
   */
  static class ContentRecordHeader
  {
    public int mRecordNumber;
    public int mContentLength;
    public int mShapeType;

    public void read(ByteBufferReader byteReader) throws Exception
    {
      mRecordNumber = byteReader.readInt(true);
      mContentLength = byteReader.readInt(true) * 2; // * 2 because length comes in 16 bit integers
      // Reading the type here means each fill method starts right after it.
      mShapeType = byteReader.readInt(false);
    }

    
    public void show()
    {
      System.out.println("mRecordNumber    : " + mRecordNumber);
      System.out.println("mContentLength   : " + mContentLength);
      System.out.println("mShapeType       : " + mShapeType);
    }



    public String toString()
    {
      return "Nr." + mRecordNumber + ", " + mContentLength + ", t: " + mShapeType;
    }


  }



  /**
   * One shape record: fill sets the geometry, and ShapefileReader sets mAttributes after fill when
   * a dBase table is open.
   */
  public static abstract class AContentRecord
  {
    public ContentRecordHeader mHeader;
    public DbasefileReader.Record mAttributes; 

    protected AContentRecord(ContentRecordHeader contentRecordHeader)
    {
      mHeader = contentRecordHeader;
    }

    

    public abstract void fill(ByteBufferReader byteReader, ICoordinateConverter converter) throws Exception;

    public String getObjectId()
    {
      // The first dBase column serves as the id; "-1" without attributes.
      return mAttributes != null ? mAttributes.getString(0) : "-1";
    }

    public String getAllFieldValues(String sep)
    {
      return mAttributes != null ? mAttributes.getAllFieldValues(sep) : null;
    }

    /**
     * Unknown field names throw from getFieldIndexThrow; getIntegerAttribute and
     * getDoubleAttribute also throw ClassCastException when the column holds the other numeric
     * type.
     */
    public String getStringAttribute(String fieldName) throws Exception
    {
      return mAttributes != null ? 
          mAttributes.getString(mAttributes.getFieldIndexThrow(fieldName)) : null;
    }

    public int getIntegerAttribute(String fieldName) throws Exception
    {
      return mAttributes != null ? mAttributes.getInteger(
          mAttributes.getFieldIndexThrow(fieldName)) : -1;
    }

    public double getDoubleAttribute(String fieldName) throws Exception
    {
      return mAttributes != null ? 
          mAttributes.getDouble(mAttributes.getFieldIndexThrow(fieldName)) : -1;
    }


  }



  public static class Point
  {
    public double mX;
    public double mY;


    /**
     * Reads x then y as little-endian doubles; with a converter both are replaced by elements 0
     * and 1 of the array it returns.
     */
    void fill(ByteBufferReader byteReader, ICoordinateConverter converter) throws Exception
    {
      mX = byteReader.readDouble(false);
      mY = byteReader.readDouble(false);

      // convert if we have a coordinate converter
      if (converter != null)
      {
        double[] coords = converter.convertCoordinate(mX, mY);
        mX = coords[0];
        mY = coords[1];
      }
    }

    public String toString()
    {
      return "(" + mX + ", " + mY + ")";
    }
  }


  public static class PointRecord extends AContentRecord
  {
    public final static int Type = 1;
    public Point mPoint = new Point();

    public PointRecord(ContentRecordHeader contentRecordHeader)
    {
      super(contentRecordHeader);
    }

    public void fill(ByteBufferReader byteReader, ICoordinateConverter converter) throws Exception
    {
      mPoint.fill(byteReader, converter);
    }
  }

  
  public static class MultiPointRecord extends AContentRecord
  {
    public final static int Type = 8;
    public Point[] mPoints;
          
    public MultiPointRecord(ContentRecordHeader contentRecordHeader)
    {
      super(contentRecordHeader);
    }
    
    /**
     * After the 32-byte bounding box come the point count and that many 16-byte points.
     */
    public void fill(ByteBufferReader byteReader, ICoordinateConverter converter) throws Exception
    {
      // skip bounding box (4 doubles)
      byteReader.skip(4 * 8);
      int numPoints = byteReader.readInt(false);
      
      // points
      mPoints = readPoints(byteReader, converter, numPoints);
    }
    
    public String toString()
    {
      StringBuffer sb = new StringBuffer();
      sb.append("MultiPoint,");
      for(int i = 0; i < mPoints.length; i++)
      {
        sb.append(mPoints[i].toString());
      }
      return sb.toString();
    }    
  }

  
  public static class PolyLineRecord extends AContentRecord
  {
    public final static int Type = 3;

    public int[] mParts;
    public Point[] mPoints;

    public PolyLineRecord(ContentRecordHeader contentRecordHeader)
    {
      super(contentRecordHeader);
    }

    /**
     * Layout after the type: 32-byte bounding box, part count, point count, one int per part
     * giving the index of its first point in mPoints, then the points. Both counts come before
     * either array, and the parts array precedes the points, so the reads must stay in this order.
     */
    public void fill(ByteBufferReader byteReader, ICoordinateConverter converter) throws Exception
    {
      // skip bounding box (4 doubles)
      byteReader.skip(8 * 4);
      // num parts
      int numParts = byteReader.readInt(false);
      // num points
      int numPoints = byteReader.readInt(false);

      // read parts
      mParts = readParts(byteReader, numParts);

      // read points
      mPoints = readPoints(byteReader, converter, numPoints);
    }


    /**
     * Part i covers mPoints from mParts[i] up to the next part's start, or to the end for the last
     * part; parts {0, 3} over 5 points print "#0,3" with three points, then "#3,2" with two.
     */
    public String toString()
    {
      StringBuffer sb = new StringBuffer();
      sb.append("(" + getObjectId() + ")PolyLineRecord,");
      for(int i = 0; i < mParts.length; i++)
      {
        int partEndIdx = (i < mParts.length - 1) ? mParts[i + 1] : mPoints.length;

        sb.append("#");
        sb.append(mParts[i]).append(",");
        sb.append(String.valueOf(partEndIdx - mParts[i]));
        for(int z = mParts[i]; z < partEndIdx; z++)
        {
          sb.append(mPoints[z].toString());
        }
      }
      return sb.toString();
    }

  }

  public static class PolygonRecord extends AContentRecord 
  {
    public final static int Type = 5;

    public int[] mParts;
    public Point[] mPoints;

    public PolygonRecord(ContentRecordHeader contentRecordHeader)
    {
      super(contentRecordHeader);
    }

    /**
     * Same byte layout as PolyLineRecord.fill, read in the same order.
     */
    public void fill(ByteBufferReader byteReader, ICoordinateConverter converter) throws Exception
    {
      // skip bounding box (4 doubles)
      byteReader.skip(8 * 4);
      // num parts
      int numParts = byteReader.readInt(false);
      // num points
      int numPoints = byteReader.readInt(false);

      // read parts
      mParts = readParts(byteReader, numParts);

      // read points
      mPoints = readPoints(byteReader, converter, numPoints);
    }

    /**
     * Same part slicing as PolyLineRecord.toString, e.g. parts {0, 4} over 9 points give slices of
     * 4 and 5 points.
     */
    public String toString()
    {
      StringBuffer sb = new StringBuffer();
      sb.append("(" + getObjectId() + ")PolygonRecord,");

      int partEndIdx;
      for(int i = 0; i < mParts.length; i++)
      {
        partEndIdx = (i < mParts.length - 1) ? mParts[i + 1] : mPoints.length;

        sb.append("#");
        sb.append(mParts[i]).append(",");
        sb.append(String.valueOf(partEndIdx - mParts[i]));
        for(int z = mParts[i]; z < partEndIdx; z++)
        {
          sb.append(mPoints[z].toString());
        }
      }
      return sb.toString();
    }

  }

  public static class NullShape extends AContentRecord
  {
    public final static int Type = 0;

    public NullShape(ContentRecordHeader contentRecordHeader)
    {
      super(contentRecordHeader);
    }

    /**
     * A null shape's content is only its type, already read by ContentRecordHeader, so nothing is
     * consumed.
     */
    public void fill(ByteBufferReader byteReader, ICoordinateConverter converter)
    {
    }

  }



}
