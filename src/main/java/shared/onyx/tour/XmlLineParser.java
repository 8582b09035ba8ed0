/*
 * Splits one line of simple tag markup into callbacks. load walks the characters and reports
 * non-blank text before each '<', and any leftover at the line end, through onTextFound. On each
 * unquoted '>' it hands the collected tokens to parseTag and then fires onStartTag, onEndTag or
 * both. Parsing state lives in locals, so a tag never continues across lines; only the last tag's
 * name, its flags and the reused mAttributes table survive between calls.
 */
package shared.onyx.tour;

import java.util.Hashtable;
import java.util.Vector;

abstract class XmlLineParser{
	private boolean mStartTag = false;
	private boolean mEndTag = false;
	private String mTagName;
	/**
	 * Cleared and refilled for every tag, so a receiver that keeps attributes must copy them.
	 */
	private java.util.Hashtable mAttributes = new java.util.Hashtable();
	
	private static void addElementNotEmpty(java.util.Vector v, String e){
		if(e !=null && e.length() > 0)v.addElement(e);
	}
	
	/**
	 * Tokens arrive as, for example, ["img", "src", "=", "x.png", "/"]: a leading "/" marks an end
	 * tag, a trailing "/" adds the end flag to a start tag, and the rest is the name followed by
	 * name, "=", value triples.
	 */
	private void parseTag(java.util.Vector vtag){
		this.mTagName = "";
		mStartTag = false;
		mEndTag = false;
		if(vtag.size() < 1){
			return;
		}
		
		int numElements = vtag.size();
		int aStartIdx = 0;
		int aEndIdx = numElements;
		if(((String)vtag.elementAt(0)).equals("/")){
			mEndTag = true;
			aStartIdx++;
		}else{
			mStartTag = true;
		}//~if
		if(((String)vtag.elementAt(numElements-1)).equals("/")){
			mEndTag = true;
			aEndIdx--;
		}

		this.mTagName = (String)vtag.elementAt(aStartIdx); aStartIdx++;
		this.mAttributes.clear();
		// Attribute liegen als Tripel (Name, "=", Wert) vor
		for(int i=aStartIdx;i<aEndIdx-2;i+=3){
			// Only name and value are kept; the middle token is not checked, and the bound
			// aEndIdx-2 skips an incomplete trailing triple.
			String s1 = (String)vtag.elementAt(i);
			String s2 = (String)vtag.elementAt(i+1);
			String s3 = (String)vtag.elementAt(i+2);
			this.mAttributes.put(s1, s3);
		}
		
	}

	protected abstract void onStartTag(String tagName, Hashtable attribs)  throws Exception;
	protected abstract void onEndTag(String tagName)  throws Exception;
	protected abstract void onTextFound(String someText)  throws Exception;
	
	/**
	* Parse one line in XML-attribute-format
	*  
	* onTextFound("Bilder:");
	* onStartTag("br", new Hashtable());
	* onStartTag("a", <someAttribs>.put("href", "https://www.tours.example/"));
	* onStartTag("img", <someAttribs>.put("src", "#IMG0").put("width", "150"));
	* onEndTag("a");
	* etc.
	**/
	public void load(String line) throws Exception{
		StringBuffer stag = new StringBuffer();
		int instr = 0;
		boolean inTag = false;
		char c;
		Vector vtag = new java.util.Vector();
		
		int lenInput = line.length();
		for(int i= 0 ; i < lenInput ; i++){
			c = line.charAt(i);
			switch(c){
				case '<':
					// instr holds the open quote character, or 0; inside quotes '<' and '>' are
					// plain text.
					if(instr == 0){
						String txtout = stag.toString();
						if(txtout.trim().length() > 0){
							this.onTextFound(txtout);
						}
						stag = new StringBuffer();
						inTag = true;
					}else{
						stag.append(c);
					}
					break;
				case '>':
					if(instr == 0){
						addElementNotEmpty(vtag, stag.toString());

						stag = new StringBuffer();
						inTag = false;

						this.parseTag(vtag);
						if(this.mStartTag) this.onStartTag(this.mTagName, this.mAttributes);
						if(this.mEndTag)this.onEndTag(this.mTagName);

						vtag = new java.util.Vector();
					}else{
						stag.append(c);
					}
					break;
				// CR and LF are dropped everywhere, even inside quotes.
				case 10: case 13: break;
				case '"':
					if(!inTag){ stag.append(c); break;}
					// Quote characters never enter a token, while a quote outside a tag is kept as
					// text.
					if(instr == 0){ instr = '"'; break;}
					if(instr != '"'){
						stag.append(c);
						break;
					}
					instr = 0;
					break;
				case '\'':
					if(!inTag){ stag.append(c); break;}
					if(instr == 0){ instr = '\''; break;}
					if(instr != '\''){
						stag.append(c);
						break;
					}
					instr = 0;
					break;
				case '/':
					boolean isSplitter = false;
					// A '/' splits only when it touches '<' or '>', as in "</a>" or "<br/>";
					// elsewhere, as in a path, it stays in the token.
					if(i>0 && line.charAt(i-1) == '<') isSplitter = true;
					if(i<lenInput-1 && line.charAt(i+1) == '>') isSplitter = true;
					if(!isSplitter){stag.append(c); break;} 
				// A splitting '/' falls through to here; outside a tag or inside quotes, all three
				// fall through to default and are kept as text.
				case '=':
				case ' ':
					if(inTag && instr == 0){
						addElementNotEmpty(vtag, stag.toString());
						// '=' and '/' become tokens of their own, while spaces only separate.
						if(c!=' ')vtag.addElement("" + c);
						stag = new StringBuffer();
						break;
					}//~if
				default:
					stag.append(c);
			}
		}
		// Text after the last tag, or an unclosed tag fragment, is reported as text even when it
		// is blank.
		if(stag.length() > 0){
			this.onTextFound(stag.toString());
		}
		
	}
}
