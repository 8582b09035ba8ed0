/*
 * Static helpers for tracks: naming and renaming track files, mirror paths and sequence numbers,
 * building an altitude profile, and geometry on track points. calcAndSimplifyPoints drives the
 * profile. It sets each point's cumulative length mTrackAltLength and samples climbing points.
 * simplifyPoints then thins those samples and derives gain and loss. adjustDistanceWithAltitude
 * rescales the point lengths segment by segment and fills mGraph with length/altitude ints packed
 * by toInt. minimize and filterTrackPoints look only at the newest points of a growing list and
 * drop some of them; minimize keeps its run state in static fields shared by every call.
 */
package fendelor.track;

import java.util.Date;

import onyx.mapobject.Poi;
import onyx.platform.Platform;
import onyx.util.MathUtil;

import fendelor.io.FileIo;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.map.MapDescriptor;
import fendelor.map.MapUtil;
import fendelor.util.DateHelper;
import fendelor.util.StringHelper;
import shared.onyx.util.VectorNS;
import shared.onyx.util.WmException;

public class TrackUtil{
   

	public static final String TRACK_MIRROR = ".mirror";
	/**
	 * Returns the full path of the track's main document, or null if the
	 * track has none.
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String getFullPathDocumentUrl(Track track) throws Exception{
		// The "doc" property is taken relative to the track's directory; a missing properties
		// object, a missing key or an empty value all yield null.
		if (track.getProperties() != null) {
			
			String  main_doc_url=track.getProperties().getString("doc");
			if (main_doc_url != null && main_doc_url.length()>0){
				return StringHelper.ensureSlashAtTheEnd(track.getDirectory()) + main_doc_url;
			}
			
		}
		return null;
	}
	
	
	public static String getDefaultTrackName(){
		StringBuffer date_string = new StringBuffer(DateHelper.date2stringReverse(new Date()));
		for(int i = 0; i < date_string.length(); i ++){
			if(date_string.charAt(i) == ':'){
				date_string.setCharAt(i, '_');
			}
		}
		return date_string.toString();
	}
	
	
	public  static  String getRegularTrackName(String trackName){
		
		if (trackName!=null){
			
			// Strips the ".mirror/" part, then cuts at the first '#' if there is one, else at the
			// last '.': "a/.mirror/walk#12km34.trk" and "a/walk.trk" both become "a/walk".
			String name = trackName.replace(TRACK_MIRROR+"/", "");
			int s=name.indexOf("#");
			int e=name.lastIndexOf(".");
			if (s!=-1){
				
				name=name.substring(0,s) ;
				
			}else{
				name=name.substring(0,e);
			}
			
			trackName=name;
			
			
		}
		return trackName;
	}
	
	
	public static String getMirrorTrackName(String trackName,boolean makeDir){
		
		String s;
		// The name is cut as in getRegularTrackName, and unless it already contains ".mirror" a
		// ".mirror" folder is inserted before the last path segment, so "a/b/walk#1.trk" gives
		// "a/b/.mirror/walk" with no extension. A name without '/' comes back cut but otherwise
		// unchanged, and null passes through.
		if (trackName!=null){
			int s1=trackName.indexOf("#");
			int e=trackName.lastIndexOf(".");
			if (s1!=-1){
			    s=trackName.substring(0,s1) ;
			}else{
				 s=trackName.substring(0,e);
			}
			
			if (s.contains(TRACK_MIRROR)==false ){
				int i=s.lastIndexOf('/');
				if (i!=-1){
					String path=s.substring(0,i+1);
					if (makeDir){
						FileIo.createDirectory(path+TRACK_MIRROR);
					}  
						s=path+TRACK_MIRROR+"/"+s.substring(i+1);
					
				}
			}
			
			
		}else{
			s=trackName;
		}
		
		
		return s;
		
	}
	
	public static void renameTrackWithDetail(Track track,boolean force){
		 
		String trackName = track.getName();
		// Only names ending in "trk" with a track length above 10 are renamed. With force set, a
		// name that already carries '#' details is left alone; without force it is cut at its
		// first '#' and given fresh details.
		if(  trackName.endsWith("trk") && track.mTrackStatistic.mTrackLength>10){
			int i = trackName.indexOf('#');
			int e = trackName.lastIndexOf('.');
			
			if (i == -1 || !force) {
				if (i == -1) {
					i = e;
				}
				if (i != -1) {
					String rname = trackName.substring(0, i);  
					String ex = trackName.substring(e);
					i = rname.lastIndexOf('/');
					if (i != -1) {
						String name = rname.substring(i + 1);
						
						// s holds whole minutes here. Example: length 12345, duration 5400 s and
						// gain 350 give s=90, h=1, m=30, km=12, me=34, so "walk.trk" becomes
						// "walk#12km34#350m#1h30.trk".
						int s = (int) track.mTrackStatistic.getTrackDurationSeconds() / 60;
						int m = s % 60;
						int h = s / 60;
						int km = (int) track.mTrackStatistic.mTrackLength / 1000;

						int me = ((int) track.mTrackStatistic.mTrackLength) % 1000 / 10;

						String info = "#" + km + "km" + me + "#" + (int) track.mTrackStatistic.mAltitudeGain + "m#" + h
								+ "h" + m + ex;

						name += info;
						// Only the last path segment is passed to FileIo.rename as the new name,
						// while setName gets the full path. The track's name changes only when
						// rename returns normally; any failure is ignored.
						try {
							FileIo.rename(trackName, name);
							track.setName(rname + info);
						} catch (Exception e1) {
						}

					}
				}
			}
			 
		}
		 
	}
	
	
	public static void transferPoints(Track src,Track dst) throws Exception{
		
		// The source lock is held for the whole copy and released in finally even if addTrackPoint
		// throws. The same TrackPoint objects are handed to dst, and the loop is bounded by
		// size(), not by the array length.
		src.waitForlock();
		
		try {
			VectorNS<TrackPoint> src_pts=src.getTrackPoints();
			Object[]ps= src_pts.getAllElements();
		    
			int limit=src_pts.size();
			for(int i=0;i<limit;i++){
				
				dst.addTrackPoint((TrackPoint)ps[i]);
				
			}
		} catch (Exception e) {
			throw e;
		}finally{
			src.releaseLock();
		}
		
	}
	
	// packs the altitude into the high bits and length/4 into the low 18 bits
	public static int  toInt(float len, float alt) {
		// The cast binds before /4. Example: len 10000 and alt 500 give 500<<18 | 2500 =
		// 131074500, which toAlt turns back into 500 and toLen into 10000. Lengths are kept in
		// steps of 4 and wrap above 0x3ffff*4 = 1048572.
		return ((int) alt << 18) | (0x3ffff & (int) len / 4);
	}
	
	public static int toAlt(int alt_len){
		// This is an arithmetic shift, so a negative packed altitude comes back negative.
		return alt_len >> 18;
	}
	
	public static int toLen(int alt_len){
		return  (0x3ffff & alt_len)*4;
	}

	public static void checkType( int type) throws Exception{
		
		// Only types 1 and 2 pass; any other value raises a WmException that carries the value.
		if (type != 1
				&& type != 2){
			throw new  WmException(StringTable.mError_0085, ""+type);
		}
		
	}
	public static String getTrackNameSequenzAtPeriod(String track_name){
		
		
		if(track_name!=null){
		  // The last '#' and the last '.' decide the result. A name without '#' gets "#1.trk" in
		  // place of its extension, so "walk.trk" becomes "walk#1.trk". If at most two characters
		  // lie between '#' and '.', they are parsed and incremented, so "walk#7.trk" becomes
		  // "walk#8.trk". Longer parts such as "#1h30.trk" or "#100.trk" fail the (e-s)<4 test and
		  // leave the name unchanged. An unparsable number or a name without '.' also leaves it
		  // unchanged.
		  int s=track_name.lastIndexOf("#");
		  int e=track_name.lastIndexOf(".");
		  
		  if (s==-1 || e==-1){
			  
			  if(e!=-1){
				     track_name=track_name.substring(0,e)+"#1.trk"; 
				  }
			  
			  
		  }else{
			  
			  if (e>s && (e-s)<4){
				  String ss;
				  try { 
					       ss = track_name.substring(s + 1, e).trim();
					   int n = Integer.valueOf(ss) + 1;
					   track_name = track_name.substring(0, s) + "#" + n + ".trk";
				
				     }catch (Exception ex) {
				       ex.printStackTrace();
				   }
				  
			  }
			  
			
			
		  }
	}
		
		return track_name;
	}
	 
	public static int str2sectiontype(String line) {
		int i;

		// The handmade prefix must be tested before "[track", because "[track" is also a prefix of
		// it; unknown section lines throw a RuntimeException.
		if (line.startsWith("[track][handmade]")) {
			i = Track.TYPE_TRACK_HANDMADE;
		} else if (line.startsWith("[points")) {
			i = Track.TYPE_POINTS;
		} else if (line.startsWith("[track")) {
			i = Track.TYPE_TRACK;
		} else {
			throw new RuntimeException(StringHelper.replaceVariables(StringTable.mError_0089, new String[] { line }));
		}
		return i;
	}
	
	public static String sectiontype2str(int type){
		
		String s;
		// This is the inverse of str2sectiontype; an unknown type throws IllegalArgumentException.
		switch (type) {
		case Track.TYPE_POINTS:
			s = "[points]";
			break;
		case Track.TYPE_TRACK:
			s = "[track]";
			break;
		case Track.TYPE_TRACK_HANDMADE:
			s = "[track][handmade]";
			break;
		default:
			throw new IllegalArgumentException(StringHelper.replaceVariables(StringTable.mError_0090,
					new String[] { "" + type }));
		}
		
		return s;
		
	}
	
	public static void fillPixelPos(TrackPoint tp,MapDescriptor desc,int[] pixel_pos){
		
		
		// pixel_pos is the output buffer of toXyPoint and needs at least two slots. The result is
		// also cached on the point for isPointNearLineSegent. A null descriptor or point leaves
		// both untouched.
		if (desc !=null && tp!=null){
			
			desc.toXyPoint(tp, pixel_pos, 10);
			tp.mPixelPosX=pixel_pos[0];
			tp.mPixelPosY=pixel_pos[1];
		}
		
	}
	
	public static void fillPixelPos(Poi tp,MapDescriptor desc,int[] pixel_pos){
		
		
		if (desc !=null && tp!=null){
			
			 desc.toXyPoint(tp.getPosition().getCoordinate(), pixel_pos, 10);
			 tp.getPosition().mPixelPosX=pixel_pos[0];
			 tp.getPosition().mPixelPosY=pixel_pos[1];
		}
		
	}
	/**
	 * Rescales the cumulative lengths set by calcAndSimplifyPoints so they follow the simplified
	 * profile. For each sample after the first, the points up to the first one whose length
	 * reaches the sample's x form a segment. Their distances from the segment start are multiplied
	 * by the factor from Tuple2f.slope against the previous sample, and the growth of all earlier
	 * segments (disOffset) is added on. Lengths are rewritten in place, so a second call compounds
	 * the scaling.
	 */
	public static void adjustDistanceWithAltitude(Track track ,boolean hasNoTrackInfo){
		
		VectorNS<TrackPoint> points=track.getTrackPoints();
		VectorNS  sPoints=track.mTrackData.mSimplifyPoints;

		int adjustSegmentStart = 0, adjustSegmentEnd, j, n, sizeTp, sizeSimpl;
		sizeTp = points.size();
		sizeSimpl = sPoints.size();

		float dis = 0, origLen, newLen, factor, disFactor, disOffset = 0, offset, alt;
		int cur_alt = -1, pre_alt = 0;

		int preTrackAltLength= 0;
		
		if (sizeSimpl > 1 && sizeTp > 1) {
		    Object[]pTp=points.getAllElements();
			Object[]pSimpl=sPoints.getAllElements();
			
			Tuple2f tuple, ptuple = null;
			TrackPoint tp = null;
			j = 0;
			tp = (TrackPoint)pTp[j];
			ptuple = new Tuple2f(tp.mTrackAltLength, tp.getAltitude());
			// With hasNoTrackInfo set, the height graph is rebuilt from scratch in the loop below.
			if (hasNoTrackInfo && track.mGraph!=null) {
				track.mGraph.clear();
			}

			for (int i = 1; i < sizeSimpl; i++) {

				tuple = (Tuple2f)pSimpl[ i];

				// Each sample handles at most one segment: the loop skips points shorter than the
				// sample, processes the segment, then breaks to the next sample. j only moves
				// forward.
				while (j < sizeTp) {
					tp = (TrackPoint)pTp[j];
					if ((int) tuple.x > tp.mTrackAltLength) {
						j++;
						continue;
					}
					// A sample at length 0 or below leaves its segment unscaled.
					if (tuple.x > 0) {
						disFactor = tuple.slope(ptuple);
					} else {
						disFactor = 1;
					}
					ptuple = tuple;
					// stretch the lengths of the points in this segment by the slope factor
					adjustSegmentEnd = j;
					// offset is the start point's length before scaling, so the first point of
					// each segment moves only by disOffset.
					tp =(TrackPoint) pTp[adjustSegmentStart];
					offset = tp.mTrackAltLength;

					for (n = adjustSegmentStart; n <= adjustSegmentEnd && n < sizeTp; n++) {
						tp = (TrackPoint)pTp[n];
						factor = tp.mTrackAltLength - offset;
						factor *= disFactor;
						origLen = tp.mTrackAltLength;
						newLen = (offset + factor);
						dis = newLen - origLen;
						tp.mTrackAltLength = (int) newLen;
						tp.mTrackAltLength+=(int)disOffset;

						alt = tp.getAltitude();
						cur_alt = (int) alt;
						if (cur_alt < 0) {
							cur_alt = 0;
						}

						// An entry is added only when the altitude differs by at least 5 from the
						// last recorded one and the length has grown. With rising lengths,
						// altitudes 100, 103, 106 record 100 and 106. Negative altitudes count as
						// 0 and are never recorded.
						if (hasNoTrackInfo && tp.mTrackAltLength != 0 && cur_alt > 0) {

							if (MathUtil.absInt(cur_alt - pre_alt) >= 5 && preTrackAltLength < tp.mTrackAltLength) {
								preTrackAltLength = tp.mTrackAltLength;
								pre_alt = cur_alt;
								track.mGraph.addElement(new Integer(toInt(preTrackAltLength, cur_alt)));
							}

						} else if (tp.mTrackAltLength == 0 && track.mGraph.size() == 0 && cur_alt > 0) {
							track.mGraph.addElement(new Integer(toInt(tp.mTrackAltLength, cur_alt)));
						}
					}
					disOffset += dis;

					adjustSegmentStart = adjustSegmentEnd + 1;
					j++;
					break;
				}
			}
			
			// The track length becomes the adjusted length of the last point handled, and a final
			// entry closes the graph at that length.
			if (tp != null) {
				track.mTrackStatistic.mTrackLength = tp.mTrackAltLength ;
				if (hasNoTrackInfo) {
					track.mGraph.addElement(new Integer(toInt(track.mTrackStatistic.mTrackLength, tp.getAltitude())));
				}
			}

		}
	}
	
