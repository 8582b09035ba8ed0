package shared.onyx.sql;

import onyx.sql.IContentValues;
import onyx.sql.IDatabase;
import onyx.sql.IResultSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import onyx.location.BoundingBox;
import onyx.location.ClusterAddressSet;
import fendelor.util.CollectionHelper;
import shared.onyx.util.VectorNS;

/**
 * These are static builders for SQL text. When required arguments are missing, they return an
 * empty string, or null for the drop statements, so callers should check the result before
 * executing it.
 */
public class SqlHelper
{

   final static String quoteChar = "'";
   final static String sqliteQuoteChar = "'";

   /**
    * Creates a SQL insert query for object which is dependent on the object
    * type implementation. Integer, Long, Float and Double values will be
    * rendered without string quotes.
    * 
    * @param table insert to
    * @param record alternating column names and values, starting with a column name
    * @return The sql statement for inserting
    */
   public static String createSqlInsertString(
         String table, Object[] record)
   {
      StringBuilder b = new StringBuilder();
      b.append("INSERT INTO ");
      b.append(table);
      b.append(" (");
      appendValues(b, record, 0, 2, "`", ",");
      b.append(" )").append(" VALUES(");
      appendValues(b, record, 1, 2, sqliteQuoteChar, ",");
      b.append(")");
      return (b.toString());
   }

   private static void appendValues(StringBuilder b, Object[] record, int start, int inc, String quote,
         String separator)
   {
      // start and inc pick a slice of the array. 0 and 2 take the column names of an alternating
      // record, 1 and 2 its values, and 0 and 1 every element. The separator goes only between
      // items, so for {"a", 1, "b", "x"} the insert reads (`a`,`b` ) VALUES(1,'x').
      for (int j = start; j < record.length; j += inc)
      {
         if (j > start)
            b.append(separator);
         convertValue2String(b, record[j], quote);
      }
   }

   /**
    * Creates a SQL insert query from column names and string values.
    * 
    * @param table insert to
    * @param fileNames column names
    * @param fieldNames values of the columns
    * @return The sql statement for inserting
    */
   public static String createSqlInsertString(
         String table, String[] fileNames, String[] fieldNames)
   {
      StringBuilder b = new StringBuilder();
      b.append("INSERT INTO ");
      b.append(table);
      b.append(" (");
      for (int j = 0; j < fileNames.length; j++)
      {
         if (j > 0)
            b.append(',');
         // The first array names the columns, quoted with backticks; the second holds the values,
         // quoted with single quotes.
         convertValue2String(b, fileNames[j], "`");
      }
      b.append(" )");
      b.append(" VALUES(");
      // A null value array yields an empty VALUES() list.
      for (int j = 0; fieldNames != null && j < fieldNames.length; j++)
      {
         if (j > 0)
            b.append(',');
         convertValue2String(b, fieldNames[j], sqliteQuoteChar);
      }
      b.append(")");

      return (b.toString());
   }

   /**
    * @param b to append to
    * @param value to append
    * @param quoteChar to enclose non numeric values with
    */
   private static void convertValue2String(StringBuilder b, Object value, String quoteChar)
   {
      // A null value becomes an empty quoted string, not SQL NULL, so the column receives ''
      // rather than NULL. Integer, Long, Float and Double are written bare; any other type is
      // quoted via toString().
      if (value == null)
         b.append(quoteChar).append(quoteChar);
      else if (value instanceof String)
         b.append(quoteChar).append(escapeStringSql((String) value, quoteChar)).append(quoteChar);
      else if (value instanceof Double || value instanceof Integer || value instanceof Long
            || value instanceof Float)
         b.append(value.toString());
      else
         b.append(quoteChar).append(value.toString()).append(quoteChar);
   }

