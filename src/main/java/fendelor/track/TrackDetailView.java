/*
 * Splits track file names of the form name#length#height#duration.ext into a display name, a
 * labelled detail line, and a renamed target that keeps the detail part.
 */
package fendelor.track;

import fendelor.gui.FileDetailView;
import fendelor.lang.StringTable;
import fendelor.util.Log;
import fendelor.util.StringTokenizer;

public class TrackDetailView implements FileDetailView {
	/**
	 * Cuts from the first '#' to the last '.', so walk#12km#300m#2h.trk gives walk.trk; without
	 * both characters the name is returned unchanged, and null gives an empty string.
	 */
	@Override
	public String getName(String src){
		String srcName = null;
		if (src == null) srcName = "";
		else {
			int i = src.indexOf('#');
			int j = src.lastIndexOf('.');
			if (i != -1 && j != -1){
				String name = src.substring(0, i);
				String ex = src.substring(j);
				srcName = name + ex;
			}else{
				srcName = src;
			}
		}
		return srcName;
	}
    @Override
    public String getDetail(String src){
    	String srcDetail = null;
    	if (src == null) srcDetail = "";
    	else{
    		try{
	    		int i = src.indexOf('#');
	    		int j = src.lastIndexOf('.');
	    		if (i != -1 && j != -1){
					// Up to three tokens between the first '#' and the last '.' get the length,
					// height and duration labels; a '.' before the '#' makes substring throw,
					// which is logged and yields an empty detail.
					StringTokenizer t = new StringTokenizer(src.substring(i, j), "#");
					StringBuffer b = new StringBuffer();
					if (t.hasMoreTokens()) {
						b.append(StringTable.mTrackStatistic_Length).append(":").append(t.nextToken());
					}
					if (t.hasMoreTokens()){
						b.append(" ").append(StringTable.mTrackStatistic_Height).append(":").append(t.nextToken());
					}
					if (t.hasMoreTokens()){
						b.append(" ").append(StringTable.mTrackStatistic_Duration).append(":").append(t.nextToken());
					}
					srcDetail = b.toString();
				}else{
					srcDetail = "";
				}
    		}catch (Exception ex) {
                Log.logErrorNoUi("TrackDetailView.getDetail()" + src, ex);
                srcDetail = "";
    		}
    	}
    	return srcDetail;
    }
    /**
     * Replaces tar's extension with everything from src's first '#': walk.trk with old#12km#2h.trk
     * gives walk#12km#2h.trk.
     */
    @Override
    public String getDetailTail(String tar, String src){
    	String tar_tail_ex = null;
    	int j = tar.lastIndexOf('.');
    	int i = src.indexOf('#');
    	if (i != -1 && j != -1){
    		tar_tail_ex = tar.substring(0, j) + src.substring(i);
    	}else{
        	tar_tail_ex = tar;
    	}
    	return tar_tail_ex;
    }
}