	private static void calcAndSimplifyPoints(Track track) {
		
		// Order matters: the simplified samples must exist before the lengths are rescaled against
		// them.
		simplifyPoints(track);
		adjustDistanceWithAltitude(track,true);

	}
	
	public static VectorNS  calcAndSimplifyPoints(Track track,boolean clear) {
		
		VectorNS sPoints = track.mTrackData.mSimplifyPoints;

		// Without clear, a list that is already filled is returned as it stands; an empty one is
		// recomputed.
		if (clear) {
			sPoints.removeAllElements();
		} else if (sPoints.size() > 0) {

			return sPoints;

		}

		VectorNS<TrackPoint> points = track.getTrackPoints();

		int size = points.size();

		Object[] tp_p = points.getAllElements();
		if (size > 1) {
			float x, len = 0,delta, alt, pre_alt = 0, min = 200000, max = 0, cur_alt=0;

			TrackPoint ptp = points.elementAt(0);

			track.mTrackStatistic.mTrackLength=0;
			for (int i = 1; i < size; i++) {
				TrackPoint tp = (TrackPoint) tp_p[i];

				alt = (tp.getAltitude());
				delta = alt - ptp.getAltitude();
				// The length is horizontal only. Each point's mTrackAltLength receives the running
				// total, truncated to int.
				x = (float) tp.distanceWithoutAltitude(ptp);
				
				len += x;
				track.mTrackStatistic.mTrackLength+=x;
                
				// Samples come only from climbs with positive altitude and a gradient k of at most
				// 2. The squares of those climbs are summed in cur_alt, and a (length, altitude)
				// sample is added once the sum has grown by 16 since the last sample, for example
				// after one 4-unit step or sixteen 1-unit steps.
				if (delta > 0) {
					if (x > 0) {
						float k=delta / x; 
						if (alt > 0 && k  <= 2 && k >=0 ) {
							cur_alt+=delta*delta;
							if(cur_alt-pre_alt>=16){
							   pre_alt = cur_alt;

							   sPoints.addElement(new Tuple2f(len, alt));

						      }  
						
						}
					}
				
					// Minimum and maximum are updated only for points higher than their
					// predecessor, so mMinAltTrackPoint and mMaxAltTrackPoint are chosen among
					// climbing points.
					if (min < 0 || min > alt) {
						min = alt;
						track.mMinAltTrackPoint = tp;
					}

					if (max < alt) {
						max = alt;
						track.mMaxAltTrackPoint = tp;
					}
				}
				tp.mTrackAltLength = (int) len;
				ptp = tp;
			}

			
			// This calls the private overload, which simplifies first and then rescales the
			// lengths.
			calcAndSimplifyPoints(track);
		}
		
		// The field is read again here because simplifyPoints may replace the list.
		return track.mTrackData.mSimplifyPoints;

	}
	
	
	
	
	public static void simplifyPoints(Track track) {

		// The range comes from mTrackData's min and max altitudes, not from the extremes found in
		// calcAndSimplifyPoints.
		simplifyPoints(track, MathUtil.absInt((int) (track.mTrackData.mMaxAlt - track.mTrackData.mMinAlt)));

	} 

