/*
 * Reshapes the HTML that TourUnpacker produces into a phone layout by recognising marker text in
 * raw input lines. A tour image line opens a two-column top section, and measurement lines become
 * cells in its left column. Difficulty and experience lines and the image line are held back until
 * a "Wegbeschreibung" line; there they are replayed through the parser into the right column and a
 * full-width row. From a "Bilder:" line on, output is switched off and image links are only
 * collected; endDocument then re-enables output and prints them as a two-column grid.
 * beginDocument resets all state, so one instance can serve several documents in turn.
 */
package shared.onyx.tour;

import java.util.Hashtable;
import java.util.Vector;

public class TourDescriptionModifierIPhone implements ITourUnpackerFilter{
	/**
	 * Raw input line containing the tour image, replayed through the parser once the top section
	 * closes.
	 */
	private String tourImageTag = null;
	/**
	 * Difficulty and experience lines held back until the top section closes; each is replayed
	 * with a trailing br.
	 */
	private Vector storedLines = new Vector();
	/**
	 * True while a measurement cell is open, so the next marker line knows to close it first.
	 */
	private boolean InTopSectionItem = false;
	private boolean InTopSection = false;
	private boolean InImageSection = false;
	private String LastImgSrc = null;
	/**
	 * Finished anchor-plus-image HTML snippets collected in the image section and written out by
	 * endDocument.
	 */
	private Vector ImageWithLinks = new Vector();
	/**
	 * Width forced onto every img while set; it is non-null only while the stored tour image line
	 * is replayed.
	 */
	private String ImgWidth = null;
	/**
	 * Number of consecutive br start tags; the third and later are dropped along with their end
	 * tags.
	 */
	private int brCount = 0;
	
	/**
	 * Set when a line mentions the overview image; that line itself is dropped.
	 */
	public boolean IsTourenInfo = false;
	/**
	 * Page head with a viewport meta tag and the CSS classes maintable, tableitem1,
	 * tableitemDescription and tableitemBild that the later fragments refer to.
	 */
	String HtmlHeader =
		  "<html>                                                        \n"
		+ "<head>                                                        \n"
		+ "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; user-scalable=1\"/>\n"
		+ " <style type=\"text/css\">                                    \n"
		+ "    body{                                                     \n"
		+ "        font: 100% verdana, arial, hevetica, sans-serif;      \n"
		+ "        margin: 0px 0px 0px 0px;                              \n"
		+ "        margin-left: 0px;                                     \n"
		+ "    }                                                         \n"
		+ "    .maintable{                                               \n"
		+ "        font: 80% verdana, arial, hevetica, sans-serif;       \n"
		+ "        background-color: #FFFFFF;                            \n"
		+ "        color: #505050;                                       \n"
		+ "        margin-top: 5px;                                      \n"
		+ "    }                                                         \n"
		+ "                                                              \n"
		+ "    .tableitem1{                                              \n"
		+ "        border-color: #CCCCCC;                                \n"
		+ "        border-width: 0px;                                    \n"
		+ "        border-bottom-width: 1px;                             \n"
		+ "        border-style: solid;                                  \n"
		+ "        color: #808080;                                       \n"
		+ "        padding-top:2px;                                      \n"
		+ "        padding-bottom:2px;                                   \n"
		+ "    }                                                         \n"
		+ "    .tableitemDescription{                                    \n"
		+ "        border-color: #CCCCCC;                                \n"
		+ "        border-width: 0px;                                    \n"
		+ "        border-top-width: 1px;                                \n"
		+ "        border-style: solid;                                  \n"
		+ "        padding-top:10px;                                     \n"
		+ "        padding-bottom:5px;                                   \n"
		+ "    }                                                         \n"
		+ "                                                              \n"
		+ "    .tableitemBild{                                           \n"
		+ "        border-color: #CCCCCC;                                \n"
		+ "        border-width: 0px;                                    \n"
		+ "        background-color: #DDDDDF;                            \n"
		+ "        border-style: solid;                                  \n"
		+ "    }                                                         \n"
		+ "  </style>                                                    \n"
		+ "</head>                                                       \n"
		+ "<body>                                                        \n";
	
