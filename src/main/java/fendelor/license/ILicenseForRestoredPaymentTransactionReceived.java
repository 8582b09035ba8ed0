/*
 * Single-method callback that takes three strings and is meant for a license received for a
 * restored payment transaction.
 */
package fendelor.license;

public interface ILicenseForRestoredPaymentTransactionReceived {
    void OnLicenseForRestoredPaymentTransactionReceived(String str, String str2, String str3);
}
