/*
 * Callback that receives all results of a restore request together in one array.
 */
package fendelor.license.paymentapp;

public interface IRestoredTransactionReceived {
    // ##################################################
    //region /// Methoden
    public void OnTransactionRestored(AppPaymentResult[] paymentResults);
    //endregion
}
