/*
 * Exports and imports a profile file with two optional sections, message templates and properties,
 * each started by a marker line. store writes the sections chosen by the flag bits through a
 * FileIo write. load reads the file line by line and switches mode at each marker; lines before
 * any marker are ignored because mode starts at 0.
 */
package fendelor.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;

import shared.onyx.io.BufferedReader2;
import fendelor.io.FileIo;
import fendelor.nms.NMS;

public class ProfileStorage {
	public static final int FLAG_PROPERTIES = 0x01;
	public static final int FLAG_NMS_TPL    = 0x02;
	public static final int  FLAG_ALL        = FLAG_PROPERTIES | FLAG_NMS_TPL;
	
	private static String SECTION_PROPERTIES = "---properties---";
	private static String SECTION_NMS_TPL    = "---nms-tpl---";

	
	public static void load( final String src_file_name ) throws Exception{
		new FileIo(src_file_name, FileIo.MODE_READ ) {
			@Override
			protected void process(final InputStream istream, final OutputStream ostream, final Object context ) throws Exception {
				final BufferedReader2 rd = new BufferedReader2( istream );
				int mode = 0 ;
				while( true ){
					final String line = rd.readLine();
					if( line == null ){
						break;
					}

					if( line.equals( SECTION_NMS_TPL ) ){
						mode = FLAG_NMS_TPL ;
						// remove existing templates before importing
						NMS.deleteAll( NMS.TYPE_TEMPLATE );
						continue ;
					}else if( line.equals( SECTION_PROPERTIES ) ){
						mode = FLAG_PROPERTIES ;
						continue ;
					}

					if( mode == FLAG_NMS_TPL ){
						// Each line holds one whole template; if its save fails, the stack trace
						// is printed and the import carries on with the next line.
						final NMS nms = new NMS( line );
						try {
							nms.save();
						} catch (final Exception e) {
							e.printStackTrace();
						}
					}else if( mode == FLAG_PROPERTIES ){
						// Lines that do not yield exactly two parts are skipped.
						final String[] parts = StringHelper.split( line, '=', 2 );
						if( parts != null && parts.length == 2 ){
							// A property is written only when its value differs and its type info
							// has a nonzero group id; names without type info get the manager's
							// default type info, so its group id decides for them.
							final String current_value = PropertyManagerMe.getInstance().getProperty( parts[0] );
							if( current_value == null || !current_value.equals( parts[1] ) ){
								final PropertyTypeInfo type_info = PropertyManagerMe.getInstance().getPropertyTypeInfo( parts[0] );
								if( type_info != null ){
									if( type_info.mGroupId != 0 ){
										PropertyManagerMe.getInstance().setProperty( parts[0], parts[1]);										
									}
								}
							}
						}
					}
				}
			}
		}.process();
	}
	public static void store( final String dst_file_name , final int flags ) throws Exception{
		new FileIo(dst_file_name, FileIo.MODE_WRITE ) {
			@Override
			protected void process(final InputStream istream, final OutputStream ostream, final Object context ) throws Exception {
				final PrintStream ps = new PrintStream(ostream);
				// Only NMS entries whose isTemplate is true are written, each as toString(true,
				// false) formats it.
				if( (flags & FLAG_NMS_TPL) > 0 ){
					ps.println(SECTION_NMS_TPL);
					final NMS[] nms = NMS.load();
					for( int i = 0 ; i < nms.length ; i++ ){
						if( nms[i].isTemplate() ){
							ps.println(nms[i].toString(true, false));
						}
					}
				}
				if( (flags & FLAG_PROPERTIES) > 0 ){
					// The mask selects properties whose group id shares at least one bit with it,
					// and properties with a null value are left out.
					final Enumeration<Object> en = PropertyManagerMe.getInstance().getProperties( 16777215 );
					if( en != null ){
						ps.println(SECTION_PROPERTIES);
						while( en.hasMoreElements() ){
							final String prop_name = (String)en.nextElement();
							final String prop_value = PropertyManagerMe.getInstance().getProperty( prop_name );
							if( prop_value != null ){
								ps.println( prop_name + "=" + prop_value );
							}
						}						
					}
				}
			}
		}.process();
	}
}
