/*
 * One purchase request. The caller supplies the product id and the finish callback, and while
 * starting it the provider fills in itself, the transaction id and the request code.
 */
package fendelor.license.paymentapp;

public class AppPaymentRequest {
    // ##################################################
    //region /// Variablen
    public IAppPayment mPaymentProvider;
    /**
     * Request code used to match the activity result to this request.
     */
    public int mRequestNr;
    public String mTransactionId;
    //endregion


    // ##################################################
    //region /// Params / Results
    //Request
    public String mProductId;

    //Events
    public IPaymentFinished mPaymentFinished;

    //endregion


    // ##################################################
    //region /// ctor
    public AppPaymentRequest(String productId, IPaymentFinished paymentFinishd) {
        mProductId = productId;
        mPaymentFinished = paymentFinishd;
    }
    //endregion


    // ##################################################
    //region /// Properties
    public void verifyRequest() throws Exception {
        // Both fields are required; the Google provider calls this before starting and turns the
        // exception into a failed result.
        if (mPaymentFinished == null)
            throw new Exception("AppPaymentRequest.mPaymentFinished must not be null!");

        if (mProductId == null)
            throw new Exception("AppPaymentRequest.mProductId must not be null!");
    }
    //endregion

}
