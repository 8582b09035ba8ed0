/*
 * Copies table data between a database and comma-separated UTF-8 text files. Export writes a
 * header line of column names, then one line per row. Import reads the header as column names and
 * inserts each following line as a row inside one transaction. Commas, line breaks and # inside
 * values are escaped with #, so escape and unescape must stay inverse of each other for files to
 * round-trip.
 */
package shared.onyx.sql;

import java.io.InputStream;
import java.io.OutputStream;

import shared.onyx.io.BufferedReader2;
import fendelor.io.FileIo;
import shared.onyx.io.InputStreamReaderUtf8;
import fendelor.util.StringHelper;
import onyx.sql.IDatabase;
import onyx.sql.IResultSet;

public class ImportExport {
	private IDatabase mDatabase;
	
	public ImportExport(IDatabase database) throws Exception {
		mDatabase = database;
	}
	
	public void exportTable(String tableName, String dest) throws Exception {
	}
	
	/**
	 * Reads from the result set's current position, so rows already passed by moveNext are not
	 * written; every value is read as a string.
	 */
	public void exportResultSet(final IResultSet data, String dest) throws Exception {
		final String[] fields = data.getColumnNames();
		
		new FileIo(dest, FileIo.MODE_WRITE) {
			protected void process(InputStream fis, OutputStream fos, Object tag) throws Exception {
				int n = fields.length;
				for (int i=0; i<n; i++) {
					if (i > 0) {
						write(fos, ",");
					}
					write(fos, escape(fields[i]));
				}
				write(fos, "\n");
				
				while (data.moveNext()) {
					for (int i=0; i<n; i++) {
						if (i > 0) {
							write(fos, ",");
						}
						write(fos, escape(data.getString(i)));
					}
					write(fos, "\n");
				}
			}
		}.process();
	}
	
	/**
	 * Each line is split on raw commas before unescaping, which is why escape turns commas into
	 * "#;". Lines with fewer values than header columns leave the remaining columns unset, and
	 * extra values are dropped.
	 */
	public void importTable(final String tableName, String source) throws Exception {
		new FileIo(source) {
			protected void process(InputStream fis, OutputStream fos, Object tag) throws Exception {
				BufferedReader2 br = new BufferedReader2(new InputStreamReaderUtf8(fis));
				
				String line = br.readLine();
				String[] fields = StringHelper.split(line, ',', 200);
				// Starts false and turns true only after an insert, so a file with just a header
				// line ends the transaction as unsuccessful.
				boolean success = false;
				
				try {
					mDatabase.beginTransaction();
					while (true) {
						line = br.readLine();
						if (line == null) {
							break;
						}
						
						String[] values = StringHelper.split(line, ',', 200);
						ContentValues row = new ContentValues(fields.length);
						final int count = Math.min(fields.length, values.length);
						for (int i=0; i<count; i++) {
							row.put(unescape(fields[i]), unescape(values[i]));
						}
						
						mDatabase.insert(tableName, row);
						success = true;
					}
				}
				catch (Exception e) {
					// Resetting to false before rethrowing makes the finally block end the
					// transaction unsuccessfully even after earlier rows were inserted.
					success = false;
					throw e;
				}
				finally {
					// Runs on both the normal and the exception path, so the transaction is ended
					// whichever way the loop exits.
					mDatabase.endTransaction(success);
				}
			}
		}.process();
	}
	
	private static void write(OutputStream fos, String str) throws Exception {
		fos.write(InputStreamReaderUtf8.getBytesUtf8(str));
	}
	
	/**
	 * Maskiert Komma (Feldtrenner), Zeilenumbrüche und # mit # als Escape-Zeichen.
	 */
	public static String escape(String s) {
		// Example: "a,b#c" becomes "a#;b##c"; # itself is doubled so a literal # cannot be read as
		// the start of a sequence.
		StringBuffer sb = new StringBuffer();
		int n = s.length();
		for (int i=0; i<n; i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case ',':
				sb.append('#');
				sb.append(';');
				break;
				
			case '\n':
				sb.append('#');
				sb.append('n');
				break;
				
			case '\r':
				sb.append('#');
				sb.append('r');
				break;
				
			case '#':
				sb.append('#');
				sb.append('#');
				break;
				
			default:
				sb.append(ch);
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Reverses escape with one character of lookback: a # is held back until the next character
	 * decides what it stands for, so "a#;b##c" gives back "a,b#c". An unknown pair such as "#x"
	 * drops both characters, and a trailing lone # is dropped.
	 */
	public static String unescape(String s) {
		StringBuffer sb = new StringBuffer();
		int n = s.length();
		char lastCh = ' ';
		for (int i=0; i<n; i++) {
			char ch = s.charAt(i);
			if (lastCh == '#') {
				switch (ch) {
				case ';':
					sb.append(',');
					break;
					
				case 'n':
					sb.append('\n');
					break;
					
				case 'r':
					sb.append('\r');
					break;
					
				case '#':
					sb.append('#');
					break;
				}
				// an escape sequence is complete, the next char starts fresh
				lastCh = ' ';
			}
			else {
				if (ch != '#') {
					sb.append(ch);
				}
				lastCh = ch;
			}
		}
		
		return sb.toString();
	}
}
