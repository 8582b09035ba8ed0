/*
 * Parses a dBase table as a forward-only stream: the constructor reads the header and its field
 * descriptors at once, and each readNextRecord call decodes the next row from the same
 * ByteBufferReader. Header owns the FieldDescriptorRecord array and a name-to-index map. Every
 * Record keeps a reference to that Header to resolve names and types, and each descriptor decodes
 * its own column bytes. Rows must be read in file order because no offsets are kept.
 */
package fendelor.map.overlay.importexport.shapefile;

import java.util.Hashtable;
import java.util.Vector;

import fendelor.io.ByteBufferReader;
import fendelor.io.IByteBuffer;
import fendelor.util.Log;

/**
 * Reads the header and the records of a dBase file.
 */
public class DbasefileReader
{
  /**
   * Codes returned by Record.getFieldType; 'C' and 'N' also match the column codes readFieldValue
   * dispatches on, while 'I' is produced only by getFieldType for numeric columns without
   * decimals.
   */
  public final static char FieldTypeString = 'C';
  public final static char FieldTypeDouble = 'N';
  public final static char FieldTypeInteger = 'I';
  private Header mHeader = new Header();
  private ByteBufferReader mByteReader;
  
  /**
   * The header is consumed here, so the buffer must start at the table's first byte, and the first
   * readNextRecord begins right after the declared header length.
   */
  public DbasefileReader(IByteBuffer byteBuffer) throws Exception
  {
    mByteReader = new ByteBufferReader(byteBuffer);
    mHeader.read(mByteReader);
  }  


  /**
   * Returns null both at the 0x1A end marker and after any exception, which is logged; callers
   * cannot tell these apart and should stop at the first null.
   */
  public Record readNextRecord() 
  {
    Record record = null;
    try
    {
      record = new Record(mHeader);
      record.fill(mByteReader);
      if (record.mIsEndOfFile) record = null;
    }
    catch(Exception ex)
    {
      Log.logErrorNoUi("readNextRecord", ex);
      record = null;
    }

    return record;
  }



  /**
   * Follows the dBase header layout: 1 version byte, 3 date bytes, a 4-byte record count, two
   * 2-byte lengths, 20 reserved bytes, then 32-byte field descriptors ended by 0x0D.
   */
  static class Header
  {
    public byte mVersion;
    public byte[] mDate;
    public int mRecordCount;
    public short mHeaderLength;
    public short mRecordLength;
    public FieldDescriptorRecord[] mFieldDefinitions;
    /**
     * Maps each trimmed field name to its Integer position; a duplicated name keeps only the last
     * index.
     */
    public Hashtable mName2FieldDefinitionIdx = new Hashtable();

    public Header()
    {
    }

    public void read(ByteBufferReader byteReader) throws Exception
    {
      mVersion = byteReader.readBytes(1)[0];
      mDate = byteReader.readBytes(3);

      mRecordCount = byteReader.readInt(false);
      mHeaderLength = byteReader.readShort(false);
      mRecordLength = byteReader.readShort(false);
      // 20 dummy bytes
      byteReader.skip(20);

      Vector fieldDescriptors = new Vector();
      // The field count comes from scanning to the terminator byte, not from mHeaderLength.
      while(true)
      {
        FieldDescriptorRecord fieldRec = new FieldDescriptorRecord();
        fieldRec.read(byteReader);
        if (fieldRec.mIsTerminator) break;
        fieldDescriptors.addElement(fieldRec);
      }



      mFieldDefinitions = new FieldDescriptorRecord[fieldDescriptors.size()];
      for(int i = 0; i < mFieldDefinitions.length; i++)
      {
        mFieldDefinitions[i] = (FieldDescriptorRecord) fieldDescriptors.elementAt(i);
        mName2FieldDefinitionIdx.put(mFieldDefinitions[i].mFieldName, new Integer(i));
      }

      // seek to header length
      long reaminingBytes = mHeaderLength - byteReader.getPosition();
      // After the terminator the reader may still be short of the declared header length: with 2
      // fields it has consumed 32 + 2*32 + 1 = 97 bytes, so a header length of 98 skips 1 byte,
      // and an equal or smaller length skips nothing.
      if (reaminingBytes > 0)
      {
        System.out.println("WARNING: Need to skip byted \"" + reaminingBytes + "\"");
        byteReader.skip(reaminingBytes);
      }
    }

    public void show()
    {
      System.out.println("mVersion    : " + mVersion);
      System.out.println("mRecordCount: " + mRecordCount);
      System.out.println("mHeaderLength: " + mHeaderLength);
      System.out.println("mRecordLength: " + mRecordLength);
      for(int i = 0; i < mFieldDefinitions.length; i++)
      {
        System.out.println("field " + mFieldDefinitions[i]);
      }
    }

  }



