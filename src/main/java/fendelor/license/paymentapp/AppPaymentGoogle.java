/*
 * Google Play in-app billing provider built on the IInAppBillingService binding held by
 * AppPaymentGoogleImpl.Instance. A purchase first consumes every owned item. Then, on the
 * GuiMaster queue, it checks the request, asks the service for a buy intent and launches it with a
 * random request code. The outcome arrives later through onActivityResult, which the Impl matches
 * against the stored request. Product queries call the service synchronously and pass the parsed
 * list straight to the callback. Every call needs init to have bound the service first; otherwise
 * it reports billing as unsupported or throws.
 */
package fendelor.license.paymentapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.format.Time;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.midlet.MIDlet;

import org.json.JSONException;
import org.json.JSONObject;

import fendelor.gui.GuiMaster;
import fendelor.util.Log;

class AppPaymentGoogle implements IAppPaymentAndroid {
    // ##################################################
    //region /// ctor
    AppPaymentGoogle() {
    }
    //endregion


    // ##################################################
    //region /// IAppPayment
    @Override
    public AppPaymentProviderId getPaymentProviderId() {
        return AppPaymentProviderId.Android;
    }

    @Override
    public boolean isBillingSupported() {
        boolean ok = false;
        // mService stays null until the binding started in init connects, and again after it
        // disconnects; billing then counts as unsupported.
        if (AppPaymentGoogleImpl.Instance.mService != null) {
            try {
                int response = AppPaymentGoogleImpl.Instance.mService.isBillingSupported(3, MIDlet.getContext().getPackageName(), "inapp");
                // Only response code 0 counts as supported; a RemoteException leaves ok false.
                if (response == 0)
                    ok = true;
                else
                    ok = false;
            } catch (RemoteException e) {
            }
        }
        return ok;
    }

