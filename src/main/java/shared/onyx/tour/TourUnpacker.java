/*
 * Converts a tour description, written as lines of simple tag markup, into one HTML string and
 * gathers the images it references. unpack resolves the input path. parseTourFile then feeds each
 * line through the filter and through an XmlLineParser subclass that writes tags into a
 * StringRenderTarget, and every img src met on the way is recorded in mResources. With embedding
 * on, those images become base64 data URIs in the src attribute; otherwise extractResources copies
 * them into the output folder after parsing. mResources and mBuffer are shared by all calls and
 * are cleared or overwritten per run.
 */
package shared.onyx.tour;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import shared.onyx.io.BufferedReader2;
import fendelor.io.FileDB;
import fendelor.io.FileIo;
import fendelor.track.Track;
import shared.onyx.track.TrackParameters;
import fendelor.track.TrackUtil;
import shared.onyx.util.IBase64Encoder;
import fendelor.util.StringHelper;

public class TourUnpacker {
	private static final String HtmlEmbeddedImagePraefix = "data:image/png;base64,";
	private IBase64Encoder mBase64Encoder;
	/**
	 * Maps each img src seen in the current run to its data URI, or to an empty string when it was
	 * not embedded or could not be read.
	 */
	private java.util.Hashtable mResources = new java.util.Hashtable(); 
	/**
	 * Read buffer reused by every file2data call.
	 */
	private byte[] mBuffer = new byte[2048];
	String HtmlHeader = "<html><header></header><body>";
	String HtmlFooter = "</body></html>";
	private IExternalResourceProvider mExternalResourceProvider;
	private ITourUnpackerFilter mFilter;
	
	/**
	* Erstellen neuen TourUnpacker.
	* 
	* @param filter
	* 		Instanz von ITourUnpackerFilter fuer eigene Modi. optional. Defaultmaessig wird TourDescriptionModifierIPhone geladen.
	**/
	public TourUnpacker(IExternalResourceProvider resProvider, ITourUnpackerFilter filter) {
		this.mExternalResourceProvider = resProvider;
		this.mFilter = filter;
		// mFilter is therefore never null after construction.
		if(this.mFilter == null){
			this.mFilter = new TourDescriptionModifierIPhone();
		}

	}
	
	/**
	* Setzt den Encoder, mit dem Bilder eingebettet werden.
	* Wird benötigt, wenn unpack() mit embedImages=true aufgerufen wird.
	**/
	public void setBase64Encoder(IBase64Encoder encoder){
		this.mBase64Encoder = encoder;
	}
	
	
	/**
	* Allgemeine Funktion, um eine Tour inkl. Bildern zu entpacken und als HTML für iphone u. Co. umzuwandeln
	*  
	* @param inputfile 
	* 		Eingabedatei, die geladen und analysiert werden soll
	* @param outdir 
	* 		Ausgabeverzeichnis, wohin die ausgewählten Bilder geschrieben werden sollen
	* @param embedImages
	* 		Wenn true, dann werden eingebettete Bilder verwendet ("data:image/png;base64,....")
	* @return die nach HTML konvertierte Tourenbeschreibung
	**/
	public String unpack(String inputfile, String outdir, boolean embedImages) throws Exception{
		// Cleared so that images from an earlier run are neither reused nor copied again.
		this.mResources.clear();
		// A ".pk" input is treated as a folder: its tour.trk track is read, and inputfile is
		// replaced by the document path that TrackUtil derives from that track.
		if(inputfile.endsWith(".pk")){
			String trk = inputfile + "/tour.trk";
			InputStream is = this.file2stream(trk, trk);
			if(is!=null){
				Track t = new Track(new TrackParameters(), is);
				is.close();
				t.setName(trk);
				inputfile = TrackUtil.getFullPathDocumentUrl(t);
			}
		}
		// Everything up to the last '/', so "/data/t/desc.txt" gives "/data/t"; image and link
		// paths are resolved against it. A path without '/' throws here.
		String basedir = inputfile.substring(0,inputfile.lastIndexOf('/'));
		String s = null;
		InputStream fin = this.file2stream(inputfile, inputfile);
		if(fin == null){
			throw new Exception("Tour file not found \"" + inputfile + "\"!");
		}
		try{
			s = this.parseTourFile(basedir, fin, outdir, embedImages);
		}finally{
			fin.close();
		}

		
		// Copying needs the complete mResources set, so it runs only after the whole file is
		// parsed.
		if(!embedImages){
			this.extractResources(basedir, outdir);
		}
		
		return s;
	}
	
