/*
 * Collects HTML output in a string buffer; append silently drops text while mEnabled is false,
 * which filters use to suppress output.
 */
package shared.onyx.tour;

/**
* Zielstream für Ausgaben an das HTML-Dokument
* 
**/
public class StringRenderTarget {
	public StringBuffer mCurrent = new StringBuffer();
	public boolean mEnabled = true;
	
	public String toString(){
		return this.mCurrent.toString();
	}
	
	public StringRenderTarget append(String txtout){
		if(this.mCurrent!=null && this.mEnabled)this.mCurrent.append(txtout);
		return this;
	}
}
