/*
 * Static facade that forwards every payment call to one shared Android provider, created from
 * AndroidAppPaymentFactory when the class loads. The instance methods implement IAppPayment, and
 * the static init, uninit and onActivityResult carry the activity lifecycle, so callers never deal
 * with the concrete provider. Each call checks Instance for null first and then returns null or
 * false, or does nothing.
 */
package fendelor.license.paymentapp;

import android.app.Activity;
import android.content.Intent;

import fendelor.util.Log;

public class AppPayment implements IAppPayment {
    // ##################################################
    //region /// Instance
    public static IAppPaymentAndroid Instance = AndroidAppPaymentFactory.createAppPayment();
    //endregion


    // ##################################################
    //region /// IAppPayment
    @Override
    public AppPaymentProviderId getPaymentProviderId() {
        // Instance is public and not final, so other code can replace or clear it; every method
        // checks it again on each call.
        if (Instance != null)
            return Instance.getPaymentProviderId();
        else
            return null;
    }

    @Override
    public boolean isBillingSupported() {
        if (Instance != null)
            return Instance.isBillingSupported();
        else
            return false;
    }

    @Override
    public void requestProductInfos(String[] productIds, IProductInfoReceived infoReceivedCb) throws Exception {
        if (Instance != null)
            Instance.requestProductInfos(productIds, infoReceivedCb);
    }

    @Override
    public void startPayment(AppPaymentRequest paymentRequest) throws Exception {
        if (Instance != null)
            Instance.startPayment(paymentRequest);
    }

    @Override
    public boolean isRestoreSupported() {
        if (Instance != null)
            return Instance.isRestoreSupported();
        else
            return false;
    }

    @Override
    public void startRestoreTransactions(IRestoredTransactionReceived transactionRestored) throws Exception {
        if (Instance != null)
            Instance.startRestoreTransactions(transactionRestored);
    }
    //endregion


    // ##################################################
    //region /// Android Specific
    public static void init(Activity current_activity) {
        // The lifecycle hooks catch any exception from the provider and only log it through
        // Log.logErrorNoUi, so it does not reach the calling activity code.
        try {
            if (Instance != null)
                Instance.init(current_activity);
        } catch (Exception e) {
            Log.logErrorNoUi("AppPayment.init", e);
        }
    }

    public static void uninit(Activity current_activity) {
        try {
            if (Instance != null)
                Instance.uninit(current_activity);
        } catch (Exception e) {
            Log.logErrorNoUi("AppPayment.uninit", e);
        }
    }

    /**
     * The activity's own onActivityResult must forward here so that purchase results reach the
     * pending request.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (Instance != null)
                Instance.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Log.logErrorNoUi("AppPayment.onActivityResult", e);
        }
    }
    //endregion
}
