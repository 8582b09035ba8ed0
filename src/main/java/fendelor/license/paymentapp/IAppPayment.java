/*
 * Platform-independent payment contract: checks for billing and restore support, product info
 * queries, and purchase or restore calls whose results come back through the given callbacks.
 */
package fendelor.license.paymentapp;

public interface IAppPayment {
    // ##################################################
    //region /// Methoden
    boolean isBillingSupported();
    AppPaymentProviderId getPaymentProviderId();
    void startPayment(AppPaymentRequest paymentRequest) throws Exception;
    void requestProductInfos(String[] productIds, IProductInfoReceived infoReceivedCb) throws Exception;
    boolean isRestoreSupported();
    void startRestoreTransactions(IRestoredTransactionReceived transactionRestored) throws Exception;
    //endregion
}