   /**
    * Escape the string so SQL injection not possible. Characters not
    * explicitly allowed are dropped.
    * 
    * @param data to escape
    * @param quoteChar the value will be enclosed with
    * @return
    */
   public static String escapeStringSql(String data, String quoteChar)
   {
      int j;
      int len;
      StringBuilder b;

      b = new StringBuilder();

      len = data.length();
      for (j = 0; j < len; j++)
      {
         // This is a whitelist: any character not matched below is silently dropped, so "50% off"
         // becomes "50 off", and tabs, slashes and '*' vanish too. The stored text can therefore
         // differ from what the caller passed in.
         char c = data.charAt(j);
         if ('a' <= c && c <= 'z')
            b.append(c);
         else if ('A' <= c && c <= 'Z')
            b.append(c);
         else if ('0' <= c && c <= '9')
            b.append(c);
         else if (c == 'ä' || c == 'Ä' || c == 'ü' || c == 'Ü' || c == 'ö' || c == 'Ö')
            b.append(c);
         else if (c == '@')
            b.append(c);
         else if (c == ' ')
            b.append(c);
         else if (c == '(')
            b.append(c);
         else if (c == ')')
            b.append(c);
         else if (c == '[')
            b.append(c);
         else if (c == ']')
            b.append(c);
         else if (c == '{')
            b.append(c);
         else if (c == '}')
            b.append(c);
         else if (c == '=')
            b.append(c);
         else if (c == 'ß')
            b.append(c);
         else if (c == '.')
            b.append(c);
         else if (c == '?')
            b.append(c);
         else if (c == '!')
            b.append(c);
         else if (c == '-')
            b.append(c);
         else if (c == '_')
            b.append(c);
         else if (c == ',')
            b.append(c);
         else if (c == '<')
            b.append(c);
         else if (c == '>')
            b.append(c);
         else if (c == ':')
            b.append(c);
         else if (c == ';')
            b.append(c);
         else if (c == ',')
            b.append(c);
         else if (c == '\r')
            b.append(c);
         else if (c == '\n')
            b.append(c);
         else if (quoteChar.charAt(0) == c)
         {
            // The requested quote character is tested before the general quote cases below, so
            // only it gets escaped. A single quote is doubled ("O'Neil" becomes O''Neil); any
            // other quote, such as the backtick used for column names, gets a backslash in front.
            // Other quote characters pass through unchanged. quoteChar must not be empty, since
            // charAt(0) throws.
            if (c == '\'')
            {
               b.append(c);
               b.append(c);
            }
            else
            {
               b.append('\\');
               b.append(c);
            }
         }
         else if (c == '\'')
            b.append(c);
         else if (c == '´')
            b.append(c);
         else if (c == '`')
            b.append(c);
         else if (c == '"')
            b.append(c);
      }
      return (b.toString());
   }

   /**
    * Creates the Sql statement for creating an index on a single column.
    * 
    * @param tableName to create index on
    * @param columnName to create index for
    * @param name to call index, if null name is generated
    * @param createIfNotExists if true add the IF NOT EXISTS keyword
    * @return The sql statement for creating index
    */
   public static String createIndexStatement(String tableName, String columnName, String name,
         boolean createIfNotExists)
   {
      return createIndexStatement(tableName, new String[] { columnName }, name, createIfNotExists);
   }

   /**
    * Creates the Sql statement for creating an index on potentially multiple columns.
    * 
    * @param tableName to create index on
    * @param columnNames to create index for
    * @param name to call index, if null name is generated
    * @param createIfNotExists if true add the IF NOT EXISTS keyword
    * @return The sql statement for creating index
    */
   public static String createIndexStatement(String tableName, String[] columnNames, String name,
         boolean createIfNotExists)
   {
      StringBuilder indexBuilder = new StringBuilder();
      if (tableName != null && columnNames != null)
      {
         if (name == null)
            name = createIndexName(tableName, columnNames);
         indexBuilder.append("CREATE INDEX ");
         if (createIfNotExists)
            indexBuilder.append("IF NOT EXISTS ");
         indexBuilder.append(name);
         indexBuilder.append(" ON ");
         indexBuilder.append(tableName);
         indexBuilder.append(" (");
         // Columns are joined with a comma and two spaces.
         addCommaSeperatedStrings(indexBuilder, columnNames, ",  ", 0);
         indexBuilder.append(");");
      }
      return indexBuilder.toString();
   }