	public static void simplifyPoints(Track track, int range) {
		// On the web platform nothing is done, so the samples, gain and loss stay as they were.
		if (Platform.Instance.isWeb() == false) {
			track.getTrackPoints();
			VectorNS sPoints = track.mTrackData.mSimplifyPoints;
			int size = sPoints.size();

			float fr = 10.0f;
			 
			if (size > 1) {
				
				// First and last are taken before simplification because SGImplify.simplify may
				// return a new list.
				Tuple2f sFirst=(Tuple2f)sPoints.firstElement();
				Tuple2f sLast=(Tuple2f)sPoints.lastElement();
				
				if (size > 20 && !track.mHandMade) {

					// The tolerance depends on the altitude range: below 125 gives 5, below 500
					// gives 10, 500 to 1000 keeps 10, and above 1000 gives 30. Lists of 20 samples
					// or fewer and handmade tracks are not simplified.
					if (range < 125) {
						fr = 5.0f;
					} else if (range < 500) {
						fr = 10.0f;
					} else if (range > 1000) {
						fr = 30.0f;
					}

					track.mTrackData.mSimplifyPoints = SGImplify.simplify(fr,sPoints);
					sPoints = track.mTrackData.mSimplifyPoints;
				}

				 // Anchors at length 0 and at the full track length make the profile span the
				 // whole track; they add two entries.
				 sPoints.insertElementAt(new Tuple2f(0, sFirst.y), 0);

				 sPoints.addElement(new Tuple2f(track.mTrackStatistic.mTrackLength, sLast.y));

				// Gain and loss sum the rises and drops between consecutive samples, so altitudes
				// 100, 150, 120, 180 give gain 110 and loss 30.
				track.mTrackStatistic.mAltitudeGain = 0;
				track.mTrackStatistic.mAltitudeLoss = 0;
				
				size= track.mTrackData.mSimplifyPoints.size();
				float div, py;
				Object[]ps=track.mTrackData.mSimplifyPoints.getAllElements();
				Tuple2f tn= (Tuple2f)sPoints.elementAt(0);
				py = tn.y;
				for (int i = 1; i < size; i++) {

					tn =(Tuple2f) ps[i];
					div = tn.y - py;
					if (div < 0) {
						track.mTrackStatistic.mAltitudeLoss += -1 * div;
					}

					py = tn.y;
				}
				
				
				Tuple2f t = (Tuple2f)sPoints.elementAt(0);
				
				py = t.y;
				
				for (int i = 1; i < size; i++) {
					
					Tuple2f t1 = (Tuple2f)ps[i];
					div = t1.y - py;
					
					py = t1.y;
					if (div > 0) {
						track.mTrackStatistic.mAltitudeGain += div;
					}

					
				}
			}
		}
	}

