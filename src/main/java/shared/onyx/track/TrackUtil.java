/*
 * Static helpers for stored and recorded tracks: file naming (default, sequence, detail and mirror
 * names), conversion of section types to and from strings, nearest-point and projection geometry,
 * and altitude profile processing. The profile pipeline starts in the public
 * calcAndSimplifyPoints, which fills track.mTrackData.mSimplifyPoints with (distance, altitude)
 * samples. It then runs simplifyPoints, which splits the profile into sections via
 * getTrackAltRanges, reduces them with SGImplify and sums gain and loss. Last,
 * adjustDistanceWithAltitude rewrites each point's mTrackAltLength and fills track.mGraph with
 * values packed by toInt. filterTrackPoints keeps its state in TrackData, while minimize keeps its
 * state in static fields shared by every caller.
 */
package shared.onyx.track;

import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Set;

import shared.onyx.calories.config.SportActivityType;
import fendelor.io.FileIo;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.map.IMapDescriptor;
import fendelor.map.MapUtil;
import onyx.mapobject.Poi;
import fendelor.util.DateHelper;
import onyx.util.MathUtil;
import fendelor.util.StringHelper;
import shared.onyx.util.VectorNS;
import shared.onyx.util.WmException;

public class TrackUtil
{

	/**
	 * Folder segment that getMirrorTrackName inserts before a file name and getRegularTrackName
	 * removes again.
	 */
	public static final String TRACK_MIRROR = ".mirror";
	
	
	// ------------------------------------------------------------------------------
	// 
	public static void changeSportActivityType( Track track, SportActivityType sportActivityType ) throws Exception
	{
		// The type is set before save so that the saved track carries the new type.
		track.setActivityType( sportActivityType );
		track.save( 4 );
	}

	// ------------------------------------------------------------------------------
	// 
	public static TrackStartEndPoiMode getTrackStartEndPoiMode( Track track, boolean mIsCurrentTrackTour )
	{
		// Both conditions must hold: the caller marks the current track as a tour, and the track
		// has a non-empty "doc" property. Any other case falls back to AddIfNotEditable.
		if( mIsCurrentTrackTour && isTour( track ) )
		{
			return TrackStartEndPoiMode.Never;
		}
		else
		{
			return TrackStartEndPoiMode.AddIfNotEditable;
		}
	}

	// ------------------------------------------------------------------------------
	// 
	public static boolean isTour( Track track )
	{
		// A track counts as a tour exactly when getFullPathDocumentUrl finds a non-empty "doc"
		// property.
		String fullPathDoc = getFullPathDocumentUrl( track );
		return fullPathDoc != null;
	}

	// ------------------------------------------------------------------------------
	// 
	public static String getFullPathDocumentUrl( Track track )
	{
		// Missing properties and an empty "doc" value are both treated as "no document" and give
		// null.
		if( track.getProperties() != null )
		{
			String strDoc = track.getProperties().getString( "doc" );
			if( strDoc != null && strDoc.length() > 0 )
			{
				String trackDirectory = track.getDirectory();
				return StringHelper.ensureSlashAtTheEnd( trackDirectory ) + strDoc;
			}
		}
		return null;
	}
	
