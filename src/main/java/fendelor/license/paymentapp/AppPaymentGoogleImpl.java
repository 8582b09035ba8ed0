/*
 * Singleton that owns the binding to the Google Play billing service and the one pending purchase.
 * init binds asynchronously; the ServiceConnection fills mService when connected and clears it on
 * disconnect, and the provider code gives up while mService is null. A purchase stores its request
 * in mCurrentRequest. onActivityResult matches the returned request code, reports success or
 * failure to the request's callback, frees the slot and consumes the bought item.
 */
package fendelor.license.paymentapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import javax.microedition.midlet.MIDlet;

import org.json.JSONException;
import org.json.JSONObject;

import fendelor.util.Log;

class AppPaymentGoogleImpl {
    // ##################################################
    //region /// Singleton
    static public AppPaymentGoogleImpl Instance = new AppPaymentGoogleImpl();
    //endregion


    // ##################################################
    //region /// Code
    public void init(Activity current_activity) {
        // Each init creates a fresh ServiceConnection, and uninit unbinds whichever was created
        // last, so init and uninit should be paired on the same activity.
        createConnection();

        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Restricting the intent to the Play Store package makes the bind target that app only.
        serviceIntent.setPackage("com.android.vending");
        // bindService returns before the connection exists; mService becomes non-null only when
        // onServiceConnected runs.
        current_activity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    public void uninit(Activity current_activity) {
        // This is null when init never ran, and unbinding is then skipped.
        if (mServiceConn != null)
            current_activity.unbindService(mServiceConn);
    }

    private void createConnection() {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
                Log.println("onServiceDisconnected!");
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
            }
        };
    }
    //endregion


    // ##################################################
    //region /// Fields
    //##################################################
    public IInAppBillingService mService = null;
    private ServiceConnection mServiceConn;
    /**
     * The pending purchase, or null when there is none; AppPaymentGoogle.startPaymentInternal sets
     * it.
     */
    public AppPaymentRequest mCurrentRequest;
    //endregion


    // ##################################################
    //region /// Methoden
    //##################################################
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.println("onActivityResult: " + requestCode + " -> " + resultCode + "(-1=OK)");
        // Read once into a local so that the checks and callbacks below use the same request even
        // if the field changes.
        final AppPaymentRequest currentRequest = mCurrentRequest;
        if (currentRequest != null) {
            // Results for other request codes are only logged, and the pending request stays set.
            if (currentRequest.mRequestNr == requestCode) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    final String KEY_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
                    final String KEY_RESPONSE_CODE = "RESPONSE_CODE";
                    try {
                        int response = data.getIntExtra(KEY_RESPONSE_CODE, 0);
                        String purchaseData = data.getStringExtra(KEY_PURCHASE_DATA);
                        JSONObject jo = new JSONObject(purchaseData);
                        String sku = jo.getString("productId");
                        String orderID = jo.getString("orderId");
                        final String purchaseToken = jo.getString("purchaseToken");
                        Log.println("You have bought Product: " + sku + "   Order-ID: " + orderID);

                        final String transactionId = orderID;
                        final String productId = sku;
                        // Success reports the Play order id as the transaction id, with no
                        // customer name or email; the slot is cleared right after the callback.
                        currentRequest.mPaymentFinished.OnPaymentFinished(AppPaymentResult.createAppPaymentResultSuccess(currentRequest.mPaymentProvider, productId, transactionId, AppPaymentResult.CustomerEmailNotAvailable, AppPaymentResult.CustomerNameNotAvailable));
                        mCurrentRequest = null;

                        // Consumption runs on a new thread so the remote call does not block, and
                        // it lets the same item be bought again; failures are only logged.
                        if (purchaseToken != null)
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        final int response = mService.consumePurchase(3, MIDlet.getContext().getPackageName(), purchaseToken);
                                        Log.println("purchase response: " + response);
                                    } catch (RemoteException e) {
                                        Log.println("Consume Purchase failed: " + e);
                                    }
                                }
                            }).start();
                    } catch (JSONException e) {
                        // A parse failure is only logged, and no result is sent to the callback.
                        Log.logErrorNoUi("Failed to parse purchased data. " + e.getMessage() + "\nData: " + data);
                        e.getMessage();
                        e.printStackTrace();
                    }
                } else {
                    // A cancelled or other non-OK result, or missing data, gives the callback a
                    // failed result naming the result code and frees the slot for the next
                    // purchase.
                    Log.logErrorNoUi("Failed to parse purchase data. ResultCode:" + resultCode + "\nData: " + data);
                    String errorInfo = "Ergebnis: " + resultCode;
                    currentRequest.mPaymentFinished.OnPaymentFinished(AppPaymentResult.createAppPaymentResultFailed(currentRequest.mPaymentProvider, currentRequest.mTransactionId, errorInfo));
                    mCurrentRequest = null;
                }
            } else
                Log.logErrorNoUi("onActivityResult - other pending request? Data: " + data);
        } else
            Log.logErrorNoUi("onActivityResult - no pending request? Data: " + data);
    }
    //endregion
}