  /**
   * One 32-byte column descriptor: 11 name bytes, a type byte, 4 skipped bytes, length and
   * decimal-count bytes, then 14 skipped bytes; it also decodes this column's value in every
   * record.
   */
  static class FieldDescriptorRecord
  {
    private final static byte TerminatingByte = 0x0D;
    public String mFieldName;
    public char mFieldType;
    public int mFieldLength;
    public byte mFieldDecimalCount;

    public boolean mIsTerminator;

    // internal use
    public byte[] mByteData;
    /**
     * Allocated once by readString with mFieldLength entries and reused for every record of this
     * column; new String copies the chars, so returned values are not affected by later reads.
     */
    public char[] mCharData;

    public void read(ByteBufferReader byteReader) throws Exception
    {
      byte[] fieldNameData = new byte[11];
      // Only one byte is read first because the terminator is a single 0x0D byte, not a full
      // descriptor.
      int read = byteReader.readBytes(fieldNameData, 0, 1);
      if (read != 1) throw new RuntimeException("Failed reading 1st byte of FieldDescriptorRecord!");
      if (fieldNameData[0] == TerminatingByte) 
      {
        mIsTerminator = true;
        return;
      }

      read = byteReader.readBytes(fieldNameData, 1, fieldNameData.length - 1);
      if (read != fieldNameData.length - 1) throw new RuntimeException("Failed reading remaining " +
        "byte of FieldDescriptorRecord read: " + read + " expected: " + (fieldNameData.length - 1));

      // trim drops the trailing NUL padding of the 11-byte name, since String.trim removes every
      // char up to U+0020.
      mFieldName = toString(fieldNameData, null).trim();
      mFieldType = (char) byteReader.readByte();
      byteReader.skip(4);
      // Read unsigned so lengths 128 to 255 stay positive when readString uses them as buffer
      // sizes.
      mFieldLength = byteReader.readUnsignedByte();
      mFieldDecimalCount = byteReader.readByte();
      byteReader.skip(14);
    }

    public void show()
    {
      System.out.println("mFieldName    : " + mFieldName);
      System.out.println("mFieldType: " + mFieldType);
      System.out.println("mFieldLength: " + mFieldLength);
      System.out.println("mFieldDecimalCount: " + mFieldDecimalCount);
    }

    Object readFieldValue(ByteBufferReader byteReader) throws Exception
    {
      Object res;
      // 'N' and 'F' both go through readNumeric, 'D' dates come back as raw text, and any other
      // code throws, which readNextRecord turns into a null record.
      switch(mFieldType)
      {
        case FieldTypeString:
          // String
          res = readString(byteReader);
          break;

        case FieldTypeDouble:
          // Double
          res = readNumeric(byteReader);
          break;

        case 'F':
          // Double/Float
          res = readNumeric(byteReader);
          break;

        case 'D':
          // Data -> String
          res = readDate(byteReader);
          break;

        default:
          throw new RuntimeException("Unsupported FieldType \"" + mFieldType + "\"!");
      }
      return res;
    }


    private String readDate(ByteBufferReader byteReader) throws Exception
    {
      return readString(byteReader);
    }



    /**
     * Parses as Double when the column has decimals and as Integer otherwise, the same split
     * getFieldType reports; e.g. 6 bytes "    42" with 0 decimals give Integer 42. Blank text or a
     * value beyond int range fails to parse and yields 0 of the same type with a warning.
     */
    private Object readNumeric(ByteBufferReader byteReader)
    {
      String val = null;
      Number num;
      try
      {
        val = readString(byteReader);
        num = (mFieldDecimalCount > 0) ? (Number) Double.valueOf(val) : (Number) Integer.valueOf(val);
      }
      catch(Exception ex)
      {
        System.out.println("WARNING: readNumeric(\"" + mFieldName + "\") val: \"" + val + "\" - " + ex.getMessage());
        num = (mFieldDecimalCount > 0) ? (Number) Double.valueOf(0) : (Number) Integer.valueOf(0);
      }

      return num;
    }

    private String readString(ByteBufferReader byteReader) throws Exception
    {
      if (mByteData == null)
      {
        // allocate record buffer
        mByteData = new byte[mFieldLength];
        mCharData = new char[mFieldLength];
      }
      
      // Exactly mFieldLength bytes are consumed even for short values, which keeps the reader
      // aligned on the next column.
      int read = byteReader.readBytes(mByteData, 0, mByteData.length);
      if (read != mByteData.length) 
        throw new RuntimeException("readString(" + mFieldName + ") failed, read: " 
          + read + " exp: " + mByteData.length);

      String val = toString(mByteData, mCharData);
      return val.trim();
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer();
      sb.append("Name: \"").append(mFieldName).append("\" ");
      
      sb.append(mFieldType).append(" ").append(mFieldLength).append(".").append(mFieldDecimalCount);
      return sb.toString();
    }