   /**
    * Returns generated name for index on given columns of given table.
    * 
    * @param tableName to create index for
    * @param columnNames to create index on
    * @return generated name
    */
   private static String createIndexName(String tableName, String[] columnNames)
   {
      StringBuilder b = new StringBuilder();
      b.append(tableName);
      b.append("__");
      for (String cols : columnNames)
      {
         b.append(cols);
         b.append("_");
      }
      // This removes the last underscore, so table "poi" with columns {"lat", "lon"} becomes
      // "poi__lat_lon".
      b.deleteCharAt(b.length() - 1);
      return b.toString();
   }

   /**
    * Creates the Sql command for dropping index.
    * 
    * @param name of index to drop
    * @param hasObject if true add the IF EXISTS keyword
    * @return Sql command, null if name is null
    */
   public static String dropIndexStatement(String name, boolean hasObject)
   {
      // A null name yields null rather than an empty string, unlike the builders that return "".
      return name == null ? null : "DROP INDEX " + (hasObject ? "IF EXISTS " : "") + name + ";";
   }

   /**
    * Creates the SQL command for dropping table.
    * 
    * @param tableName
    * @param hasObject if true add the IF EXISTS keyword
    * @return Sql command, null if tableName is null
    */
   public static String dropTableStatement(String tableName, boolean hasObject)
   {
      return tableName == null ? null : "DROP TABLE " + (hasObject ? "IF EXISTS " : "") + tableName + ";";
   }

   /**
    * Appends a Set of strings as separated list of values.
    * 
    * @param b to append to
    * @param strings to append
    * @param Separator between values
    * @param padding unused
    */
   public static void addCommaSeperatedStrings(StringBuilder b, Set<String> strings, String Separator,
         int padding)
   {
      Iterator<String> iter = strings.iterator();
      while (iter.hasNext())
         b.append(iter.next()+Separator);
      // After the loop, the trailing separator is cut off by its length.
      if (b.length() >= Separator.length())
         b.delete(b.length() - Separator.length(), b.length());
   }
   
   /**
    * Appends an array of strings as separated list of values.
    * 
    * @param b to append to
    * @param strings to append
    * @param Separator between values
    * @param padding index of the first string to append
    */
   public static void addCommaSeperatedStrings(StringBuilder b, String[] strings, String Separator,
         int padding)
   {
      // padding is the first index used: padding 1 on {"a", "b", "c"} with "," appends "b,c".
      for (int j=padding; j < strings.length; ++j)
         b.append(strings[j]+Separator);
      if (b.length() >= Separator.length())
         b.delete(b.length() - Separator.length(), b.length());
   }

   /**
    * Appends an array of strings as comma separated list of values.
    * 
    * @param b to append to
    * @param strings to append
    */
   public static void addCommaSeperatedStrings(StringBuilder b, String[] strings)
   {
      addCommaSeperatedStrings(b, strings, ",", 0);
   }

   /**
    * Appends a value repeatedly as separated list.
    * 
    * @param b to append to
    * @param value to repeat
    * @param count of repetitions
    * @param separator between values
    */
   public static void addCommaSeperatedString(StringBuilder b, String value, int count, String separator)
   {
      for (int j=0; j < count; ++j)
         b.append(value+separator);
      if (b.length() >= separator.length())
         b.delete(b.length() - separator.length(), b.length());
   }

   /**
    * Build the create table statement for creating a table in SQL.
    * 
    * @param tableName table to create
    * @param columnNames attribute names of columns
    * @param columnTypes attribute types of columns
    * @param createIfNotExists if true add the IF NOT EXISTS keyword
    * @return The sql statement for creating table
    */
   public static String createTableStatement(String tableName, String[] columnNames, String[] columnTypes,
         boolean createIfNotExists)
   {
      return createTableStatement(tableName, columnNames, columnTypes, createIfNotExists, false);
   }

