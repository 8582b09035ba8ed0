/*
 * Reads a dBase attribute table forward from a byte buffer, one row at a time. The constructor
 * parses the fixed header and the field descriptor list, which leaves the reader at the first
 * record. Each readNextRecord call then decodes one row. Every Record shares the single Header,
 * whose descriptors decode its values in column order and answer its name and type queries.
 * Reading only moves forward, so rows come back strictly in file order.
 */
package shared.onyx.map.overlay.importexport.shapefile;

import java.util.Hashtable;
import java.util.Vector;

import fendelor.io.ByteBufferReader;
import fendelor.io.IByteBuffer;
import shared.onyx.log.OnyxLogger;

public class DbasefileReader 
{
   /**
    * Record.getFieldType reduces the stored types to these three codes. 'F' and 'N' columns become
    * integer or double depending on their decimal count, and every other type, including dates and
    * logicals, reports as string.
    */
   public static final char FieldTypeString  = 'C';
   public static final char FieldTypeInteger = 'I';
   public static final char FieldTypeDouble  = 'N';
                                               
  private Header           mHeader = new Header();
  private ByteBufferReader mByteReader;
  
  
  public DbasefileReader(IByteBuffer inBuffer) throws Exception
  {
    mByteReader = new ByteBufferReader(inBuffer);
    mHeader.read(mByteReader);
  }
  
  /**
   * Returns null both at the end-of-file marker and when decoding fails, so callers cannot tell
   * the two apart. A failure is logged with the buffer position to help find the bad bytes.
   */
  public Record readNextRecord()
  {
    try
    {
      Record record = new Record(mHeader);
      record.fill(mByteReader);
      boolean isEOF = record.mIsEndOfFile;
      return ( isEOF ) ? null : record;
    }
    catch(Exception ex)
    {
      OnyxLogger.error("readNextRecord, pos:" + mByteReader.getPosition(), ex);
      return null;
    }
  }
  
  static class Header
  {
    public byte                      mVersion;
    public byte[]                    mDate;
    public int                       mRecordCount;
    public short                     mHeaderLength;
    public short                     mRecordLength;
    public FieldDescriptorRecord[]   mFieldDefinitions;
    public Hashtable                 mName2FieldDefinitionIdx = new Hashtable();
    
    public void show() {
      System.out.println("mVersion    : " + mVersion); 
      System.out.println("mRecordCount: " + mRecordCount);
      System.out.println("mHeaderLength: " + mHeaderLength);
      System.out.println("mRecordLength: " + mRecordLength);
      for(int i=0; i<mFieldDefinitions.length; i++)
        System.out.println("field " +mFieldDefinitions[i]);
    }
    /**
     * The fixed part is 32 bytes: 1 version, 3 date, 4 record count, 2 header length, 2 record
     * length and 20 reserved. After it come 32-byte field descriptors until the terminator byte.
     */
    public void read(ByteBufferReader byteReader) throws Exception
    {
      mVersion       = byteReader.readBytes(1)[0];
      mDate         = byteReader.readBytes(3);
      mRecordCount  = byteReader.readInt(false);
      mHeaderLength = byteReader.readShort(false);
      mRecordLength = byteReader.readShort(false);
      byteReader.skip(20); //reserved
      Vector fieldDefinitions = new Vector();
      // Stops at the terminator descriptor. If the buffer ends before it,
      // FieldDescriptorRecord.read throws, which aborts the constructor.
      while( true )
      {
        FieldDescriptorRecord desc = new FieldDescriptorRecord();
        desc.read(byteReader);
        if( desc.mIsTerminator )
          break;
        fieldDefinitions.addElement(desc);
      }
      mFieldDefinitions = new FieldDescriptorRecord[fieldDefinitions.size()];
      for(int i=0; i<mFieldDefinitions.length; i++)
      {
        mFieldDefinitions[i] = (FieldDescriptorRecord)fieldDefinitions.elementAt(i);
        // Keys are the trimmed field names. If two columns share a name, the later index
        // overwrites the earlier one, so a name lookup finds the last column.
        mName2FieldDefinitionIdx.put(mFieldDefinitions[i].mFieldName, new Integer(i));
      }
      //----------------------
      // skip remaining header bytes up to the first record
      long skip = mHeaderLength - byteReader.getPosition();
      // The header length counts the bytes up to the first record. Example: two fields give 32 +
      // 2*32 + 1 = 97 bytes read, so a header length of 98 skips one byte, while 97 or less skips
      // nothing.
      if( skip > 0 )
      {
        System.out.println("WARNING: Need to skip byted \""+skip+"\"");
        byteReader.skip(skip);
      }
      //----------------------
    }
  }
  //----------------------
  static class FieldDescriptorRecord 
  {
    private static final byte TerminatingByte = 0x0D;
    
    public String mFieldName;
    public char   mFieldType;
    public int    mFieldLength;
    public byte   mFieldDecimalCount;
    public boolean mIsTerminator;
    