	/**
	 * Tests only whether (x, y) projects strictly inside the segment t1-t2 in pixel space, not how
	 * far it lies from it. With t1 (0,0) and t2 (10,0), the point (5,100) gives a dot product of
	 * 50, below 100, so it returns true; (-1,0) returns false. fillPixelPos must have filled the
	 * pixel positions first.
	 */
	public static boolean  isPointNearLineSegent(int x, int y, TrackPoint t1, TrackPoint t2) {
		int x2 = 0;
		int y2 = 0;
		int x1 = (t1.mPixelPosX);
		int y1 = (t1.mPixelPosY);
		x2 = (t2.mPixelPosX);
		y2 = (t2.mPixelPosY);

		int p2_p1_x = x2 - x1;
		int p2_p1_y = y2 - y1;

		int p2_p1_Len_Sqare = p2_p1_x * p2_p1_x + p2_p1_y * p2_p1_y;

		int p_p1_x = x - x1;
		int p_p1_y = y - y1;

		// calculate scalar product or dot product
		int scalar_pr = p_p1_x * p2_p1_x + p_p1_y * p2_p1_y;

		return scalar_pr > 0 && scalar_pr < p2_p1_Len_Sqare;
	}
	
	
	public static Coordinate closestPointToSegment(Coordinate pc,Coordinate ac,Coordinate bc) {
		Tuple2d p=new Tuple2d(pc);
		Tuple2d a=new Tuple2d(ac);
		Tuple2d b=new Tuple2d(bc);

		
	    Tuple2d a_to_p=new Tuple2d(); Tuple2d a_to_b=new Tuple2d();
		  // Store the vector from A to P.
		   a_to_p.x = p.x - a.x; a_to_p.y = p.y - a.y;
		   // Store the vector from A to B.
		   a_to_b.x = b.x - a.x; a_to_b.y = b.y - a.y;
		   
		   double atb2 = a_to_b.x*a_to_b.x + a_to_b.y*a_to_b.y;
		   double t =   (a_to_p.x*a_to_b.x + a_to_p.y*a_to_b.y);
		    // Projects onto the infinite line through a and b without clamping t to 0..1, so
		    // points beyond the ends project past them.
		    t/=atb2;
		  
		  
		// Coordinate receives y (latitude) first, then x (longitude), matching Tuple2d's mapping.
		return   new Coordinate(a.y + a_to_b.y*t, a.x + a_to_b.x*t,0) ;
	  
	
	}