   /**
    * Build the create table statement for creating a table in SQL.
    * 
    * @param tableName table to create
    * @param columnNames attribute names of columns
    * @param columnTypes attribute types of columns
    * @param createIfNotExists if true add the IF NOT EXISTS keyword
    * @param createVirtual if true creates a virtual table using the 
    * 		FTS3 extension
    * @return The sql statement for creating table
    */
   public static String createTableStatement(String tableName, String[] columnNames, String[] columnTypes,
         boolean createIfNotExists, boolean createVirtual)
   {
      StringBuilder b = new StringBuilder();
      // The result is an empty string when the table name is null, no columns are given, or the
      // name and type arrays differ in length.
      if (tableName != null && columnNames.length > 0 && columnTypes.length == columnNames.length)
      {
         b.append(createVirtual ? "CREATE VIRTUAL TABLE " : "CREATE TABLE ");
         if (createIfNotExists)
            b.append("IF NOT EXISTS ");
         b.append(tableName);
         // Virtual FTS3 tables built here are queried with matchFragment.
         if (createVirtual)
            b.append(" USING FTS3");
         b.append(" (");
         for (int j = 0; j < columnNames.length; ++j)
         {
            b.append(columnNames[j]);
            b.append(" ");
            b.append(columnTypes[j]);
            b.append(", ");
         }
         // This deletes only the comma of the final ", ", so the statement ends "type );" with the
         // space kept.
         b.delete(b.length() - 2, b.length() - 1);
         b.append(");");
      }
      return (b.toString());
   }

   /**
    * Build the insert statement for inserting a row in SQL.
    * 
    * @param tableName table to insert into
    * @param columnNames attribute names of columns
    * @param values of columns
    * @return The sql statement for inserting
    */
   public static String insertStatement(String tableName, String[] columnNames, Object[] values)
   {
      StringBuilder b = new StringBuilder();
      // The result is empty when the table name is null, no columns are given, or the counts
      // differ. Values go through convertValue2String, so a null becomes ''.
      if (tableName != null && columnNames.length > 0 && values.length == columnNames.length)
      {
         b.append("INSERT INTO ");
         b.append(tableName);
         b.append(" (");
         addCommaSeperatedStrings(b, columnNames, ", ", 0);
         b.append(") VALUES (");
         appendValues(b, values, 0, 1, "'", ", ");
         b.append(");");
      }
      return (b.toString());
   }

   /** Create parametrized insert statement.
    * 
    * @param tableName table to insert into
    * @param values of columns
    * @return The sql statement for inserting
    */
   public static String parametrizedInsertStatement(String tableName, IContentValues values)
   {
      StringBuilder b = new StringBuilder();
      if (tableName != null)
      {
         b.append("INSERT INTO ");
         b.append(tableName);
         b.append(" (");
         addCommaSeperatedStrings(b, values.keySet(), ", ", 0);
         b.append(") VALUES (");
         // There is one placeholder per entry, in keySet() order, and the values must be bound in
         // that same iteration order.
         addCommaSeperatedString(b, "?", values.size(), ",  ");
         b.append(");");
      }
      return (b.toString());
   }

   /** Creates a update statement for updating attributes in table.
    * 
    * @param tableName to update
    * @param columnNames columns to update
    * @param values of columns  
    * @param whereClause of statement
    * @return The sql statement for updating
    */
   public static String updateStatement(String tableName, String[] columnNames, Object[] values,
         String whereClause)
   {
      StringBuilder b = new StringBuilder();
      // A null where clause gives an empty string instead of an UPDATE without WHERE.
      if (tableName != null && columnNames.length > 0 && values.length == columnNames.length && whereClause != null)
      {
         b.append("UPDATE ");
         b.append(tableName);
         b.append(" SET ");
         for (int j = 0; j < columnNames.length; ++j)
         {
            b.append(columnNames[j] + "=");
            convertValue2String(b, values[j], "'");
            b.append(", ");
         }
         b.delete(b.length() - 2, b.length() - 1);
         b.append(" WHERE ");
         b.append(whereClause);
         b.append(";");
      }
      return (b.toString());
   }

   /** Parametrized update statement for updating attributes in tables.
    * 
    * @param tableName to update
    * @param values of columns 
    * @param whereClause of statement 
    * @return The sql statement for updating
    */
   public static String parametrizedUpdateStatement(String tableName, IContentValues values,
         String whereClause)
   {
      StringBuilder b = new StringBuilder();
      if (tableName != null && values.size() > 0 && whereClause != null)
      {
         b.append("UPDATE ");
         b.append(tableName);
         b.append(" SET ");
         for (String column : values.keySet())
         {
            b.append(column + "=?, ");
         }
         // This removes only the comma of the last ", ", leaving a space before WHERE or the
         // semicolon.
         b.delete(b.length() - 2, b.length() - 1);
         // whereClause is already known to be non-null here, so this test only catches the empty
         // string. An empty where clause omits WHERE entirely, and the update then applies to
         // every row.
         if (whereClause != null && whereClause.length() > 0)
         {
            b.append(" WHERE ");
            b.append(whereClause);
         }
         b.append(";");
      }
      return (b.toString());
   }