    /**
     * Scratch buffers sized to the field length on first use. They are reused for every later
     * value of this column, so each readString call overwrites the previous bytes.
     */
    public byte   mByteData[];
    public char   mCharData[];
    
    public void show() {
      System.out.println("mFieldName    : " + mFieldName); 
      System.out.println("mFieldType: " + mFieldType); 
      System.out.println("mFieldLength: " + mFieldLength);
      System.out.println("mFieldDecimalCount: " + mFieldDecimalCount); 
      }
    
    /**
     * Consumes 32 bytes for a field: 11 name, 1 type, 4 skipped, 1 length, 1 decimal count and 14
     * skipped. For the terminator it consumes only the one byte.
     */
    public void read(ByteBufferReader byteReader) throws Exception 
    {
      byte buf[] = new byte[11];
      int rLen = byteReader.readBytes(buf, 0, 1);
      if( rLen != 1 ) 
        throw new RuntimeException("Failed reading 1st byte of FieldDescriptorRecord!");
      if( buf[0] == TerminatingByte )
      {
        mIsTerminator = true;
        return;
      }
      rLen = byteReader.readBytes(buf, 1, 10);
      if(rLen!=10)
        throw new RuntimeException("Failed reading remaining byte of FieldDescriptorRecord read: "+rLen+" expected: "+10);
      // trim drops every leading and trailing char at or below a space, which also strips the zero
      // bytes that pad short names.
      mFieldName         = toString(buf, null).trim();
      mFieldType         = (char)byteReader.readByte();
      byteReader.skip(4);
      // Read unsigned so that lengths from 128 to 255 stay positive. Every value read for this
      // column consumes exactly this many bytes.
      mFieldLength       = byteReader.readUnsignedByte();
      mFieldDecimalCount = byteReader.readByte(); 
      byteReader.skip(14);
    }
    
    /**
     * Each branch consumes mFieldLength bytes, which keeps the reader aligned on the next column.
     * An unknown type throws before reading anything, which ends the whole record.
     */
    Object readFieldValue(ByteBufferReader byteReader) throws Exception
    {
      Object val = null;
      switch ( mFieldType )
      {
        // String
        case 'C':
          val = readString(byteReader); 
          break;
        // Date
        case 'D':
          val = readDate(byteReader);
          break;
        // Float,Numeric
        case 'F':
        case 'N':
          val = readNumeric(byteReader);
          break;
        // Logical
        case 'L':
          val = readLogic(byteReader);
          break;
        default:
          throw new RuntimeException("Unsupported FieldType \""+mFieldType+"\"!");
      }
      return val;
    }
    
    private String readDate(ByteBufferReader byteReader) 
      throws Exception
    {
      return readString(byteReader);
    }
    
    /**
     * The decimal count picks the boxed type. With decimals, "  12.50" gives Double 12.5; with
     * none, "42" gives Integer 42. Blank text, "12.0" with no decimals, or a short read yields 0
     * of the chosen type after a warning, so the column keeps one type.
     */
    private Object readNumeric(ByteBufferReader byteReader)
    {
      String val = null;
      try
      {
        val = readString(byteReader);
        return( mFieldDecimalCount > 0) ? (Object)Double.valueOf(val) : (Object)Integer.valueOf(val);
      }
      catch(Exception ex)
      {
        System.out.println("WARNING: readNumeric(\""+mFieldName+"\") val: \""+val+"\" - "+ex.getMessage());
        return( mFieldDecimalCount > 0 ) ? (Object)new Double(0) : (Object)new Integer(0);
      }
    }
    
    /**
     * Uses the first byte and discards the rest of the field. Only 'T' gives true; any other byte,
     * such as 'F' or 'Y', gives false, and so does a read failure.
     */
    private Object readLogic(ByteBufferReader byteReader) 
    {
      byte b = 0;
      try
      {
        byteReader.getPosition();
        b = byteReader.readByte();
        for(int i=1; i<mFieldLength; i++)
          byteReader.readByte();
        return (b =='T') ? true : false;
      } catch( Exception ex )
      {
        System.out.println("WARNING: readLogic(\""+mFieldName+"\") val: \""+b+"\" - "+ex.getMessage());
        return false;
      }
    }
     
    /**
     * A short read throws rather than returning partial text, because a partial value would shift
     * every later column.
     */
    private String readString(ByteBufferReader byteReader) throws Exception
    {
      if( mByteData == null ) 
      {
        mByteData = new byte[mFieldLength];
        mCharData = new char[mFieldLength];
      }
      int len = byteReader.readBytes(mByteData, 0, mByteData.length);
      if(len != mByteData.length)
        throw new RuntimeException("readString("+mFieldName+") failed, read: "+len+" exp: "+mByteData.length);
      String val = toString(mByteData, mCharData);
      return val.trim();
    }
    public String toString() {
      StringBuffer buf = new StringBuffer();
      buf.append("Name: \"");
      buf.append(mFieldName);
      buf.append("\" ");
      buf.append(mFieldType);
      buf.append(" ");
      buf.append(mFieldLength);
      buf.append(".");
      buf.append(mFieldDecimalCount);
      return buf.toString();
    }
    