	/**
	 * Run state for minimize, shared by every call: count is the number of points removed in a
	 * row, and removeSequenz holds them, up to 10.
	 */
	private static int count = 0;
	private static int posxy[] = new int[3];
	private static TrackPoint removeSequenz[] = new TrackPoint[10];

	
	public static boolean minimize(VectorNS <TrackPoint> points) {
		boolean ret = false;
		Object[] ps = points.getAllElements();

		int pos = points.size() - 1;

		TrackPoint sp, mp, ep;
		double d, offset=0.00001;

		// At least four points are needed. After 10 removals in a row, the next call resets count
		// instead of testing, which starts a new run.
		if (pos >= 3 && count != 10) {
			sp = (TrackPoint) ps[pos - 2];
			mp = (TrackPoint) ps[pos - 1];
			ep = (TrackPoint) ps[pos];

			// After a removal the list ends with sp, ep, so the next call tests the line from the
			// same sp to the new point. Every point removed in the current run must also lie
			// within offset of that longer line, or the run ends without a removal.
			d = MapUtil.getNearestDis(sp, mp, ep);

			if (d < offset) {
				if (count != 10 ) {

					// all previously removed points must still lie on the line
					for (int i = 0; i < count; i++) {
						d = MapUtil.getNearestDis(sp, removeSequenz[i], ep);
						if (d >= offset) {
							count = 0;
							return ret;
						}

					}
				}
				// Points with meta info are kept and do not end the run.
				if (mp.hasMetaInfo() == false) {
					points.removeElement(mp);
					removeSequenz[count++] = mp;
					ret = true;
				}
			} else {
				count = 0;
			}
		} else {
			count = 0;
		}

		return ret;
	}
	
	
	