	/**
	 * cr becomes br; sep becomes br with its attributes dropped, so a sep never carries attributes
	 * into the output.
	 */
	private String translateTagName(String src, java.util.Hashtable attribs){
		if(src.equals("cr"))return "br";
		if(src.equals("sep")){
			if(attribs != null) attribs.clear();
			return "br";
		}
		return src;
	}
	
	private String parseTourFile(String basedir, InputStream fin, String outdir, boolean embedImages) throws Exception{
		final String lbasedir = basedir;
		final boolean lembedImages = embedImages;
		// Every callback and the filter write into this one target, whose mEnabled flag the filter
		// may switch.
		final StringRenderTarget target = new StringRenderTarget();

		XmlLineParser p = new XmlLineParser(){
			protected void onStartTag(String tagName, Hashtable attribs) throws Exception{
				
				// A filter veto skips the whole tag: no resource is recorded, nothing is written
				// and filterStartTagAfter is not called.
				if(TourUnpacker.this.mFilter != null)
					if(!TourUnpacker.this.mFilter.filterStartTagBefore(tagName, attribs, target))return;
						
				if(tagName.equals("img")){
					String src = (String)attribs.get("src");
					// Each distinct src is handled once per run; an empty-string entry is still
					// stored so that extractResources later sees every name.
					if(!TourUnpacker.this.mResources.containsKey(src)){
						String s = "";
						// Sources that climb out of basedir are never read, and any read or encode
						// failure is swallowed, leaving the entry empty.
						if(lembedImages && TourUnpacker.staysInFolder(src)){
							String filn = StringHelper.ensureSlashAtTheEnd(lbasedir) + src;
							try{
								String s2 = file2base64(src, filn);
								if(s2!=null){
									s = HtmlEmbeddedImagePraefix + s2;
								}
							}catch(Exception ex){}
						}
						TourUnpacker.this.mResources.put(src, s);
					}//~contains
					if(lembedImages){
						// With embedding on, every img src is replaced, even by an empty string
						// when the image could not be embedded.
						attribs.put("src", (String)TourUnpacker.this.mResources.get(src));
					}
					// A br is written just before an img whose src is "#profil".
					if(src.equals("#profil")){
						target.append("<br>");					
					}
				}else{
					if(tagName.equals("a")){
						String url = (String)attribs.get("href");
						// Only root-relative links are rebased onto basedir, with the leading '/'
						// removed; a failure leaves the href unchanged.
						if(url != null && url.length()>0 && url.startsWith("/")){
							try{
								attribs.put("href", StringHelper.ensureSlashAtTheEnd(lbasedir) + url.substring(1));
							}catch(Exception ex){}
							
						}
					}
				}
				
				// Translation happens after the filter has seen the raw name, so
				// filterStartTagAfter receives the translated one.
				tagName = TourUnpacker.this.translateTagName(tagName, attribs);
				
				// Attributes come out in Hashtable enumeration order, which need not match the
				// input order.
				Enumeration en = attribs.keys();
				target.append("<").append(tagName);
				while(en.hasMoreElements()){
					String key = (String)en.nextElement();
					String val = (String)attribs.get(key);
					target.append(" ").append(key).append("=\"").append(val).append("\"");;
				}//~while
				target.append(">");

				if(TourUnpacker.this.mFilter != null)
					TourUnpacker.this.mFilter.filterStartTagAfter(tagName, attribs, target);
			}
			
			protected void onEndTag(String tagName) throws Exception{
				if(TourUnpacker.this.mFilter != null)
					if(!TourUnpacker.this.mFilter.filterEndTag(tagName, target))return;
				
				tagName = TourUnpacker.this.translateTagName(tagName, null);
				target.append("</").append(tagName).append(">");
			}
			
			protected void onTextFound(String text) throws Exception{
				if(TourUnpacker.this.mFilter != null)
					if(!TourUnpacker.this.mFilter.filterTextFound(text, target))return;

				// Every '|' is removed from the text before output, after the filter has seen it.
				text = StringHelper.replaceCharWithString(text, '|', "");
				target.append(text);
			}
			
		};
		
		// A filter returning true from beginDocument replaces the default header; the same holds
		// for endDocument and the footer.
		if(this.mFilter == null || !this.mFilter.beginDocument(p, target))target.append(this.HtmlHeader);
		BufferedReader2 br = new BufferedReader2(new InputStreamReader(fin));
		String line;
		while((line = br.readLine()) != null){
			// A rejected line is skipped entirely, including its newline, though the filter may
			// already have written or parsed content itself.
			if(mFilter != null && !mFilter.filterLine(line, p, target)) continue;
			p.load(line);
			target.append("\n");
		}//~while
		if(this.mFilter == null || !this.mFilter.endDocument(p, target)) target.append(this.HtmlFooter);
		return target.toString();
	}


