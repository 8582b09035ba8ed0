/*
 * Lazily creates one shared AppPayment; initStatic drops it so that the next getPayment builds a
 * fresh one.
 */
package fendelor.license.paymentapp;

public class AppPaymentManager {
    private static IAppPayment mAppPayment;

    public static IAppPayment getPayment() {
        if (mAppPayment == null)
            mAppPayment = new AppPayment();

        return mAppPayment;
    }

    public static void initStatic() {
        mAppPayment = null;
    }

    private AppPaymentManager() {
    }
}