   /**
    * Build the delete statement for deleting rows in SQL.
    * 
    * @param tableName table to delete from
    * @param whereClause of statement
    * @return The sql statement for deleting
    */
   public static String deleteStatement(String tableName, String whereClause)
   {
      StringBuilder b = new StringBuilder();
      // A null where clause gives an empty string instead of a DELETE without WHERE.
      if (tableName != null && whereClause != null)
      {
         b.append("DELETE FROM ");
         b.append(tableName);
         b.append(" WHERE ");
         b.append(whereClause);
         b.append(";");
      }
      return (b.toString());
   }

   /** Builds a join fragment for selects.
    * 
    * @param lTable
    * @param lColumn
    * @param rTable
    * @param rColumn
    * @param joinType
    * @return Fragment for join
    */
   public static String joinFragment(String lTable, String lColumn, String rTable, String rColumn,
         String joinType)
   {
      StringBuilder b = new StringBuilder();
      if (lTable != null && rTable != null && lColumn != null && rColumn != null)
      {
         // The fragment begins with the left table so it can follow FROM directly, as in "a LEFT
         // JOIN b ON a.id=b.aid".
         b.append(lTable + ' ');
         if (joinType != null)
            b.append(joinType + ' ');
         b.append("JOIN ");
         b.append(rTable);
         b.append(" ON ");
         b.append(lTable);
         b.append(".");
         b.append(lColumn);
         b.append("=");
         b.append(rTable);
         b.append(".");
         b.append(rColumn);
      }
      return b.toString();
   }

   /** Creates a where clause fragment for between expression
    * 
    * @param column check if range includes value
    * @param lower bound or range
    * @param upper bound of range
    * @return the sql code
    */
   public static String betweenFragment(String column, Object lower, Object upper)
   {
      StringBuilder b = new StringBuilder();
      if (column != null && lower != null && upper != null)
      {
         b.append("(");
         b.append(column);
         b.append(" BETWEEN ");
         convertValue2String(b, lower, "'");
         b.append(" AND ");
         convertValue2String(b, upper, "'");
         b.append(")");
      }
      return b.toString();
   }

   /** Creates a where condition to check latitude and longitude  values to be within bounding box.
    * <p>
    * If a start value is larger than its end value, the range is treated as wrapping around.
    * </p>
    * @param latColumn column
    * @param lonColumn column
    * @param bbox to check
    * @return SQL where clause check
    */
   public static String inBoundingBoxFragment(String latColumn, String lonColumn, BoundingBox bbox)
   {
      StringBuilder b = new StringBuilder();
      if (latColumn != null && lonColumn != null && bbox != null)
      {
         // For a box whose longitude runs from 170 to -170, the longitude check reads lon >= 170
         // OR lon <= -170.
         b.append("( ("); // open embracing parenthesis and first check parenthesis
         b.append(latColumn);
         b.append(" >= ");
         b.append(bbox.getLatStart());
         // a start above the end means a wrapping range, so either bound suffices
         b.append(bbox.getLatStart() <= bbox.getLatEnd() ? " AND " : " OR ");
         b.append(latColumn);
         b.append(" <= ");
         b.append(bbox.getLatEnd());
         b.append(") AND (");
         b.append(lonColumn);
         b.append(" >= ");
         b.append(bbox.getLonStart());
         // same wrapping rule for longitude
         b.append(bbox.getLonStart() <= bbox.getLonEnd() ? " AND " : " OR ");
         b.append(lonColumn);
         b.append(" <= ");
         b.append(bbox.getLonEnd());
         b.append(") )");
      }
      return b.toString();
   }