	/**
	 * Copies every recorded image from sourcedir into destdir, one file per mResources key.
	 */
	private void extractResources(String sourcedir, String destdir) throws Exception{
		Enumeration en = this.mResources.keys();
		while(en.hasMoreElements()){
			String imgname = (String)en.nextElement();
			extractResource(imgname, StringHelper.ensureSlashAtTheEnd(sourcedir) + imgname, destdir);
		}
	}
	
	private void extractResource(final String imgname, String filnameInput, final String destdir) throws Exception{
		// Names that climb out of the folder are skipped, and so are "#" names when no external
		// provider is set.
		if(!staysInFolder(imgname)) return;
		final byte[] fullDataArray = file2data(imgname, filnameInput);
		
		if(fullDataArray == null) return;
		
		// The data is read completely before the output file is opened; process only writes it.
		FileIo fin = new FileIo(StringHelper.ensureSlashAtTheEnd(destdir)+imgname, 3){
			protected void process(InputStream in, OutputStream out, Object param) throws Exception{
				out.write(fullDataArray, 0, fullDataArray.length);
			}//~protected void process(...
		};//~new FileIo
		fin.process();
	}//~private void extractResource(...
	
	
	
	/**
	 * Walks the path segments split at '/' or '\', counting depth: ".." lowers it, while empty and
	 * "." segments are ignored. For example, "a/../b.png" goes 1, 0, 1 and passes, "../b.png"
	 * drops to -1 and fails, and so does "a/../../b.png".
	 */
	private static boolean staysInFolder(String name){
		int depth = 0;
		int start = 0;
		int len = name.length();
		// i == len handles the final segment, which has no trailing separator.
		for(int i=0;i<=len;i++){
			if(i == len || name.charAt(i) == '/' || name.charAt(i) == '\\'){
				String seg = name.substring(start, i);
				if(seg.equals("..")){
					depth--;
					if(depth < 0) return false;
				}else if(seg.length() > 0 && !seg.equals(".")){
					depth++;
				}
				start = i + 1;
			}
		}
		return true;
	}
	
	private String file2base64(String imgname, String filnameInput) throws Exception{
		byte[] fullDataArray = file2data(imgname, filnameInput);
		if(fullDataArray == null) return null;
		// The encoder is required only when there is data to encode, so a missing external
		// resource still yields null.
		if(this.mBase64Encoder == null) throw new Exception("Kein base64 encoder gesetzt!"); 
		return this.mBase64Encoder.convertToBase64String(fullDataArray);
	}
	
	/**
	 * file2data reads the source completely and closes it; the returned stream only wraps the
	 * bytes.
	 */
	private InputStream file2stream(String imgname, String filnameInput) throws Exception{
		byte[] byteArray = this.file2data(imgname, filnameInput);
		return new ByteArrayInputStream(byteArray);
	}
	
	private byte[] file2data(String imgname, String filnameInput) throws Exception{
		InputStream input = null;
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		try{
			// Names starting with "#" come from the external provider under their own name; all
			// others are opened through FileDB by full path.
			if(imgname.startsWith("#")){
				if(this.mExternalResourceProvider == null)return null;
				input = this.mExternalResourceProvider.getExternalResourceAsStream(imgname);
			}else{
				input = FileDB.getFile(filnameInput, null, 10);
			}//~if
			// Both branches report a missing resource by exception; null is returned only for a
			// "#" name when no provider is set.
			if(input == null){
				throw new Exception("could not open resource \"" + filnameInput + "\"!");
			}
			// Reading stops at the first read that returns zero or less.
			int bytesread;
			while((bytesread = input.read(this.mBuffer)) > 0) ba.write(this.mBuffer, 0, bytesread);
		}finally{
			try{
				// Close errors are ignored so that they cannot replace the result or an earlier
				// exception.
				if(input!= null) input.close();
			}catch(Exception ex){}
		}//~try
		return ba.toByteArray();
	}
}
