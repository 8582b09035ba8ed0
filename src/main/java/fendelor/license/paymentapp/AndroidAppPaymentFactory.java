/*
 * Supplies the Android payment provider, which is always a new Google Play implementation.
 */
package fendelor.license.paymentapp;

public class AndroidAppPaymentFactory {
    public static IAppPaymentAndroid createAppPayment() {
        return new AppPaymentGoogle();
    }
}