	public static Coordinate getNearestPointInterpolated(Coordinate c,VectorNS <TrackPoint> points,int[] idxRet) {
		Coordinate pi = null;
		int size, iNearest;
		
		// Returns null when getNearestPoint finds nothing. Otherwise idxRet[0], if given, receives
		// the nearest index, and a neighbour past either end of the list is null.
		iNearest = getNearestPoint(c, points);
		if ( iNearest != -1) {

			size = points.size();
			Object[]ps=points.getAllElements();
			if (idxRet!=null){
				idxRet[0]=iNearest;
			}
			TrackPoint tp = (TrackPoint)ps[iNearest];
			TrackPoint tp0 = null, tp1 = null;
			if (iNearest - 1 >= 0) {
				tp0 = (TrackPoint)ps[iNearest - 1];
			}

			if (iNearest + 1 < size) {
				tp1 = (TrackPoint)ps[iNearest + 1];
			}
			pi = getNearestPointInterpolated(c,  tp0, tp, tp1);
			
		}

		
		return pi;

	}
	
	
	public static Coordinate getNearestPointInterpolated(Coordinate c,Coordinate pre, Coordinate cur, Coordinate pos) {
		Tuple2d pc = new Tuple2d(c);
		Tuple2d px = new Tuple2d(cur);
		Tuple2d pn;
		// With only one neighbour, that one is used; with both, the one whose segment to cur is
		// closer by squared distance is chosen.
		if (pre==null) {
			pn=new Tuple2d(pos);
		}else if(pos==null){
			pn=new Tuple2d(pre);
		}else {
			
			Tuple2d p0 = new Tuple2d(pre);
			Tuple2d p1 = new Tuple2d(pos);
			double d0 = pc.normalDistLineSegement(p0, px);
			double d1 = pc.normalDistLineSegement(px, p1);
		
			if (d0 < d1) {
				pn=p0;
			}else{
			    pn=p1;
			}
		}
		 
		// project c onto the segment cur -> pn, clamped to the segment
		Tuple2d vD = pn.minus(px);
		Tuple2d vC = pc.minus(px);
		double lenSq = vD.lengthSquared();
		double dist = vD.dot(vC);
		// w0 is the projection clamped to 0..1. For example, cur (0,0), pn (10,0) and c (4,3) give
		// dist 40, lenSq 100, w0 0.4 and the point (4,0), while c (-2,1) clamps to cur. A
		// zero-length segment also yields cur.
		double w0 = Math.max((lenSq > 0.0 ? (dist / lenSq) : (0)), 0.0);
		w0 = Math.min(w0, 1.0);
		Tuple2d vP = px.plus(vD.times(w0));
	 
		return new Coordinate(vP.y, vP.x, 0);
	}

	
	
