/*
 * Runs a step-by-step license exchange with a server. Each run of the task builds an XML request
 * in init, sends it with retries and keeps the raw reply. show then parses the reply and either
 * opens its dialogs or feeds its properties to a dialog still waiting for data. When the dialogs
 * finish, onDialogFinished queues the same task again, so the next request carries the transaction
 * id and the properties gathered so far.
 */
package fendelor.license.payment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;

import onyx.services.ServiceManager;
import onyx.services.UserInfoServiceHelper;

import fendelor.apps.common.Application;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.license.paymentapp.AppPaymentResult;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.Log;
import fendelor.util.MyHashtable;
import fendelor.util.UITask;

public class ApemapLicenseProvider extends UITask implements IDialogFinished {
	private String mGroupIdShort;
	private String mContentId;
	/**
	 * When set, this is copied into every request this provider builds.
	 */
	public String mMagic = null;
	private AppPaymentResult mInAppPaymentResult;
	private ApemapLicenseResponse mResponsePending;
	private ApemapLicenseResponse mResponse;
	private String mResponseData;
	private TransportLayer mTransport = new TransportLayer();
	private String mTransactionId;

	public ApemapLicenseProvider() {
		super();
	}
	
	public void startGetLicense(String contentid) {
		startGetLicense(contentid, null);
	}

	/**
	 * Clears the group id so a request never carries both a content id and a group id from an
	 * earlier call; the transaction id and the last response are not touched here.
	 */
	public void startGetLicense(String contentid, AppPaymentResult paymentResult) {
		reset(); 
		mContentId = contentid;
		mGroupIdShort = null;
		mInAppPaymentResult = paymentResult;
		Executor.exec(this, ExecutorId.MAP_LOADER_TASK_ID);
	}
	public void startGetLicenseForGroupidshort(String groupIdShort) {
		reset();
		mContentId = null;
		mGroupIdShort = groupIdShort;
		Executor.exec(this, ExecutorId.MAP_LOADER_TASK_ID);
	}

	@Override
	public void create() {
		GuiMaster.callSerially(new Runnable() {
			public void run() {
				GuiMaster.getDefaultDisplay().setTicker("Suche Lizenzen...");
			}
		});
	}
	
	@Override
	public void init() throws Exception {
		// Each field is added to the request only when it is non-null. Properties from the
		// previous response are copied without overwrite, so values the request already holds
		// (phone info, ids, tokens) take precedence.
		ApemapLicenseRequest request = new ApemapLicenseRequest("lic.create.step");
		if (mMagic != null) {
			request.setMagic(mMagic);
		}
		if (mContentId != null) {
			request.setContentId(mContentId);
		}
		if (mGroupIdShort != null) {
			request.setGroupidshort(mGroupIdShort);
		}
		if (mInAppPaymentResult != null) {
			request.setInAppPaymentResult(mInAppPaymentResult);
		}
		String[] userTokens = UserInfoServiceHelper.getUserTokens(ServiceManager.me().getUserInfoService());
		request.setUserTokens(userTokens);
		if (mTransactionId != null) {
			request.setTransactionId(mTransactionId);
		}
		if (mResponse != null) {
			transferProperties(mResponse.mProperties, request.getProperties(), false);
		}
		StringBuffer sb = new StringBuffer();
		request.toXml(sb);
		
		// The network check runs after the XML is built but before any send, and fails with an
		// IOException.
		if (!Application.hasNet())
		{
			throw new IOException("Bitte prüfe deine Internetverbindung es konnte keine Lizenz geladen werden.");
		}
		
		// Makes at most six attempts, one second apart: failures at tryCnt 0 to 4 retry, and a
		// failure at tryCnt 5 propagates out of init.
		int tryCnt = 0;
		while (true) {
			boolean retry = false;
			try {
				mResponseData = mTransport.sendData(sb.toString());
				break;
			} catch (Exception e) {
				Log.logErrorNoUi("License provider sendData failed, retry: "+mResponseData, e);
				retry = tryCnt < 5;

				if (!retry) {
					throw e;
				}
				tryCnt++;

				Thread.sleep(1000);
			}
		}
	}

	/**
	 * Returns null when no data was received; the bytes are decoded with the platform default
	 * charset.
	 */
	protected ApemapLicenseResponse getResponse() throws Exception {
		ApemapLicenseResponse response;
		if (mResponseData != null) {
			ByteArrayInputStream is = new ByteArrayInputStream(mResponseData.getBytes());
			response = new ApemapLicenseResponse(is);
		} else {
			response = null;
		}
		return response;
	}
	
	@Override
	public void show() {
		try {
			GuiMaster.getDefaultDisplay().setCurrent(null);
			
			// An error stored on the task is rethrown here so it reaches the logging catch below.
			if (mErr != null) {
				throw mErr;
			}
			
			ApemapLicenseResponse response = getResponse();
			
			// The transaction id is taken only from the first response and is then reused for
			// every later step.
			if (mTransactionId == null) {
				mTransactionId = response.getTransactionId();
			}
			
			// A reply with dialogs replaces the current response and hides any pending one. A
			// reply without dialogs only passes its properties to the pending response's open
			// dialog.
			if (response.getDialogCount() > 0) {
				mResponse = response;
				
				if (mResponsePending != null) {
					mResponsePending.cancel();
					mResponsePending = null;
				}
				mResponse.show(this, mResponse.mProperties);
			} else if (mResponsePending != null) {
				mResponsePending.onMoreData(response.getProperties());
			}
			
			
		} catch (Throwable e) {
			// Every failure is only logged with the transaction id; no new step is started from
			// here.
			Log.logError(StringTable.mError_0164 + " TransID: " + mTransactionId, e);
		}
	}
	
	// IDialogFinished
	public void onDialogFinished(int finished_state, MyHashtable result) {
		// An "error" entry in the result ends the exchange after logging.
		if (result != null && result.get("error") != null) {
			Log.logError(StringTable.mLicenseProvider_Canceled);
			return;
		}

		// A non-null result after the final dialog of a response marked as last also ends the
		// exchange.
		if (result != null && mResponse.isLast()) {
			return;
		}
		
		// State 0 starts the next step with nothing pending. State 2 keeps the current response
		// pending, so the next reply's properties reach its open dialog through onMoreData. Any
		// other state ends the exchange.
		switch (finished_state) {
		case 0: {
			mResponsePending = null;
			reset();
			Executor.exec(this, ExecutorId.MAP_LOADER_TASK_ID);
			} break;
		case 2: {
			mResponsePending = mResponse;
			reset();
			Executor.exec(this, ExecutorId.MAP_LOADER_TASK_ID);
			} break;
		}
	}

	/**
	 * Copies every entry from src into dst, keeping existing keys unless overwrite is true. For
	 * example, src {a=1,b=2} into dst {a=9} with overwrite false gives {a=9,b=2}.
	 */
	public void transferProperties(MyHashtable src, MyHashtable dst, boolean overwrite) {
		Enumeration keys_emum = src.keys();
		while (keys_emum.hasMoreElements()) {
			Object key = keys_emum.nextElement();
			Object val = src.get(key);
			if (dst.get(key) != null) {
				if (overwrite) {
					dst.remove(key);
					dst.put(key, val);
				}
			} else {
				dst.put(key, val);
			}
		}
	}
}
