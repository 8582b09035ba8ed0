/*
 * Decides from successive distance samples whether a destination is being approached and whether
 * it is close. Plain Pois use straight-line distance. TrackPois use distance along the track, and
 * only while the current track position lies before the destination's. State carries over between
 * calls, so each instance tracks one destination.
 */
package shared.onyx.nav.impl;

import fendelor.location.Coordinate;
import onyx.mapobject.Poi;
import onyx.mapobject.nav.NavProximityInfo;
import shared.onyx.track.LocationSourceSlot;
import fendelor.track.TrackPoi;
import shared.onyx.track.navigation.NearestTrackPositionInfo;
import shared.onyx.track.navigation.TrackNavigationUtil;

public class ProximityDetector {

	public static final int DefaultDeltaDistanceMetersForTrigger = 10; // wenn die distanz geringer wird, löst er erst ab 10m aus
	public static final int DefaultMinApproachingCount = 3; // mindestens 3 mal (also jeweils 10m herangefahren) genähert, bevor er einen alarm auslöst

	// intern
	private double mPreviousDistanceMeters = -1; // -1: not defined
	private long mPreviousTimeStamp = -1;
	/**
	 * Stays between 0 and mMinApproachingCount. Once it is at the minimum, a single retreat step
	 * drops the approach flag until another approach step occurs.
	 */
	private int mApproachingCount;
	/**
	 * Last measured approach speed in m/s. Retreat steps and samples within the delta leave it
	 * unchanged.
	 */
	private double mApproachingSpeed;

	private int mDeltaDistanceMetersForTrigger;
	private int mMinApproachingCount;
	private NearestTrackPositionInfo mDestPoiTrackPosition;
	private AlgorithmicDistance mDistanceThreshold; // if distance is under this threshold it is close

	public ProximityDetector(int deltaDistanceMetersForTrigger, int minApproachingCount, AlgorithmicDistance distanceThreshold) {
		mDeltaDistanceMetersForTrigger = deltaDistanceMetersForTrigger;
		mMinApproachingCount = minApproachingCount;
		mDistanceThreshold = distanceThreshold;
	}

	public ProximityDetector(AlgorithmicDistance distanceThreshold) {
		this(DefaultDeltaDistanceMetersForTrigger, DefaultMinApproachingCount, distanceThreshold);
	}

	public NavProximityInfo updateAndCheckIfApproaching(long timeStamp, Coordinate currentPosition, Poi destPoi) {
		if (destPoi instanceof TrackPoi) {
			TrackPoi destTrackPoi = (TrackPoi) destPoi;
			if (requestCalcPositionOnTrackForDestPoi(destTrackPoi)) {
				NearestTrackPositionInfo currentNearestTrackPositionInfo = destTrackPoi.getTrack().getTrackNavigation().calcCurrentNearestTrackPosition(currentPosition, LocationSourceSlot.Gps);
				if (currentNearestTrackPositionInfo != null) {
					// Returns null without updating state when the current track point index is
					// equal to or past the destination's.
					if (currentNearestTrackPositionInfo.getPos().getTrackPointIndex() < mDestPoiTrackPosition.getPos().getTrackPointIndex()) {
						// Dest ist vor uns
						double distance = Math.abs(currentNearestTrackPositionInfo.getPos().getDistanceOnTrack() - mDestPoiTrackPosition.getPos().getDistanceOnTrack());
						return updateAndCheckIfApproaching(timeStamp, distance, currentNearestTrackPositionInfo.isBackwards());
					}
				}
				return null;
			} else {
				return null;
			}
		} else {
			Coordinate destPos = destPoi.getPosition().getCoordinate();
			double distance = destPos.distance(currentPosition);
			return updateAndCheckIfApproaching(timeStamp, distance, false);
		}
	}

	private boolean requestCalcPositionOnTrackForDestPoi(TrackPoi destTrackPoi) {
		// erzeugen, wenn nicht vorhanden oder Position geändert hat
		if (mDestPoiTrackPosition == null
				|| mDestPoiTrackPosition.getGivenCoordinate() != destTrackPoi.getPosition().getCoordinate()) {
			// Zielkoordinate finden
			Coordinate givenCoordinate = destTrackPoi.getPosition().getCoordinate();

			// Recalculated only when nothing is cached or the destination coordinate is a
			// different object, so a new object at the same place also triggers a recalculation.
			mDestPoiTrackPosition = TrackNavigationUtil.getNearestPointDoubleIndex(givenCoordinate,
					destTrackPoi.getTrack().getSmartTrackPointsWithRanges(givenCoordinate)
			);
		}
		return mDestPoiTrackPosition != null;
	}

	private NavProximityInfo updateAndCheckIfApproaching(long timeStamp, double distanceMeters, boolean isBackwards) {
		// false only if the distance grew by more than the trigger delta
		boolean isNotMovingAway = true;
		if (mPreviousDistanceMeters >= 0) {
			// wir haben eine vorherige Position

			double deltaDistance = mPreviousDistanceMeters - distanceMeters;
			if (deltaDistance < 0) {
				deltaDistance *= -1;
			}

			// Samples within the delta keep the stored distance and time, so small moves add up
			// until they pass the delta. For example, with delta 10 and a stored 200, readings of
			// 195 and then 189 produce a step at 189.
			if (deltaDistance > mDeltaDistanceMetersForTrigger) {
				if((mPreviousDistanceMeters - distanceMeters) > 0){
					if (mApproachingCount < mMinApproachingCount) {
						// aufsummieren
						mApproachingCount++;
					}
					// speed in m/s, time in ms
					mApproachingSpeed = ((deltaDistance * 1000) / (timeStamp - mPreviousTimeStamp)) ;
				}else{
					if(mApproachingCount > 0){
						mApproachingCount--;
					}
					isNotMovingAway = false;
				}
				
				mPreviousDistanceMeters = distanceMeters;
				mPreviousTimeStamp = timeStamp;
			}
		} else {
			// 1. mal daran vorbei gefahren: merken
			mPreviousDistanceMeters = distanceMeters;
			mPreviousTimeStamp = timeStamp;
		}
		// With the defaults, three approach steps are needed before this can be true. It is false
		// during backwards travel and on a retreat step.
		boolean isApproaching = isNotMovingAway && (mApproachingCount >= mMinApproachingCount) && !isBackwards;

		boolean isClose;
		// Counting as close requires approaching and a distance below the speed-adjusted
		// threshold. Without a threshold, approaching alone counts as close.
		if (isApproaching && mDistanceThreshold!=null) {
			// Distanz und Geschwindigkeit prüfen
			isClose = distanceMeters < mDistanceThreshold.getDistanceInMeters(mApproachingSpeed);
		} else {
			isClose = isApproaching;
		}

		NavProximityInfo navComposite = new NavProximityInfo(isClose, distanceMeters, mApproachingSpeed, isApproaching);

		return navComposite;
	}

}