   /** Creates a fragment for checking if address is included in addrs.
    * 
    * @param column to check
    * @param aset cluster addresses
    * @return Fragment
    */
   public static String betweenClusterAddressFragment(String column, ClusterAddressSet aset)
   {
      StringBuilder b = new StringBuilder();
      if (column != null && aset != null)
      {
         b.append("(");
         for (long start : aset.mAddressStartValues)
         {
            if (aset.mAddressRange == 0)
            {
               b.append(column);
               b.append("=");
               b.append(start);
            }
            else
            {
               b.append("(");
               b.append(column);
               b.append(" BETWEEN ");
               b.append(start);
               b.append(" AND ");
               // Both bounds are inclusive, so the span covers range + 1 addresses: start 100 with
               // range 15 gives BETWEEN 100 AND 115. A range of 0 uses equality instead.
               b.append((start + aset.mAddressRange));
               b.append(")");
            }
            b.append(" OR ");
         }
         // This cuts " OR" from the last " OR ", leaving its trailing space before the closing
         // parenthesis.
         if (b.length() > 1)
            b.delete(b.length() - 4, b.length() - 1);
         b.append(")");
      }
      return b.toString();
   }

   /** Creates a sql fragment for checking if address is included in any set of aset.
    * 
    * @param column to check
    * @param aset to check
    * @return Fragment
    */
   public static String betweenClusterAddressFragment(String column, VectorNS<ClusterAddressSet> aset)
   {
      StringBuilder b = new StringBuilder();
      if (column != null && aset != null)
      {
         b.append("(");
         // Each set is rendered as its own parenthesized OR group, and the groups are joined with
         // OR again.
         for (ClusterAddressSet ainfo : aset)
         {
            b.append(betweenClusterAddressFragment(column, ainfo));
            b.append(" OR ");
         }
         if (b.length() > 1)
            b.delete(b.length() - 4, b.length() - 1);
         b.append(")");
      }
      return b.toString();
   }

   /**
    * Creates a MATCH clause for virtual tables using FTS3.
    * 
    * @param column name to check match against
    * @param query to search for
    * @return
    */
   public static Object matchFragment(String column, String query)
   {
      StringBuilder b = new StringBuilder();
      if (column != null && query != null)
      {
         b.append(column);
         b.append(" MATCH '");
         // Single quotes are doubled so the query stays one string literal; FTS3 query syntax
         // inside it passes through unchanged.
         b.append(query.replace("'", "''"));
         b.append("'");
      }
      return b.toString();
   }

   /** LIKE mask statements:
    * %abc will match all entries ending in abc
    * abc% will match all entries starting with abc
    * %abc% will match all entries containing abc
    * 
    * @param column name to check match against
    * @param mask to search for
    * @return Fragment
    */
   public static Object likeFragment(String column, String mask)
   {
      StringBuilder b = new StringBuilder();
      if (column != null && mask != null)
      {
         b.append(column);
         b.append(" LIKE '");
         // Quotes are doubled, while the wildcards % and _ in mask are kept and keep their LIKE
         // meaning.
         b.append(mask.replace("'", "''"));
         b.append("'");
      }
      return b.toString();
   }

   /** Replace SQL query place holders with arguments.
    * 
    * @param data to process
    * @param args to replace place holders with, in order
    * @return Query where parameters are replace with arguments
    */
   public static String whereFragment(String data, String[] args)
   {
      StringBuilder b = new StringBuilder(data);
      if (data != null)
      {
         int n = b.indexOf("?", 0);
         // Each argument is inserted as given, without quoting. Placeholders beyond the number of
         // args stay as "?", and surplus args are ignored, so "a=? AND b=?" with {"1", "2"} gives
         // "a=1 AND b=2".
         for (int j = 0; n >= 0 && j < args.length; ++j, n = b.indexOf("?", n + args[j - 1].length()))
            b.replace(n, n + 1, args[j]);
      }
      return b.toString();
   }

   /** Replace SQL query place holders with arguments.
    * 
    * @param data to process
    * @param args to replace first with
    * @return Query where parameters are replace with arguments
    */
   public static String whereFragment(String data, int args)
   {
      // The number is written unquoted into the first placeholder only.
      return whereFragment(data, new String[] { Integer.toString(args) });
   }

