/*
 * Stand-in for the Play store's in-app billing service interface (AIDL, version 3), which no
 * registry serves. It is a billing service, so it is not rebuilt: the store here is an unpaid
 * one. Stub answers every call as a store in which nothing was bought and nothing can be bought;
 * only a test's own call (its own Stub subclass, handed to the bind) may answer anything else.
 * Only the members that fendelor/license/paymentapp calls are here.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	/** The unpaid store. */
	class Stub extends Binder implements IInAppBillingService {

		static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		/** The store's answer codes ("RESPONSE_CODE"). */
		public static final int RESULT_OK = 0;
		public static final int RESULT_ITEM_UNAVAILABLE = 4;
		public static final int RESULT_ITEM_NOT_OWNED = 8;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The service that a bind handed on: a Stub as it is, no binder as none, and any other
		 * binder (a store that isn't here) as the unpaid store.
		 */
		public static IInAppBillingService asInterface(IBinder service) {
			if (service == null)
				return null;
			IInterface local = service.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IInAppBillingService)
				return (IInAppBillingService) local;
			// Unlike the AIDL-generated asInterface, which wraps a remote binder in a proxy that
			// forwards each call, this stub drops the binder and answers from a new local Stub.
			return new Stub();
		}

		public IBinder asBinder() {
			return this;
		}

		/** In-app billing is there; it only sells nothing. */
		public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
			return RESULT_OK;
		}

		/** The store knows none of the asked products, so the details list is empty. */
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
			Bundle ret = new Bundle();
			ret.putInt("RESPONSE_CODE", RESULT_OK);
			ret.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
			return ret;
		}

		/** Nothing can be bought: the product is unavailable and no buy intent is given. */
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException {
			Bundle ret = new Bundle();
			ret.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
			return ret;
		}

		/** Nothing was bought. */
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
			Bundle ret = new Bundle();
			ret.putInt("RESPONSE_CODE", RESULT_OK);
			ret.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
			ret.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
			return ret;
		}

		/** No purchase is owned, so none can be consumed. */
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
			return RESULT_ITEM_NOT_OWNED;
		}
	}
}
