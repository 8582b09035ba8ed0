/*
 * Adds the Android activity hooks: init prepares the provider before use, uninit releases it, and
 * onActivityResult delivers purchase results.
 */
package fendelor.license.paymentapp;

import android.app.Activity;
import android.content.Intent;

interface IAppPaymentAndroid extends IAppPayment {
    // ##################################################
    //region /// Methoden
    void init(Activity current_activity);
    void uninit(Activity current_activity);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    //endregion
}