    @Override
    public void startPayment(final AppPaymentRequest paymentRequest) throws Exception {
        // Runs on the caller's thread before the purchase is queued, and consumes every owned
        // in-app item so that none is still owned when the buy intent is requested.
        consumeProducts();
        final AppPaymentGoogle google = this;
        // Errors thrown inside the queued work do not return to the caller; they go to the
        // request's callback as a failed result carrying the exception message.
        GuiMaster.callSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    startPaymentInternal(paymentRequest);
                } catch (Exception e) {
                    paymentRequest.mPaymentFinished.OnPaymentFinished(AppPaymentResult.createAppPaymentResultFailed(google, paymentRequest.mTransactionId, e.getMessage()));
                }
            }
        });
    }

    private void startPaymentInternal(AppPaymentRequest paymentRequest) throws Exception {
        // Set first because AppPaymentGoogleImpl builds the final result from mPaymentProvider.
        paymentRequest.mPaymentProvider = this;
        paymentRequest.verifyRequest();
        // Only one purchase may be pending; AppPaymentGoogleImpl.onActivityResult clears
        // mCurrentRequest once the result arrives.
        if (AppPaymentGoogleImpl.Instance.mCurrentRequest != null) throw new Exception("Es ist bereits ein Kauf aktiv, es kann kein weiterer gestartet werden, bevor der Kauf abgeschlossen ist.");

        IInAppBillingService bill_service = AppPaymentGoogleImpl.Instance.mService;
        if (bill_service == null)
            throw new Exception("Bezahldienst nicht verfügbar!");

        Time now = new Time();
        now.setToNow();

        // Time-based id, sent to the service as the developer payload and used in failure results;
        // a successful result reports the order id instead.
        paymentRequest.mTransactionId = "android_apemap_" + now.toString();
        try {
            // Product ids are lowercased here, matching the normalization in requestProductInfos.
            Bundle buyIntentBundle = bill_service.getBuyIntent(3, MIDlet.getContext().getPackageName(), paymentRequest.mProductId.toLowerCase(), "inapp", paymentRequest.mTransactionId);
            int result = buyIntentBundle.getInt("RESPONSE_CODE");
            if (result == 0) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                Activity activity = (Activity) MIDlet.getContext();

                // Math.random() lies in [0, 1), so the code ranges from 100000000 to 100000000 +
                // 899999998 = 999999998 and is always positive with nine digits.
                paymentRequest.mRequestNr = 100000000 + (int) (Math.random() * 899999999);

                // Stored before launching so that onActivityResult can match the returned request
                // code against mRequestNr.
                AppPaymentGoogleImpl.Instance.mCurrentRequest = paymentRequest;
                IntentSender is = pendingIntent.getIntentSender();
                activity.startIntentSenderForResult(is, paymentRequest.mRequestNr, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
            } else {
                String error = "Fehler im Bezahldienst!";
                // On a non-zero response no request is stored, so a new purchase can start, and
                // the callback gets a failed result with one of two fixed messages.
                switch (result) {
                    case 1://Der Benutzer hat den Kaufvorgang abgebrochen.
                    case 7://BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED für dieses Produkt
                    case 6://BILLING_RESPONSE_RESULT_ERROR tritt auf, wenn in Google Play ein schwerer Fehler bei der Transaktion aufgetreten ist.
                    case 4://BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE verweist auf mangelnde Verfügbarkeit des angeforderten Produkts
                        error = "Produkt wurde bereits gekauft!";//BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED 7
                        break;
                }
                paymentRequest.mPaymentFinished.OnPaymentFinished(AppPaymentResult.createAppPaymentResultFailed(this, paymentRequest.mTransactionId, error));
            }
        } catch (Exception ex) {
            // Rethrown to the runnable in startPayment, which turns it into a failed result.
            throw ex;
        }
    }

    @Override
    public void requestProductInfos(String[] productIds, IProductInfoReceived infoReceivedCb) throws Exception {
        // JSON keys read from each entry of DETAILS_LIST.
        final String ProductInfoPrice = "price";
        final String ProductInfoId = "productId";
        final String ProductInfoTitle = "title";
        final String ProductInfoDescription = "description";

        //normalize to lowercase for google play
        for (int i = 0; i < productIds.length; i++)
            productIds[i] = productIds[i].toLowerCase();

        // The loop above lowercased productIds in place, so the caller's array changes too; a null
        // entry throws before any service call.
        IInAppBillingService bill_service = AppPaymentGoogleImpl.Instance.mService;
        if (bill_service == null) throw new Exception("Error: Billing Service not available!");

        ArrayList skuList = new ArrayList<String>(Arrays.asList(productIds));
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        Bundle skuDetails = bill_service.getSkuDetails(3, MIDlet.getContext().getPackageName(), "inapp", querySkus);

        int result = skuDetails.getInt("RESPONSE_CODE");
        // Any non-zero response code throws, with the code appended to the message, and no
        // callback is made.
        if (result != 0) throw new Exception("Error: Product Info not available: " + result);

        ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
        ArrayList<AppPaymentProduct> products = new ArrayList<AppPaymentProduct>();
        // Each entry is a JSON object, and getString throws JSONException if a key is missing. Ids
        // are uppercased again, e.g. "map_pro" becomes "MAP_PRO", and the price string is kept as
        // returned.
        for (String thisResponse : responseList) {
            JSONObject object = new JSONObject(thisResponse);
            String id = object.getString(ProductInfoId).toUpperCase();
            String price = object.getString(ProductInfoPrice);
            String title = object.getString(ProductInfoTitle);
            String description = object.getString(ProductInfoDescription);
            products.add(new AppPaymentProduct(id, price, "", ""));
        }

        // The callback runs synchronously on the calling thread, with products in the service's
        // response order.
        infoReceivedCb.OnProductInfosReceived(products.toArray(new AppPaymentProduct[products.size()]));
    }

    @Override
    public boolean isRestoreSupported() {
        // This provider offers no restore, and startRestoreTransactions always throws.
        return false;
    }

    @Override
    public void startRestoreTransactions(IRestoredTransactionReceived transactionRestored) throws Exception {
        throw new Exception("restoreTransactions() - Not supported!");
    }

    /**
     * Fetches the owned in-app purchases and consumes each one by its purchaseToken. The item list
     * and the data list are read in parallel, so index i of one matches index i of the other. A
     * RemoteException or unparsable purchase data is printed and skipped, so consumption is best
     * effort and does not throw for these.
     */
    public void consumeProducts() {
        IInAppBillingService bill_service = AppPaymentGoogleImpl.Instance.mService;
        if (bill_service != null) {
            Bundle ownedItems = null;
            try {
                ownedItems = bill_service.getPurchases(3, MIDlet.getContext().getPackageName(), "inapp", null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            if (ownedItems != null) {
                int response = ownedItems.getInt("RESPONSE_CODE");
                if (response == 0) {
                    ArrayList<String> ownedSkus =
                            ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList<String> purchaseDataList =
                            ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                    for (int i = 0; i < purchaseDataList.size(); ++i) {
                        String purchaseData = purchaseDataList.get(i);
                        String sku = ownedSkus.get(i);

                        String purchaseToken;
                        JSONObject jo = null;
                        purchaseToken = null;
                        try {
                            jo = new JSONObject(purchaseData);
                            purchaseToken = jo.getString("purchaseToken");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (purchaseToken != null) {
                            try {
                                // The consume result overwrites response and is only logged; a
                                // failed consume is not retried.
                                response = bill_service.consumePurchase(3, MIDlet.getContext().getPackageName(), purchaseToken);
                                Log.println("Product " + sku + " consumed: " + response);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
    //endregion


    // ##################################################
    //region /// IAppPayment Android
    @Override
    public void init(Activity current_activity) {
        // Lifecycle and result calls go straight to the shared AppPaymentGoogleImpl singleton.
        AppPaymentGoogleImpl.Instance.init(current_activity);
    }

    @Override
    public void uninit(Activity current_activity) {
        AppPaymentGoogleImpl.Instance.uninit(current_activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppPaymentGoogleImpl.Instance.onActivityResult(requestCode, resultCode, data);
    }
    //endregion
}