	// ------------------------------------------------------------------------------
	// 
	public static String getDefaultTrackName()
	{
		// Uses the current time as text and turns every ':' into '_', so the name contains no
		// colon.
		StringBuffer sb = new StringBuffer( DateHelper.date2stringReverse( new Date() ) );
		for( int i = 0; i < sb.length(); i++ )
		{
			if( sb.charAt( i ) == ':' )
			{
				sb.setCharAt( i, '_' );
			}
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------------------
	//
	public static void transferPoints(Track path, Track smoothPath) throws Exception
	{
		// The source list stays locked while its points are read, and the finally block releases
		// the lock even when addTrackPoint throws. The catch only rethrows the exception
		// unchanged.
		path.waitForlock();
		try
		{
			VectorNS<TrackPoint> points = path.getTrackPoints();

			// Reads through a snapshot array and passes each TrackPoint object itself to
			// smoothPath in the original order.
			Object[] points_arr = points.getAllElements();

			int count = points.size();

			for (int i = 0; i < count; i++)
			{
				smoothPath.addTrackPoint((TrackPoint) points_arr[i]);
			}
		} catch (Exception e)
		{
			throw e;
		} finally
		{
			path.releaseLock();
		}
	}

	// ---------------------------------------------------------------------
	//
	public static String getTrackNameSequenzAtPeriod(String name)
	{
		if (name != null)
		{
			int startSearch = name.lastIndexOf("#");
			int endSearch = name.lastIndexOf(".");

			// Needs both a '#' and a '.'. With only a '.', the name gets "#1.trk", so "run.trk"
			// becomes "run#1.trk". With no '.', or with the '#' after the last '.', the name comes
			// back unchanged.
			if (startSearch != -1 && endSearch != -1)
			{
				// At most one character may sit between '#' and '.', so only one-digit sequences
				// are counted up. "run#3.trk" becomes "run#4.trk" and "run#9.trk" becomes
				// "run#10.trk", but "run#10.trk" is returned unchanged.
				if (endSearch > startSearch && (endSearch - startSearch) < 3)
				{
					try
					{
						String str_number = name.substring(startSearch + 1, endSearch);

						// An empty or non-numeric sequence, as in "run#.trk", throws here and the
						// original name is returned. Any result always ends in ".trk".
						int ivalue = Integer.valueOf(str_number.trim()).intValue();
						ivalue++;

						return name.substring(0, startSearch) + "#" + ivalue + ".trk";
					} catch (Exception e)
					{
						e.printStackTrace();
						return name;
					}
				}
			} else if (endSearch != -1)
			{
				return name.substring(0, endSearch) + "#1.trk";
			}
		}
		return name;
	}

	// ------------------------------------------------------------------------------
	//
	public static void fillPixelPos(Poi poi, IMapDescriptor descriptor, int[] posxy)
	{
		// Fills the caller's posxy buffer, which needs at least two slots, and copies its first
		// two values into the POI position. A null descriptor or null POI leaves everything
		// untouched.
		if (descriptor != null && poi != null)
		{
			descriptor.toXyPoint(poi.getPosition().getCoordinate(), posxy);
			poi.getPosition().mPixelPosX = posxy[0];
			poi.getPosition().mPixelPosY = posxy[1];
		}
	}

	// ---------------------------------------------------------------------
	// 
	private static void calcAndSimplifyPoints( Track track )
	{
		// Runs after the profile is collected: first the profile is reduced, then the point
		// lengths are stretched and the graph is rebuilt.
		TrackUtil.simplifyPoints( track );
		TrackUtil.adjustDistanceWithAltitude( track, true );
	}

	// ---------------------------------------------------------------------
	// 
	public static VectorNS<Tuple2f> calcAndSimplifyPoints(Track track, boolean reset_mSimplyPoints)
	{
		// The cached profile is returned as is unless a reset is asked for or the cache is empty.
		VectorNS<Tuple2f> simplyPoints = track.mTrackData.mSimplifyPoints;

		if (reset_mSimplyPoints)
		{
			simplyPoints.removeAllElements();
		}
		else if( simplyPoints.size() > 0 )
		{
			return simplyPoints;
		}

		VectorNS<TrackPoint> trackpoints = track.getTrackPoints();
		int size = trackpoints.size();

		Object[] points = trackpoints.getAllElements();

		if (size > 1)
		{
			TrackPoint last = trackpoints.elementAt(0);

			int count = 1;

			float value;
			float altitude;
			float altDif;

			// Start value for the lowest altitude, set high so that the first qualifying point
			// replaces it.
			float alt = 200000;
			float lenxy = 0f;

			float alt_dif_sum = 0;
			float last_opti_diff_sum = 0;
			float max_alt = 0f;

			// The track length is rebuilt here as the sum of horizontal distances only.
			track.mTrackStatistic.mTrackLength = 0;

			while (count < size)
			{
				TrackPoint point = (TrackPoint) points[count];

				altitude = point.getAltitude();

				altDif = altitude - last.getAltitude();

				value = (float) point.distanceWithoutAltitude(last);

				lenxy += value;
				track.mTrackStatistic.mTrackLength += value;

				// Only rising steps are looked at. A rise over zero horizontal distance gives an
				// infinite slope and fails the slope check.
				if (altDif > 0)
				{
					float sl = altDif / value;

					// Keeps only positive altitudes with a slope between 0 and 2.
					if ((altitude > 0) && (sl <= 2 && sl >= 0))
					{
						alt_dif_sum += altDif * altDif;

						// A sample is added once the squared rises since the last sample add up to
						// 16. For example, rises of 3 m and 3 m give 9 and then 18, so the second
						// rise adds a sample, while a single 5 m rise gives 25 and is sampled at
						// once.
						if ((alt_dif_sum - last_opti_diff_sum) >= 4 * 4.0f)
						{
							simplyPoints.addElement(new Tuple2f(lenxy, altitude));
							last_opti_diff_sum = alt_dif_sum;
						}
					}

					// Lowest and highest altitude points are only updated on rising steps, so the
					// first point and points on a descent are never picked.
					if (alt < 0 || alt > altitude)
					{
						track.mMinAltTrackPoint = point;
						alt = altitude;
					}

					if (max_alt < altitude)
					{
						track.mMaxAltTrackPoint = point;
						max_alt = altitude;
					}
				}
				// Cumulative horizontal length in whole units; adjustDistanceWithAltitude reads
				// this value and rewrites it later.
				point.mTrackAltLength = (int) lenxy;

				last = point;
				count++;
			}
			// The steps after this may replace the list in mTrackData, so the field is read again
			// for the return value instead of the local variable.
			calcAndSimplifyPoints(track);
		}
		return track.mTrackData.mSimplifyPoints;
	}

	// ---------------------------------------------------------------------
	//
	public static void simplifyPoints(Track track)
	{
		//Die Punkte so vereinfachen, dass das Hügelprofil noch realistisch bleibt
		//aber nur ausgezuickt werden innerhalb der 1000-Meter-Bereiche
		simplifyPoints(track, 1000);
	}

	// Splits the profile into sections of 'divider' length and assigns each section
	// a simplification tolerance depending on its altitude variation
	public static Hashtable<Integer,Integer> getTrackAltRanges(Track track, int divider)
	{
		VectorNS<Tuple2f> simplifyPoints = track.mTrackData.mSimplifyPoints;
		Hashtable<Integer, Integer> simplyAltRanges = new Hashtable<Integer, Integer>();

		int size = simplifyPoints.size();
		// Throws on an empty profile; simplifyPoints only calls this method with more than 20
		// samples.
		float directAlt = simplifyPoints.get(0).y;
		int dirPos = 0;
		int altRange = 30;
		int differenceAltLen = 0;
		int dirAlt = divider;

		for (int i = 0; i < size; i++)
		{
			Tuple2f simplePos = simplifyPoints.get(i);
			float alt = simplePos.y;

			// A section ends at the first sample past the next multiple of divider. The limit
			// moves forward one divider at a time, so a long gap produces several short sections
			// on the following samples.
			if (simplePos.x > dirAlt)
			{
				// Tolerance depends on the largest altitude deviation from the section's first
				// altitude: 80 gives 10, 300 gives 25, and 600 gives 30.
				if ( differenceAltLen < 100)
				{
					altRange = 10;
				}
				else if ( differenceAltLen < 500)
				{
					altRange = 25;
				}
				else
				{
					altRange = 30;
				}

				// Neighbouring sections with the same tolerance are merged by dropping the earlier
				// end key. The dirPos > 0 guard avoids unboxing a missing entry before any section
				// has ended.
				if ( dirPos > 0 && simplyAltRanges.get(dirPos) == altRange )
				{
					simplyAltRanges.remove( dirPos );
				}
				
				simplyAltRanges.put(i, altRange);
				differenceAltLen = 0;
				directAlt = alt;
				dirPos = i;
				dirAlt += divider;
			}
			else
			{
				int diff = (int) (directAlt - alt);
				diff = MathUtil.absInt(diff);
				if (diff > differenceAltLen)
				{
					differenceAltLen = diff;
				}
			}
		}

		// Adds the final index so that the samples after the last boundary also belong to a
		// section.
		if (dirPos < size - 1)
		{
			//Den letzten Punkt noch dazu
			simplyAltRanges.put(size-1, altRange);
		}
		return simplyAltRanges;
	}

	/**
	 * @param track Track, der vereinfacht werden soll
	 * @param divider Länge der Abschnitte, normalerweise 1000 m
	 */
	public static void simplifyPoints(Track track, int divider)
	{
		// Leaves both the profile and the gain/loss statistics unchanged when the track does not
		// want simplification.
		if (!track.shouldSimplify())
		{
			return;
		}

		track.getTrackPoints();
		VectorNS<Tuple2f> simplifyPoints = track.mTrackData.mSimplifyPoints;
		int size = simplifyPoints.size();

		if (size > 1)
		{
			// The end samples are taken before simplification, so the added anchors keep the
			// original first and last altitudes.
			Tuple2f firstPoint = (Tuple2f) simplifyPoints.firstElement();
			Tuple2f lastPoint = (Tuple2f) simplifyPoints.lastElement();

			// Section-wise reduction only applies to profiles with more than 20 samples that are
			// not hand made. Shorter profiles only get the anchors.
			if (size > 20 && !track.mHandMade)
			{
				// Each section is simplified with its own tolerance
				Hashtable<Integer,Integer> simplyAltRanges = getTrackAltRanges(track, divider);

				VectorNS<Tuple2f> newSimplifyPoints = new VectorNS<Tuple2f>();
				int start = 0;
				int descriptor;

				Set<Integer> mySet = simplyAltRanges.keySet();
				Integer[] mArray = new Integer[mySet.size()];
				mArray = mySet.toArray( mArray );
				// Hashtable keys have no defined order, but the sections must be cut in ascending
				// index order for start to move forward correctly.
				Arrays.sort( mArray );
				
				for (int j = 0; j < mArray.length; j++)
				{
					int range = mArray[j];
					descriptor = simplyAltRanges.get(mArray[j]);

					VectorNS<Tuple2f> subList = simplifyPoints.subListCopy(start, range);
					// Each section is reduced with its own tolerance taken from getTrackAltRanges.
					VectorNS<Tuple2f> simplifiedSubList = SGImplify.simplify( descriptor, subList );
					newSimplifyPoints.addAll( simplifiedSubList );
					start = range + 1;
				}
				// Field and local variable both point to the new list, so the anchors below go
				// into the stored profile.
				track.mTrackData.mSimplifyPoints = newSimplifyPoints;
				simplifyPoints = newSimplifyPoints;
			}

			// The anchors at distance 0 and at the full track length make the profile cover the
			// whole track.
			simplifyPoints.insertElementAt( new Tuple2f( 0, firstPoint.y ), 0 );
			simplifyPoints.addElement( new Tuple2f( track.mTrackStatistic.mTrackLength, lastPoint.y ) );

			// Altitude Gain and Loss
			track.mTrackStatistic.mAltitudeGain = 0;
			track.mTrackStatistic.mAltitudeLoss = 0;

			int simplyPointsSize = track.mTrackData.mSimplifyPoints.size();

			Object[] points = track.mTrackData.mSimplifyPoints.getAllElements();

			int count = 1;
			float altDif;

			float lastH = ((Tuple2f) simplifyPoints.elementAt(0)).y;

			// Gain and loss are summed over the reduced profile, so wiggles removed by the
			// reduction are not counted. For example, 100, 120, 110 gives a gain of 20 and a loss
			// of 10.
			while (count < simplyPointsSize)
			{
				Tuple2f point = (Tuple2f) points[count];

				altDif = point.y - lastH;
				if (altDif < 0)
				{
					track.mTrackStatistic.mAltitudeLoss += (altDif * -1);
				}

				if (altDif > 0)
				{
					track.mTrackStatistic.mAltitudeGain += altDif;
				}

				lastH = point.y;
				count++;
			}
		}
	}

	// ---------------------------------------------------------------------
	// 
	public static Coordinate closestPointToSegment( Coordinate p, Coordinate a, Coordinate b )
	{
		Tuple2d p1 = new Tuple2d(p);
		Tuple2d a1 = new Tuple2d(a);
		Tuple2d b1 = new Tuple2d(b);
		Tuple2d ap = new Tuple2d();
		Tuple2d ab = new Tuple2d();
		double fraction;

		ap.x = p1.x - a1.x;
		ap.y = p1.y - a1.y;
		
		ab.x = b1.x - a1.x;
		ab.y = b1.y - a1.y;

		double ab2 = (ab.x * ab.x) + (ab.y * ab.y);
		double ap_ab = (ap.x * ab.x) + (ap.y * ab.y);
		// The fraction is not clamped, so the result lies on the infinite line through a and b and
		// can fall beyond the ends of the segment. The Coordinate is built with y first and then
		// x.
		fraction = ap_ab / ab2;
		return new Coordinate(a1.y + ab.y * fraction, a1.x + ab.x * fraction, 0);
	}

	// ---------------------------------------------------------------------
	//
	public static Coordinate getNearestPointInterpolated( final Coordinate aCoord, final VectorNS<TrackPoint> aTrackPoints, final int[] aPrevNearestPoint )
	{
		Coordinate result = null;
		// -1 comes back for a null coordinate, fewer than two points, or no usable distance, and
		// this method then returns null.
		int aNearestPoint = getNearestPoint( aCoord, aTrackPoints );
		
		if (aNearestPoint != -1)
		{
			int size = aTrackPoints.size();
			
			Object[] points = aTrackPoints.getAllElements();
			Coordinate b = null;

			TrackPoint aP = null;
			TrackPoint c = null;

			if( aPrevNearestPoint != null )
			{
				// Reports the chosen index to the caller through the one-element array, when one
				// is given.
				aPrevNearestPoint[0] = aNearestPoint;
			}
			
			c = (TrackPoint) points[aNearestPoint];
			
			int where = aNearestPoint - 1;
			
			if (where >= 0)
			{
				aP = (TrackPoint) points[where];
			}
			
			where = aNearestPoint + 1;
			
			if (where < size)
			{
				b = (TrackPoint) points[where];
			}
			
			// Passes the previous point, the nearest point and the next point, in that order. A
			// neighbour is null at either end of the list.
			result = getNearestPointInterpolated( aCoord, aP, c, b );
		} 
		else
		{
			result = null;
		}
		return result;
	}

	public static Coordinate getNearestPointInterpolated( Coordinate p, Coordinate a, Coordinate b, Coordinate c )
	{
		Tuple2d p1 = new Tuple2d(p); //Koordinate der Position die bestimmt werden will.
		Tuple2d b1 = new Tuple2d(b); //Punkt dazwischen (Koordinate des Wegpunktes)
		Tuple2d a2; //Vorgänger
		Tuple2d c2; //Nachfolger

		//Das Segment nehmen, das näher an p liegt
		if( a == null )
		{
			c2 = new Tuple2d(c);
			a2 = c2;
		}
		else if( c == null )
		{
			a2 = new Tuple2d(a);
			c2 = a2;
		}
		else
		{
			a2 = new Tuple2d(a);
			c2 = new Tuple2d(c);

			if( p1.normalDistLineSegement( a2 ,b1) < p1.normalDistLineSegement(b1, c2))
			{
				//a2 ist nahe
				c2 = a2;
			}
			else
			{
				//c2 ist nahe
				a2 = c2;
			}
		}

		Tuple2d v = c2.minus(b1); //Vector des Folgepunktes
		Tuple2d w = p1.minus(b1); //WP-Punkt zur Position p1
		
		double c1 = v.lengthSquared();
		double c22 = v.dot(w);

		double b2;
		// When the neighbour coincides with b, the length is 0 and the result is b itself.
		if( c1 > 0 )
		{
			b2 = c22 / c1;
		}
		else
		{
			b2 = 0d;
		}

		// Clamping keeps the result on the segment. With b=(0,0), c=(10,0) and p=(4,3), the factor
		// is 40/100=0.4 and gives (4,0). With p=(-2,1), the factor is -0.2, which is clamped to 0
		// and gives b.
		if( b2 < 0 )
		{
			//b1 ganz nahe am Punkt p1
			b2 = 0;
		}
		else if ( b2 > 1 )
		{
			//Nachfolger ganz nahe am Punkt p1
			b2 = 1;
		}

		Tuple2d stempoint = b1.plus( v.times( b2 ) );

		return new Coordinate( stempoint.y, stempoint.x, 0 );
	}

	public static int str2sectiontype(String aStr)
	{
		// "[track][handmade]" must be tested first because it also starts with "[track". A null
		// string throws NullPointerException, and an unknown prefix throws RuntimeException.
		if (aStr.startsWith("[track][handmade]"))
		{
			return 3;
		} else if (aStr.startsWith("[track"))
		{
			return 2;
		} else if (aStr.startsWith("[points"))
		{
			return 1;
		} else
		{
			throw new RuntimeException(StringHelper.replaceVariables(StringTable.mError_0089, new String[]
			{ aStr }));
		}
	}

	// checks whether the projection of (ax, ay) falls inside the segment pa-pb
	public static boolean isPointNearLineSegent(int ax, int ay, TrackPoint pa, TrackPoint pb)
	{
		int x = pa.mPixelPosX;
		int y = pa.mPixelPosY;
		int dx = pb.mPixelPosX;
		int dy = pb.mPixelPosY;

		dx -= x;
		dy -= y;
		ax -= x;
		ay -= y;

		// Dot product of the offset from pa with the segment direction, in pixel coordinates. The
		// result is true only when the projection lies strictly between pa and pb; the
		// perpendicular distance is not checked. With pa=(0,0), pb=(10,0) and a point at (5,100),
		// the product is 50, which lies in (0,100), so the result is true.
		int apdx = (ax * dx) + (ay * dy);

		if (apdx > 0)
		{
			if (apdx < (dx * dx) + (dy * dy))
			{
				return true;
			}
		}
		return false;
	}

	public static void checkType(int type) throws Exception
	{
		// Accepts only types 1 and 2. Type 3, which sectiontype2str names "[track][handmade]", is
		// rejected with WmException.
		switch(type)
		{
			case 1:
			case 2:
				break;
			default:
				throw new WmException(StringTable.mError_0085, "" + type);
		}
	}

	public static String sectiontype2str(int aType)
	{
		String str = null;
		
		// Produces the strings whose prefixes str2sectiontype maps back to the same number. Any
		// other number throws IllegalArgumentException.
		switch (aType)
		{
			case 1:
			{
				str = "[points]";
				break;
			}
			case 2:
			{
				str = "[track]";
				break;
			}
			case 3:
			{
				str = "[track][handmade]";
				break;
			}
			default:
			{
				throw new IllegalArgumentException(StringHelper.replaceVariables(StringTable.mError_0090, new String[]
				{ "" + aType }));
			}
		}
		return str;
	}

	/**
	 * Hängt Länge, Höhengewinn und Dauer an den Dateinamen des Tracks an und benennt die Datei um.
	 * @param track
	 * @param keepDetail wenn true, werden bereits beschriebene Namen nicht geändert
	 */
	public static void renameTrackWithDetail(Track track, boolean keepDetail)
	{
		String path = track.getName();

		if (!path.endsWith("trk"))
		{
			return;
		}
		//Tracks mit zu wenig Laenge nicht umbenennen
		if (!(track.mTrackStatistic.mTrackLength > 10))
		{
			return;
		}
		String pathWithoutType = null;
		String extension = null;

		int extPos = -1;
		int extensionTrk = -1;

		int posAnti3 = path.indexOf('#');
		extensionTrk = path.lastIndexOf('.');

		if (posAnti3 != -1 && keepDetail)
		{
			return;
		}
		// The base name ends at the first '#' if present, otherwise at the last '.'. The extension
		// is always taken from the last '.'.
		if (posAnti3 != -1)
		{
			extPos = posAnti3;
		} else
		{
			extPos = extensionTrk;
		}
		if (extPos != -1)
		{
			pathWithoutType = path.substring(0, extPos);
			extension = path.substring(extensionTrk);
			int startPos = pathWithoutType.lastIndexOf('/');
			// Renaming only happens when the name contains a '/'.
			if (startPos != -1)
			{
				String subroutePath = pathWithoutType.substring(0, startPos + 1);
				String subrouteName = pathWithoutType.substring(startPos + 1);
				// hour first holds the total minutes and is then split. For example, 5400 s gives
				// 90 minutes, which becomes 1h30.
				int hour = (int) track.mTrackStatistic.getTrackDurationSeconds() / 60;
				int minute = hour % 60;
				hour = hour / 60;
				// For a length of 12345 and a gain of 230.6, "/t/run.trk" becomes
				// "run#12km34#230m#1h30.trk". The km part is length/1000, followed by the
				// remainder divided by 10.
				path = subrouteName + "#" + ((int) track.mTrackStatistic.mTrackLength / 1000) + "km"
						+ ((int) track.mTrackStatistic.mTrackLength % 1000 / 10) + "#"
						+ (int) (track.mTrackStatistic.mAltitudeGain) + "m" + "#" + hour + "h" + minute
						+ extension;
				// A failed rename is swallowed, and setName is skipped, so the track name then
				// stays unchanged.
				try
				{
					FileIo.rename(track.getName(), path);
					track.setName(subroutePath + path);
				} catch (Exception e)
				{
				}
			}
		}
	}

	// Sprünge (zu hohe Geschwindigkeit) erkennen und die letzten Punkte verwerfen
	public static void filterTrackPoints(TrackData trackData)
	{
		TrackPoint newpoint, lastpoint;
		double flen;
		long seconds;

		int size = trackData.mPoints.size();

		if (size > 1)
		{
			newpoint = trackData.mPoints.elementAt(size - 1);
			lastpoint = trackData.mPoints.elementAt(size - 2);

			// Points with meta info are never judged or removed here.
			if (newpoint.hasMetaInfo() || lastpoint.hasMetaInfo())
			{
				return;
			}

			if (newpoint.mTimeStamp > 0 && lastpoint.mTimeStamp > 0)
			{
				seconds = newpoint.mTimeStamp - lastpoint.mTimeStamp;
			} else
			{
				seconds = 0;
			}

			flen = newpoint.calMeterDiv(lastpoint);

			// With a positive time gap, flen becomes distance per second; without one it stays the
			// raw distance.
			if (seconds > 0)
			{
				flen = flen / seconds;
			}

			if (flen == 0)
			{
				return;
			}
			// A jump is a value above 70, or above 40 when the last accepted value mPs was already
			// above 70.
			if (flen > 70 || (trackData.mPs > 70 && flen > 40))
			{
				// Fewer than five points since the last jump: the last mSequenceCounter+1 points
				// are dropped. In longer lists the newest point is kept. For example, with size 10
				// and counter 2, indices 8, 7 and 6 are removed. Indices go down, so one removal
				// does not shift the next target.
				if (trackData.mSequenceCounter < 5)
				{
					for (int i = 1; i <= trackData.mSequenceCounter + 1; i++)
					{
						int removeIndex;

						if (size > 5)
						{
							removeIndex = size - 1 - i;
						} else
						{
							removeIndex = size - i;
						}

						if (removeIndex >= 0)
						{
							TrackPoint removePoint = trackData.mPoints.elementAt(removeIndex);
							if (!removePoint.hasMetaInfo())
							{
								// Point indices have changed, so the cached nearest index is
								// invalidated.
								trackData.mNearestPoint = -1;
								trackData.mPoints.removeElementAt(removeIndex);
							}
						}
					}
				}
				else
				{
					// After five or more steady points the new value is accepted as the current
					// level.
					trackData.mPs = flen;
				}

				trackData.mSequenceCounter = 1;
				return;
			}
			trackData.mPs = flen;
		}

		// Counts the points since the last jump. A zero distance returns earlier without counting.
		trackData.mSequenceCounter++;
	}

	public static String getRegularTrackName(String name)
	{
		if (name != null)
		{
			// Strips the mirror folder and then cuts at the first '#' or else the last '.'. For
			// example, "/t/.mirror/run#12km.trk" becomes "/t/run".
			name = name.replace(TrackUtil.TRACK_MIRROR + "/", "");

			int posAnti3 = name.indexOf("#");
			int poExt = name.lastIndexOf('.');
			if (posAnti3 != -1)
			{
				return name.substring(0, posAnti3);
			} else
			{
				return name.substring(0, poExt);
			}
		}
		return name;
	}

	// ---------------------------------------------------------------------
	// Verteilt die Längen der Trackpunkte entsprechend der Steigung zwischen den
	// vereinfachten Punkten und baut optional den Höhengraf auf
	public static void adjustDistanceWithAltitude(Track track, boolean makeGraph)
	{
		VectorNS<TrackPoint> points = track.getTrackPoints();
		VectorNS<Tuple2f> simplePoints = track.mTrackData.mSimplifyPoints;

		int pointsSize = points.size();
		int simplePointSize = simplePoints.size();

		// Needs at least two profile samples and two track points; otherwise lengths and graph are
		// left as they are.
		if (simplePointSize > 1 && pointsSize > 1)
		{
			Object[] pointsAllE = points.getAllElements();
			Object[] simplePointsAllE = simplePoints.getAllElements();
			TrackPoint point = (TrackPoint) pointsAllE[0];
			if (makeGraph)
			{
				if (track.mGraph != null)
				{
					track.mGraph.clear();
				}
			}
			float gap = 0;
			float smooth_x;

			Tuple2f newPoint;
			Tuple2f lastNewPoint = new Tuple2f(point.mTrackAltLength, point.getAltitude());

			int lastAlt = 0;
			int lastAltLen = 0;

			int nearestPoint = 0;
			int actPointNo = 0;
			int newPointNo = 1;

			// Die vereinfachten Punkte werden auf die Trackpunkte verteilt.
			while (newPointNo < simplePointSize)
			{
				newPoint = (Tuple2f) simplePointsAllE[newPointNo];
				smooth_x = newPoint.x;

				// Finds the first track point whose length reaches the sample's distance. If no
				// point does, the sample is skipped and lastNewPoint stays the same.
				while (nearestPoint < pointsSize)
				{
					point = (TrackPoint) pointsAllE[nearestPoint];

					if ((int) smooth_x > point.mTrackAltLength)
					{
						nearestPoint++;
						continue;
					}

					// The scale factor comes from Tuple2f.slope between this sample and the
					// previous one; at distance 0 it is 1.
					float mul = smooth_x > 0 ? newPoint.slope(lastNewPoint) : 1;

					point = (TrackPoint) pointsAllE[actPointNo];
					float lastPunktLen = point.mTrackAltLength;

					float diff = 0;

					// Lengths in this block are scaled from the block's first point and then
					// shifted by gap, the total change of the earlier blocks. With lengths 100,
					// 150, 200, factor 1.1 and gap 5, the results are 105, 160 and 215, and gap
					// becomes 15.
					while (actPointNo <= nearestPoint && actPointNo < pointsSize)
					{
						point = (TrackPoint) pointsAllE[actPointNo];
						float origLen = point.mTrackAltLength;
						float newLen = ((origLen - lastPunktLen) * mul);
						newLen += lastPunktLen;

						diff = newLen - origLen;
						point.mTrackAltLength = (int) newLen;

						point.mTrackAltLength += (int) gap;

						int h = (int) (point.getAltitude());
						if (h < 0)
						{
							h = 0;
						}

						if (makeGraph && point.mTrackAltLength != 0 && h > 0)
						{
							// A graph entry is added only when the altitude moved at least 5 from
							// the last entry and the length grew, which thins the graph.
							if (MathUtil.absInt(h - lastAlt) >= 5 && lastAltLen < point.mTrackAltLength)
							{
								lastAltLen = point.mTrackAltLength;
								track.mGraph.addElement(new Integer(toInt(lastAltLen, h)));
								lastAlt = h;
							}
						} else if (point.mTrackAltLength == 0 && track.mGraph.size() == 0)
						{
							if (h > 0)
							{
								track.mGraph.addElement(new Integer(toInt(point.mTrackAltLength, h)));
							}
						}

						actPointNo++;
					}
					gap += diff;
					// The next block starts after this block's last point, and the search for the
					// next sample continues from there.
					actPointNo = nearestPoint + 1;
					nearestPoint = actPointNo;

					lastNewPoint = newPoint;
					break;
				}
				newPointNo++;
			}
			if (point != null)
			{
				// The track length becomes the adjusted length of the last point that was
				// processed.
				track.mTrackStatistic.mTrackLength = point.mTrackAltLength;
				if (makeGraph)
				{
					track.mGraph.addElement(new Integer(toInt(track.mTrackStatistic.mTrackLength, point.getAltitude())));
				}
			}
		}
	}

	public static String getMirrorTrackName(String name, boolean createFolder)
	{
		if (name != null)
		{
			int posAnti3 = name.indexOf("#");
			int poExt = name.lastIndexOf('.');

			if (posAnti3 != -1)
			{
				name = name.substring(0, posAnti3);
			} else
			{
				name = name.substring(0, poExt);
			}

			// Names that already contain the mirror folder, or that have no '/', come back cut but
			// not moved. "/t/run#1.trk" becomes "/t/.mirror/run", and the folder is created first
			// when asked.
			if (!name.contains(TrackUtil.TRACK_MIRROR))
			{
				int pos = name.lastIndexOf('/');

				if (pos != -1)
				{
					String right = name.substring(0, pos + 1);

					if (createFolder)
					{
						FileIo.createDirectory(right + TrackUtil.TRACK_MIRROR);

					}
					return right + TrackUtil.TRACK_MIRROR + "/" + name.substring(pos + 1);
				}
			}
		}
		return name;
	}

	/**
	 * count is the number of consecutive removals recorded in removeSequenz. Both fields are
	 * static and shared across every list given to minimize.
	 */
	static protected int count;
	static protected int[] posxy = new int[3];
	static protected TrackPoint[] removeSequenz = new TrackPoint[10];

	/** 
	 * Entfernt den vorletzten Punkt, wenn er (fast) auf der Geraden zwischen seinen Nachbarn liegt.
	 * Bis zu 10 nacheinander entfernte Punkte werden in removeSequenz festgehalten.
	 */
	public static boolean minimize(VectorNS<TrackPoint> vpoints)
	{
		Object[] points = vpoints.getAllElements();
		int last = vpoints.size() - 1;

		// Needs at least four points. After 10 removals in a row the run is reset and nothing is
		// removed on that call.
		if (last < 3 || count == 10)
		{
			count = 0;
			return false;
		}

		TrackPoint l0 = (TrackPoint) points[last - 2];
		TrackPoint l1 = (TrackPoint) points[last - 1];
		TrackPoint l2 = (TrackPoint) points[last];

		//liegt der mittlere Punkt fast auf der Geraden, wird er gestrichen
		double error = 0.00001;
		// Tests whether the middle of the last three points lies within 0.00001 of the line
		// between its neighbours.
		double dif = MapUtil.getNearestDis(l0, l1, l2);

		if (dif < error)
		{
			if (count != 10)
			{
				//auch die zuvor gestrichenen Punkte müssen noch nahe der neuen Geraden liegen
				int i = 0;
				// Every point already removed in this run must also stay within the error of the
				// new line l0-l2, so small deviations cannot add up across removals.
				while (i < count)
				{
					if (MapUtil.getNearestDis(l0, removeSequenz[i], l2) >= error)
					{
						count = 0;
						return false;
					}
					i++;
				}
			}
			// A point with meta info is kept; count stays as it is and false is returned.
			if (!l1.hasMetaInfo())
			{
				vpoints.removeElement(l1);
				removeSequenz[count] = l1;
				count++;
				return true;
			}
		}
		else
		{
			count = 0;
		}
		return false;
	}

	// ------------------------------------------------------------------------------
	//
	public static void fillPixelPos(TrackPoint point, IMapDescriptor descriptor, int[] posxy)
	{
		if (descriptor != null && point != null)
		{
			// Same as the POI version, but the track point itself is passed to the descriptor.
			descriptor.toXyPoint(point, posxy);
			point.mPixelPosX = posxy[0];
			point.mPixelPosY = posxy[1];
		}
	}

	// ---------------------------------------------------------------------
	// packs length / 4 into the lower 18 bits and the altitude into the upper bits
	public static int toInt(float len, float alt)
	{
		// Length is stored as len/4 in 18 bits, so 1003 comes back as 1000 and values above
		// 1048572 wrap. Altitude uses the upper 14 bits as a signed value, -8192 to 8191. For
		// example, len 1000 and alt 500 give 250 | 500<<18 = 131072250.
		return ( ((int) len / 4) & 0x3FFFF) | ((int) alt << 18);
	}

	// ---------------------------------------------------------------------
	//
	public static int toAlt(int val)
	{
		// The arithmetic shift keeps the sign, so negative altitudes survive the round trip.
		return val >> 18;
	}

	// ---------------------------------------------------------------------
	//
	public static int toLen(int val)
	{
		// Returns the length rounded down to a multiple of 4.
		return (val & 0x3FFFF) * 4;
	}

	public static int getNearestPoint( Coordinate aCoordinate, VectorNS<TrackPoint> aPoints )
	{
		int size = aPoints.size();
		Object[] points = aPoints.getAllElements();

		double olddist = Double.MAX_VALUE;
		int where = -1;

		TrackPoint point;
		int n = size;

		if( size > 1 && aCoordinate != null )
		{
			for (int i = 0; i < n; i++)
			{
				point = (TrackPoint) points[i];
				double dist = aCoordinate.calDoubleDiv( point );

				// Negative distances are ignored, and on equal distances the first index is kept.
				if (dist >= 0 && dist < olddist)
				{
					where = i;
					olddist = dist;
				}
			}
		}
		return where;
	}
}