    /**
    * Converts a byte array to a string, one char per byte.
    * @param bytes the byte array to be converted
    * @param charBuf pre allocated char buffer (for performance)  
    */
    private static String toString(byte[] bytes, char[] charBuf)
    {
      // A null charBuf gets a fresh buffer; a supplied one must be at least bytes.length long.
      if (charBuf == null) charBuf = new char[bytes.length];
      for(int i = 0; i < bytes.length; i++)
      {
        // Masking maps bytes 0x80 to 0xFF to chars 128 to 255 instead of negative values, e.g.
        // byte -23 becomes char 233.
        charBuf[i] = (char) (bytes[i] & 0xFF);
      }
      return new String(charBuf); 
    }
  }


  /**
   * One decoded row: mValues holds one object per field descriptor in header order, typed as
   * readFieldValue produced it.
   */
  public static class Record
  {
    private final static byte EndOfFileMarker = 0x1A;
    /**
     * 0x20 marks a live record; any start byte other than this or 0x1A makes fill throw.
     */
    private static final byte StartRecordMarker = 0x20;
    boolean mIsEndOfFile;
    private Object[] mValues;
    private Header mHeader;

    Record(Header header)
    {
      mHeader = header;
      mValues = new Object[mHeader.mFieldDefinitions.length];
    }

    public String getString(int fieldIdx)
    {
      return mValues[fieldIdx].toString();
    }

    public double getDouble(int fieldIdx)
    {
      // The cast succeeds only for 'N' or 'F' columns with decimals, exactly those getFieldType
      // reports as FieldTypeDouble.
      return ((Double)mValues[fieldIdx]).doubleValue();
    }

    public int getInteger(int fieldIdx)
    {
      return ((Integer)mValues[fieldIdx]).intValue();
    }


    public int getFieldCount()
    {
      return mHeader.mFieldDefinitions.length;
    }

    public String getFieldName(int fieldIdx)
    {
      return mHeader.mFieldDefinitions[fieldIdx].mFieldName;
    }

    /**
     * 'N' or 'F' become Double or Integer by decimal count, matching readNumeric, and every other
     * code, dates included, becomes String.
     */
    public char getFieldType(int fieldIdx)
    {
      FieldDescriptorRecord fieldDef = mHeader.mFieldDefinitions[fieldIdx];
      char fieldType; 
      if (fieldDef.mFieldType == 'N' || fieldDef.mFieldType == 'F') 
      { 
        fieldType = fieldDef.mFieldDecimalCount > 0 ? FieldTypeDouble : FieldTypeInteger; 
      }
      else fieldType = FieldTypeString;
      return fieldType;
    }


    public String getAllFieldValues(String sep)
    {
      StringBuffer sb = new StringBuffer();
      int limit = getFieldCount();
      for(int i = 0; i < limit; i++)
      {
        sb.append(getFieldName(i));
        sb.append(": ");
        sb.append(getString(i));
        sb.append(sep);
      }
      return sb.toString();
    }

    /**
     * Lookup is exact and case-sensitive against the trimmed header names; unknown names give -1.
     */
    public int getFieldIndex(String fieldName)
    {
      Integer idxObj = (Integer) mHeader.mName2FieldDefinitionIdx.get(fieldName);
      return idxObj != null ? idxObj.intValue() : -1;
    }

    public int getFieldIndexThrow(String fieldName) throws Exception
    {
      int idx = getFieldIndex(fieldName);
      if (idx < 0) throw new Exception("Field not found \"" + fieldName +
        "\" available fields \"" + getAllFieldNames() + "\"");
      return idx;
    }

    


    /**
     * At the end marker mValues stays null-filled, so the caller checks mIsEndOfFile rather than
     * the values.
     */
    void fill(ByteBufferReader byteReader) throws Exception
    {
      byte startByte = byteReader.readByte();
      if (startByte == EndOfFileMarker)
      {
        mIsEndOfFile = true;
      }
      else if (startByte == StartRecordMarker)
      {
        for(int i = 0; i < mHeader.mFieldDefinitions.length; i++)
        {
          mValues[i] = mHeader.mFieldDefinitions[i].readFieldValue(byteReader);
        }
      }
      else throw new RuntimeException("Start record byte not found 0x20, current: " 
        + startByte);


    }

    private String getAllFieldNames()
    {
      StringBuffer sb = new StringBuffer();
      for(int i = 0; i < mHeader.mFieldDefinitions.length; i++)
      {
        if (sb.length() != 0) sb.append(",");
        sb.append(mHeader.mFieldDefinitions[i].mFieldName);
      }
      return sb.toString();
    }



    public String toString()
    {
      StringBuffer sb = new StringBuffer();
      for(int i = 0; i < mValues.length; i++)
      {
        if (sb.length() != 0) sb.append(",");
        sb.append(mValues[i]);
      }
      return sb.toString();
    }


  }




}