   /** Replace SQL query place holders with arguments.
    * 
    * @param data to process
    * @param args to replace first with
    * @return Query where parameters are replace with arguments
    */
   public static String whereFragment(String data, long args)
   {
      return whereFragment(data, new String[] { Long.toString(args) });
   }

   /**
    * Replace SQL query place holders with arguments.
    * 
    * @param data to process
    * @param arg to replace first with, quoted
    * @return Query where parameters are replace with arguments
    */
   public static String whereFragment(String data, String arg)
   {
      // Single quotes in arg are doubled and the whole value is wrapped in quotes, so O'Neil
      // becomes 'O''Neil'. A null arg becomes the quoted text 'null' through String.valueOf.
      return whereFragment(data, new String[] { "'" + String.valueOf(arg).replace("'", "''") + "'" });
   }

   /** Converts uuid collection to byte arrays.
    * 
    * @param guids to convert
    * @return Byte array representation, null if guids is null or empty
    * @throws IOException 
    */
   public static byte[] uuidCollectionToBytes(Collection<UUID> guids) throws IOException
   {
      byte[] data = null;
      if (guids != null && guids.size() > 0)
      {
         // Each UUID takes 16 bytes: the most significant half, then the least, both big-endian as
         // DataOutputStream writes them. The order follows the collection's iteration. Null or
         // empty input returns null, not an empty array.
         ByteArrayOutputStream baos = new ByteArrayOutputStream(guids.size() * 16);
         DataOutputStream dos = new DataOutputStream(baos);
         for (UUID gid : guids)
         {
            dos.writeLong(gid.getMostSignificantBits());
            dos.writeLong(gid.getLeastSignificantBits());
         }
         dos.flush();
         data = baos.toByteArray();
      }
      return data;
   }

   /** Reads contents of byte array into hashsets.
    * 
    * @param data to parse
    * @return Hashset of UUIDs
    * @throws IOException 
    */
   public static HashSet<UUID> bytesToUuidHashset(byte[] data) throws IOException
   {
      HashSet<UUID> ret = new HashSet<UUID>();
      if( data != null && data.length > 0)
      {
         ByteArrayInputStream bais = new ByteArrayInputStream(data);
         DataInputStream dis = new DataInputStream(bais);
         // This reads 16-byte pairs until the input is exhausted; a length that is not a multiple
         // of 16 makes readLong throw EOFException. Duplicates collapse in the set, and null or
         // empty data yields an empty set, not null.
         while (dis.available() > 0)
         {
            long msb = dis.readLong();
            long lsb = dis.readLong();
            ret.add(new UUID(msb,lsb));
         }
      }
      return ret;
   }

   /**
    * Creates the SQL command for renaming a table.
    * 
    * @param oldName of the table
    * @param newName of the table
    * @return the command
    */
   public static String renameTableStatement(String oldName, String newName)
   {
      // Unlike the drop statements, no trailing semicolon is added, and neither name is checked
      // for null.
      return "ALTER TABLE " + oldName + " RENAME TO " + newName;
   }

   /** Creates SQL fragment for in expression.
    * 
    * @param column to check
    * @param values inclusive integer set
    * @return SQL string
    */
   public static String inFragment(String column, VectorNS<Integer> values)
   {
      StringBuilder b = new StringBuilder();
      if (column != null && values != null && values.size() > 0)
      {
         b.append(column);
         b.append(" IN (");
         for (Integer val : values)
         {
            // Each element is written as a plain integer, so duplicates repeat in the list.
            b.append(val.intValue());
            b.append(",");
         }
         b.delete(b.length() - 1, b.length());
         b.append(")");
      }
      return b.toString();
   }

   /**
    * Get the index of a field in the columns of a result set.
    * 
    * @param database to get index offset from
    * @param resultSet to look up the columns in
    * @param field name to look up
    * @throws Exception 
    */
   public static int getFieldIndex(IDatabase database, IResultSet resultSet, String field) throws Exception
   {
      // Result set columns count from 1, hence the +1 on the zero-based position, plus the
      // database's offset. The third name with offset 0 gives 3.
      return CollectionHelper.indexOfStr(resultSet.getColumnNames(), field) + 1 + database.getTableIndexOffset();
   }

}