    /**
     * Widens each byte to one char with no charset decoding. When chrBuf is passed, it is filled
     * in place and must be at least as long as byteData.
     */
    private static String toString(byte[] byteData, char[] chrBuf)
    {
      char buf[] = ( chrBuf != null ) ? chrBuf : new char[byteData.length];
      for(int i=0; i<byteData.length; i++)
        buf[i] = (char)byteData[i];
      return new String(buf);
    }
  }
  //----------------------
  public static class Record 
  {
    /**
     * Each row opens with one marker byte. This value starts a row, the end-of-file value stops
     * reading, and any other byte makes fill throw.
     */
    static private final byte StartRecordMarker = 0x20;
    static private final byte EndOfFileMarker = 0x1A;
    private Header   mHeader;
    private Object[] mValues;
    boolean          mIsEndOfFile;
    
    Record(Header header)
    {
      mHeader = header;
      mValues = new Object[mHeader.mFieldDefinitions.length];
    }
    
    /**
     * readFieldValue sets each value's boxed type. The cast in getDouble succeeds only for 'F'/'N'
     * columns with decimals, and the one in getInteger only for those without; getFieldType tells
     * which accessor applies. getString works on any non-null value.
     */
    public String getString(int idx)
    {
      return mValues[idx].toString();
    }
    public double getDouble(int idx)
    {
      return ((Double)mValues[idx]).doubleValue();
    }
    public int getInteger(int idx)
    {
      return ((Integer)mValues[idx]).intValue();
    }
    
    public int getFieldCount()
    {
      return mHeader.mFieldDefinitions.length;
    }
    
    public String getFieldName(int idx) 
    {
      return mHeader.mFieldDefinitions[idx].mFieldName;
    }
    
    /**
     * Example: an 'N' column with 2 decimals reports FieldTypeDouble, the same column with 0
     * decimals reports FieldTypeInteger, and a 'D' or 'L' column reports FieldTypeString.
     */
    public char getFieldType(int idx) 
    {
      char fType;
      FieldDescriptorRecord fd = mHeader.mFieldDefinitions[idx];
      if( (fd.mFieldType =='N') 
       || (fd.mFieldType =='F') ) 
      {
        if(fd.mFieldDecimalCount > 0) 
          fType = DbasefileReader.FieldTypeDouble;
        else
          fType = DbasefileReader.FieldTypeInteger;
      }
      else
        fType = DbasefileReader.FieldTypeString;
      return fType;
    }
    
    /**
     * Reads the values in descriptor order. An exception partway leaves the later slots null and
     * propagates to readNextRecord, which returns null.
     */
    void fill(ByteBufferReader byteReader) throws Exception
    {
      byte marker = byteReader.readByte();
      if( marker == EndOfFileMarker )
      {
        mIsEndOfFile = true;
        return;
      }
      if( marker != StartRecordMarker )
        throw new RuntimeException("Start record byte not found 0x20, current: "+marker);
      //----------------------
      for(int i=0; i<mHeader.mFieldDefinitions.length; i++)
      {
        FieldDescriptorRecord desc = mHeader.mFieldDefinitions[i];
        //----------------------
        Object val = desc.readFieldValue(byteReader);
        mValues[i] = val;
      }
      //----------------------
    }
    
    public String getAllFieldValues(String sep) { 
      StringBuffer buf = new StringBuffer();
      int fieldCount = getFieldCount();
      for(int i=0; i<fieldCount; i++) {
        buf.append(getFieldName(i));
        buf.append(": ");
        buf.append(getString(i));
        buf.append(sep);
      }
      return buf.toString();
    }
    
    /**
     * Returns -1 for an unknown name. Matching is exact and case-sensitive against the trimmed
     * header names.
     */
    public int getFieldIndex(String field) {
      Integer idx = (Integer)mHeader.mName2FieldDefinitionIdx.get(field);
      return ( idx!= null ) ? idx.intValue() : -1;
    }
    
    public int getFieldIndexThrow(String field) throws Exception {
      int idx = getFieldIndex(field);
      if( idx < 0 ) {
        throw new Exception("Field not found \""+field+"\" available fields \""+getAllFieldNames()+"\"");
      }
      return idx;
    }
    
    private String getAllFieldNames() {
      StringBuffer buf = new StringBuffer();
      for(int i=0; i<mHeader.mFieldDefinitions.length; i++) {
        if(buf.length()!=0) buf.append(",");
        buf.append(mHeader.mFieldDefinitions[i].mFieldName);
      }
      return buf.toString();
    }
    
    public String toString() {
      StringBuffer str = new StringBuffer();
      for(int i=0; i<mValues.length; i++) {
        if(str.length()!=0) str.append(",");
        str.append(mValues[i]);
      }
      return str.toString();
    }
  }
  //----------------------
}