	public static int getNearestPoint(Coordinate c, VectorNS<TrackPoint> points) {
		int size = points.size();

		double durex,div = Double.MAX_VALUE;
		int pos =-1;

		Object[] ps = points.getAllElements();
		
		
		// Lists with fewer than two points, or a null c, give -1. Negative calDoubleDiv results
		// are skipped, and on a tie the earliest index is kept.
		if (size > 1 && c != null) {

			for (int i = 0; i < size; i++) {
				TrackPoint tp = (TrackPoint) ps[i];
				durex = c.calDoubleDiv(tp);
				
				if (durex >= 0 && durex < div) {
					div = durex;
					 
					pos = i;
				}
			}
		}
		return pos;
	}
	public static void filterTrackPoints(TrackData data) {
		int size;

		TrackPoint p1, p2;
		size = data.mPoints.size();

		if (size > 1) {

			p1 = data.mPoints.elementAt(size - 1);
			p2 = data.mPoints.elementAt(size - 2);

			// Only the two newest points are compared. If either has meta info, nothing changes,
			// not even mSequenceCounter.
			if (p1.hasMetaInfo() || p2.hasMetaInfo()) {

				return;

			}
			
			long t = 0;
			double s;
		
			// Unless both timestamps are positive and t is above 0, s is the plain distance rather
			// than a rate.
			if (p1.mTimeStamp > 0 && p2.mTimeStamp > 0) {
				t = (p1.mTimeStamp - p2.mTimeStamp);
			}

			if (t > 0) {

				s = p1.calMeterDiv(p2) / t;
			} else {

				s = p1.calMeterDiv(p2);
			}
 
			// A zero value, such as a repeated position, returns without touching mPs or the
			// counter.
			if (s==0.0) {
				
				return ;
			} 

			// drop the latest points when the speed jumps implausibly
			if ((s > 70.0)

					|| (data.mPs > 70.0 && s > 40.0)) {

				// If fewer than 5 calls have passed since the last jump, up to mSequenceCounter+1
				// points are removed, highest index first so lower indices stay valid, and
				// mNearestPoint is reset. With more than 5 points the newest is kept and the ones
				// before it go, so size 8 and counter 2 remove indices 6, 5 and 4; with 5 or fewer
				// the newest goes too. Otherwise the jump is taken as the new speed.
				if (data.mSequenceCounter < 5) {
					int pos;
					for (int c = 1; c <= data.mSequenceCounter + 1; c++) {

						if (size > 5) {
							pos = size - 1 - c;
						} else {
							pos = size - c;
						}
						if (pos >=0) {
							TrackPoint p = data.mPoints.elementAt(pos);

							if (p.hasMetaInfo() == false) {
								data.mNearestPoint = -1;
								data.mPoints.removeElementAt(pos);
							}
						}
					}
				} else {
					data.mPs = s;
				}

				// The counter restarts at 1 after every jump, whether or not points were removed.
				data.mSequenceCounter = 1;
				return ;
			}
			  
			data.mPs = s;
		}
		data.mSequenceCounter++;
	}
	
}