	/**
	 * Opens the outer table and the nested table whose rows hold the measurement cells.
	 */
	String TopSectionHeader =
		  "<table class=\"maintable\" width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n"
		+ "    <tr>                                                                                    \n"
		+ "        <td valign=\"top\">                                                                 \n"
		+ "            <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">        \n";

	  String TopSectionSubHeader = "<tr><td class=\"tableitem1\">";
	  String TopSectionSubFooter = "</td></tr>";
	/**
	 * Closes the nested table and opens the right cell, 70% wide, that receives the tour image.
	 */
	String TopSectionMiddle = "</table></td><td valign=\"top\" width=\"70%\">";
	/**
	 * Opens a full-width row for the stored difficulty and experience lines; TopSectionEnd2 then
	 * opens the description row.
	 */
	String TopSectionEnd1 = "</td></tr><tr><td colspan=\"2\">";
	String TopSectionEnd2 = "</td></tr><tr><td colspan=\"2\" class=\"tableitemDescription\">";

	/**
	 * Closes the description cell and the outer table opened by TopSectionHeader.
	 */
	String HtmlFooter = "</td></tr></table></body></html>";
	
	/**
	* Wird ganz am Anfang aufgerufen, unmittelbar vor der ersten Ausgabe.
	* Hier können Sie z.B. einen Kommentar oder einen Seitenkopf darstellen.
	* 
	* @return wenn Sie hier true zurückgeben, wird das Standard-Tag <html> nicht mehr ausgegeben.
	**/
	public boolean beginDocument(XmlLineParser p, StringRenderTarget target){
		// Every field is reset so that a reused instance starts from the same state as a new one.
		this.tourImageTag = null;
		this.storedLines.removeAllElements();
		this.ImageWithLinks.removeAllElements();
		this.InTopSectionItem = false;
		this.InTopSection = false;
		this.InImageSection = false;
		this.LastImgSrc = null;
		this.ImgWidth = null;
		this.brCount = 0;
		this.IsTourenInfo = false;
		target.append(this.HtmlHeader);
		// Returning false lets the unpacker still append its own header after this one.
		return false;
	}

	/**
	* Wird ganz am Ende aufgerufen, direkt vor dem letzten Tag.
	* 
	* @return wenn Sie hier true zurückgeben, wird der Standard-Abschluss </body></html> nicht mehr ausgegeben.
	**/
	public boolean endDocument(XmlLineParser p, StringRenderTarget target){
		// Output was switched off at the "Bilder:" line, so it must be re-enabled before the
		// collected links can be written.
		target.mEnabled = true;
		target.append("<table><tr>\n");
		int len = this.ImageWithLinks.size();
		for(int i=0;i<len;i++){
			// Starts a new row before every even index after the first; for example, five links
			// give the rows 0-1, 2-3 and 4.
			if(i>0 && i % 2 == 0)target.append("</tr><tr>");
			String s = (String)this.ImageWithLinks.elementAt(i);
			target.append("<td>");
			target.append(s);
			target.append("</td>\n");
		}
		target.append("</tr></table>\n");
		target.append(this.HtmlFooter);
		return false;
	}
	
