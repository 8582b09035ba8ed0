/*
 * Lazily created usage-statistics singleton that holds a device identity and a set of public
 * counters. Other code increments the counters directly on the instance returned by values().
 * send() serializes them into a comma-separated record and fires a GET request on a background
 * executor. It does so only after setSendPossible(true) has been called and the application
 * reports network access.
 */
package fendelor.util;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import fendelor.apps.common.Application;
import fendelor.apps.common.IApplication;

public class ApemapAnalytics {

	public String mDeviceID;
	public String mModel;
	public String mApemapVersion = "1.4.0";

	public int mOpenMapCount;
	public int mOpenTrackCount;
	public int mOpenTourCount;
	public int mOpenStatistikCount;
	public int mOpenMap3DCount;
	public int mStartTackCount;
	public int mWayPointCount;
	public int mConnectGPSCount;
	public int mDocuCount;
	public int mHelpCount;
	public int mLicenseViewCount;
	public int mLicenseTourCount;
	public int mTermsOfUse;

	private static ApemapAnalytics Values = null;

	private boolean mSendIsPossible = false;

	/**
	 * First call builds the instance and copies DeviceID and Model from the application's
	 * properties; without an application both stay null, and toSend then yields an empty string.
	 */
	public static ApemapAnalytics values() {
		if (Values == null) {
			Values = new ApemapAnalytics();

			IApplication aApp = Application.getInstance();
			if (aApp != null) {
				Values.mDeviceID = aApp.getMidletProperty("DeviceID");
				Values.mModel = aApp.getMidletProperty("Model");
			}
		}
		return Values;
	}

	/**
	 * Drops the instance, so the next values() starts over with zeroed counters and re-read
	 * properties.
	 */
	public static void reset() {
		Values = null;
	}

	public void setSendPossible(boolean aPossible) {
		this.mSendIsPossible = aPossible;
	}

	/**
	 * Field order is fixed: device ID, model, version, then the 13 counters, all separated by
	 * commas. With every counter at zero this gives e.g. "id,model,1.4.0,0,0,...,0" with 16
	 * fields.
	 */
	public String toSend() throws Exception {
		if (mDeviceID == null) {
			return "";
		}

		StringBuffer lBuffer = new StringBuffer();

		lBuffer.append(mDeviceID);
		lBuffer.append(",");

		lBuffer.append(mModel);
		lBuffer.append(",");

		lBuffer.append(mApemapVersion);
		lBuffer.append(",");

		lBuffer.append(mOpenMapCount);
		lBuffer.append(",");

		lBuffer.append(mOpenTrackCount);
		lBuffer.append(",");

		lBuffer.append(mOpenTourCount);
		lBuffer.append(",");

		lBuffer.append(mOpenStatistikCount);
		lBuffer.append(",");

		lBuffer.append(mOpenMap3DCount);
		lBuffer.append(",");

		lBuffer.append(mStartTackCount);
		lBuffer.append(",");

		lBuffer.append(mWayPointCount);
		lBuffer.append(",");

		lBuffer.append(mConnectGPSCount);
		lBuffer.append(",");

		lBuffer.append(mDocuCount);
		lBuffer.append(",");

		lBuffer.append(mHelpCount);
		lBuffer.append(",");

		lBuffer.append(mLicenseViewCount);
		lBuffer.append(",");
		lBuffer.append(mLicenseTourCount);
		lBuffer.append(",");

		lBuffer.append(mTermsOfUse);

		return lBuffer.toString();
	}

	public void send() throws Exception {
		if (!mSendIsPossible) { return; }

		if (!Application.hasNet()) { return; }

		// The request runs off the caller's thread; toSend() is evaluated there at run time, so it
		// captures the counters as they are when the task starts.
		Executor.exec(new Runnable() {

			@Override
			public void run() {

				HttpConnection httpConn = null;
				InputStream is = null;
				try {

					StringBuffer lBuffer = new StringBuffer();
					lBuffer.append("http://stats.example/app/aset.jsp?set=");
					lBuffer.append(ApemapAnalytics.this.toSend());

					httpConn = (HttpConnection) Connector.open(lBuffer.toString());
					httpConn.setRequestMethod(HttpConnection.GET);

					is = httpConn.openInputStream();
					// Only the response code is requested to complete the exchange; the body is
					// never read, and any failure is swallowed.
					httpConn.getResponseCode();


				} catch (Exception e) {
				} finally {
					// Stream and connection are closed independently so a failure closing one
					// still lets the other close.
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
						}
					}
					if (httpConn != null) {
						try {
							httpConn.close();
						} catch (Exception e) {
						}
					}
				}

			}
		});

	}

}
