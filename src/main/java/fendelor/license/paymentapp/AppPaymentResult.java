/*
 * Outcome of one purchase, built by the success or failure factory or read back from a
 * MyHashtable. toHashtable and fromHashtable map the fields to fixed inapp.* keys, with booleans
 * stored as "true"/"false" strings, so a result can be written out and read back. The provider id
 * is kept by name and resolved again through AppPaymentProviderId.fromName.
 */
package fendelor.license.paymentapp;

import onyx.services.IUserInfoService;
import onyx.services.ServiceManager;
import onyx.services.UserInfo;

import fendelor.util.MyHashtable;
import shared.onyx.util.VectorNS;

public class AppPaymentResult {
    // ##################################################
    //region /// Constants
    public static final String HiddenError = "HiddenError";
    private static final String InAppError = "inapp.error";
    private static final String InAppSuccessful = "inapp.successful";
    public static final String InAppProviderId = "inapp.providerid";
    private static final String InAppProductId = "inapp.productid";
    private static final String InAppTransactionId = "inapp.transactionid";
    private static final String InAppCustomerName = "inapp.customername";
    private static final String InAppCustomerEmail = "inapp.customeremail";
    private static final String InAppIsRestored = "inapp.isrestored";

    /**
     * These are null markers; a null email makes toHashtable fall back to the first user info
     * email.
     */
    public static final String CustomerEmailNotAvailable = null;
    public static final String CustomerNameNotAvailable = null;
    //endregion


    // ##################################################
    //region /// Variablen
    public AppPaymentProviderId mPaymentProviderId;
    //endregion


    // ##################################################
    //region /// Params / Results
    //Result
    public boolean mSuccessfull;
    public String mErrorInfo;
    public String mProductId;
    public String mTransactionId;
    public String mCustomerEmail;
    public String mCustomerName;
    public boolean mIsRestored;
    //endregion


    // ##################################################
    //region /// ctor
    public static AppPaymentResult createAppPaymentResultSuccess(IAppPayment paymentProvider, String paymentProductId, String paymentTransactionId, String paymentCustomerEmail, String paymentCustomerName) {
        AppPaymentResult ret = new AppPaymentResult();
        // paymentProvider must be non-null, and only its provider id is kept; mIsRestored stays
        // false.
        ret.mPaymentProviderId = paymentProvider.getPaymentProviderId();
        ret.mSuccessfull = true;
        ret.mProductId = paymentProductId;
        ret.mTransactionId = paymentTransactionId;
        ret.mCustomerEmail = paymentCustomerEmail;
        ret.mCustomerName = paymentCustomerName;
        return ret;
    }

    /**
     * A failure keeps only the provider id, transaction id and error text; the product and
     * customer fields stay null.
     */
    public static AppPaymentResult createAppPaymentResultFailed(IAppPayment paymentProvider, String paymentTransactionId, String errorInfo) {
        AppPaymentResult ret = new AppPaymentResult();
        ret.mPaymentProviderId = paymentProvider.getPaymentProviderId();
        ret.mSuccessfull = false;
        ret.mTransactionId = paymentTransactionId;
        ret.mErrorInfo = errorInfo;
        return ret;
    }

    /**
     * Public constructor for reading a stored result; the no-argument constructor is private, so
     * new results go through the factories.
     */
    public AppPaymentResult(MyHashtable hash) {
        fromHashtable(hash);
    }

    private AppPaymentResult() {
    }
    //endregion


    // ##################################################
    //region /// Methoden
    public void toHashtable(MyHashtable hash) {
        hash.put(AppPaymentResult.InAppSuccessful, mSuccessfull ? "true" : "false");
        // mPaymentProviderId must be non-null here, or getName throws; fromHashtable leaves it
        // null when the stored name is unknown.
        hash.put(AppPaymentResult.InAppProviderId, mPaymentProviderId.getName());

        // Null fields are left out rather than written.
        if (mErrorInfo != null)
            hash.put(AppPaymentResult.InAppError, mErrorInfo);

        if (mProductId != null)
            hash.put(AppPaymentResult.InAppProductId, mProductId);

        if (mTransactionId != null)
            hash.put(AppPaymentResult.InAppTransactionId, mTransactionId);

        if (mCustomerName != null) {
            hash.put(AppPaymentResult.InAppCustomerName, mCustomerName);
        }

        //there are two possibilities for email: from provider or taken from user info settings
        if (mCustomerEmail != null && mCustomerEmail.trim().length() > 0) {
            hash.put(AppPaymentResult.InAppCustomerEmail, mCustomerEmail);
        } else {
            // Fallback when the result has no non-blank email: the first entry of the user info
            // service's list supplies it, provided both the service and a non-empty list exist.
            // The stored email can therefore differ from mCurrentRequest data, e.g. a null
            // mCustomerEmail is written as the user's address.
            IUserInfoService userInfoService = ServiceManager.me().getUserInfoService();
            if (userInfoService == null)
                ;
            else {
                VectorNS<UserInfo> userInfos = userInfoService.getUserInfos();
                if (userInfos == null || userInfos.size() <= 0)
                    ;
                else {
                    String email = userInfos.elementAt(0).getEmail();
                    if (email != null)
                        hash.put(AppPaymentResult.InAppCustomerEmail, email);
                }
            }
        }

        // Written even when false, unlike the optional string fields.
        hash.put(AppPaymentResult.InAppIsRestored, mIsRestored ? "true" : "false");
    }

    public void fromHashtable(MyHashtable hash) {
        // A provider name missing from AppPaymentProviderId's table gives null.
        mPaymentProviderId = AppPaymentProviderId.fromName(hash.getString(AppPaymentResult.InAppProviderId));

        mSuccessfull = hash.getBool(AppPaymentResult.InAppSuccessful);
        mErrorInfo = hash.getString(AppPaymentResult.InAppError);
        mProductId = hash.getString(AppPaymentResult.InAppProductId);
        mTransactionId = hash.getString(AppPaymentResult.InAppTransactionId);
        mCustomerEmail = hash.getString(AppPaymentResult.InAppCustomerEmail);
        mCustomerName = hash.getString(AppPaymentResult.InAppCustomerName);
        mIsRestored = hash.getBool(AppPaymentResult.InAppIsRestored);
    }
    //endregion


    // ##################################################
    //region /// Methoden

    @Override
    public String toString() {
        // Returns only the transaction id, which can be null.
        return this.mTransactionId;
    }
    //endregion
}