	/**
	 * The checks run in order and the first matching marker decides; a line that matches none
	 * passes to the parser unchanged.
	 */
	public boolean filterLine(String line, XmlLineParser p, StringRenderTarget target) throws Exception{
		// head-Tag wird ignoriert
		if(line.startsWith("<head")){
			return false;
		}
		// Inside the top section, lines that are only a br or cr tag, or that begin with a sep
		// tag, are dropped before reaching the parser.
		if(this.InTopSection && (line.trim().equals("<br>") || line.trim().equals("<cr>") || line.startsWith("<sep")))
			return false;

		if(line.indexOf("overview.png") >= 0){
			this.IsTourenInfo = true;
			return false;
		}
		// Only the first tour image line opens the top section; the line is kept and rendered
		// later in the right column.
		if(!this.InTopSection 
		   && line.indexOf("tour.jpg") >= 0){
			this.InTopSection = true;
			this.tourImageTag = line;
			target.append(this.TopSectionHeader);
			return false;
		}
		// Matched on the raw line, before onTextFound strips '|' characters, so "Höhen|meter"
		// still carries its pipe here. Each such line closes any open cell, opens a new one and
		// then passes to the parser.
		if(line.indexOf("Höhen|meter") >= 0 || line.indexOf("Länge:") >= 0 || line.indexOf("Gehzeit:") >= 0){
			if(this.InTopSectionItem)target.append(this.TopSectionSubFooter);
			target.append(this.TopSectionSubHeader);
			this.InTopSectionItem = true;
			return true;
		}

		// These lines close the open cell and are stored instead of rendered, so they appear below
		// the image later.
		if(line.indexOf("Schwierigkeit") >= 0 || line.indexOf("Erlebnis") >= 0){
			if(this.InTopSectionItem)target.append(this.TopSectionSubFooter);
			this.InTopSectionItem = false;
			this.storedLines.addElement(line);
			return false;
		}
		if(line.indexOf("Wegbeschreibung") >= 0){
			// Closes the top section once: the stored image line is replayed with ImgWidth forcing
			// 100% width, then the stored lines follow in a full-width row, and the description
			// row is opened for the current line, which still passes to the parser.
			if(this.InTopSection){
				this.InTopSection = false;
				target.append(this.TopSectionMiddle);
				this.ImgWidth = "100%";
				p.load(this.tourImageTag);
				this.ImgWidth = null;
				target.append(this.TopSectionEnd1);
				int len = this.storedLines.size();
				for(int i=0;i<len;i++){
					String s = (String)this.storedLines.elementAt(i);
					p.load(s + " <br>");
				}
				target.append(this.TopSectionEnd2);
				return true;
			}
			return true;
		}
		// The "Bilder:" line is rendered once here with output on. Output is then disabled and,
		// because true is returned, the line is parsed again silently, so its tags still reach
		// filterStartTagAfter.
		if(line.indexOf("Bilder:") >= 0){
			target.append("</tr><tr><td colspan=\"2\" class=\"tableitemDescription\">\n");
			this.InImageSection = true;
			p.load(line);
			target.mEnabled = false;
			return true;
		}
		
		return true;
	}
		
	public boolean filterStartTagBefore(String tagName, java.util.Hashtable attribs, StringRenderTarget target) throws Exception {
		// Only a literal br tag counts; cr and sep are translated to br only after this filter
		// runs, so they reset the count.
		if(tagName.equals("br")){
			this.brCount++;
		}else{
			this.brCount = 0;
		}
		// Example: three br tags in a row give counts 1, 2 and 3, and the third is suppressed.
		if(this.brCount > 2)
			return false;
		if(tagName.equals("img")){
			String src = (String)attribs.get("src");
			// attribs is the table the unpacker writes out next, so changes here alter the emitted
			// tag.
			if(this.ImgWidth != null){
				attribs.put("width", this.ImgWidth);
			}else{
				if(src.equals("#profil")){
					attribs.put("width", "100%");
				}
			}
		}
		return true;
	}
	
	public void filterStartTagAfter(String tagName, java.util.Hashtable attribs, StringRenderTarget target) throws Exception {
		// Remembers the last image so that a following anchor can be paired with it.
		if(this.InImageSection && tagName.equals("img"))
			this.LastImgSrc = (String)attribs.get("src");
		if(this.InImageSection && tagName.equals("a")){
			String href = (String)attribs.get("href");
			// Each anchor in the image section pairs its href with the src of the last img seen
			// before it, or null when none has been seen yet.
			this.ImageWithLinks.addElement("<a href=\"" + href + "\"><img src=\"" + this.LastImgSrc + "\"/></a>");
		}
	}

	/**
	 * Drops end tags while the br run exceeds two, matching the suppression in
	 * filterStartTagBefore.
	 */
	public boolean filterEndTag(String tagName, StringRenderTarget target) throws Exception {
		if(this.brCount > 2)
			return false;
		return true;
	}

	public boolean filterTextFound(String text, StringRenderTarget target) throws Exception {
		// Any text reported by the parser ends a run of br tags.
		this.brCount = 0;
		return true;
	}
}
