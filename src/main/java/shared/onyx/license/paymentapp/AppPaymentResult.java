/*
 * Outcome of one in-app purchase or restored transaction, made through success and failure
 * factories or rebuilt from a property table. toHashtable flattens the fields into "inapp.*"
 * string keys and fromHashtable reads the same keys back, so a result can travel inside a license
 * request's properties. The private constructor is used only by the factories, and the public one
 * rebuilds from a table.
 */
package shared.onyx.license.paymentapp;

import onyx.services.IUserInfoService;
import onyx.services.UserInfo;
import fendelor.util.MyHashtable;
import shared.onyx.util.VectorNS;

public class AppPaymentResult
	{
	/**
	 * These constants are null, so passing them leaves the field unset and toHashtable skips
	 * writing it.
	 */
	public static final String CustomerEmailNotAvailable = null;
	public static final String CustomerNameNotAvailable = null;
	public static final String HiddenError = "HiddenError";
	
	// Hashtable keys
	private static final String InAppProductId = "inapp.productid";
	private static final String InAppError = "inapp.error";
	private static final String InAppSuccessful = "inapp.successful";
	private static final String InAppTransactionId = "inapp.transactionid";
	private static final String InAppCustomerEmail = "inapp.customeremail";
	private static final String InAppCustomerName = "inapp.customername";
	private static final String InAppIsRestored = "inapp.isrestored";
	/**
	 * Public because ApemapLicenseRequest tests this key to decide whether a stored result exists.
	 */
	public static final String InAppProviderId = "inapp.providerid";
	
	// Values
	public AppPaymentProviderId mPaymentProviderId; // remark: Hashtable key LowerCase
	public String mProductId;
	public boolean mSuccessfull;	
	public String mErrorInfo;
	public String mTransactionId;
	public String mCustomerEmail;
	public String mCustomerName;
	public boolean mIsRestored;
	
	// Create
	public static AppPaymentResult createAppPaymentResultSuccess(IAppPayment provider, String productId, String transactionId, String customerEmail, String customerName)
		{
		AppPaymentResult result = new AppPaymentResult();
		// Requires a non-null provider, because its id is read directly; mIsRestored is not set
		// here and stays false.
		result.mPaymentProviderId = provider.getPaymentProviderId();
		result.mSuccessfull = true;
		result.mProductId = productId;
		result.mTransactionId = transactionId;
		result.mCustomerEmail = customerEmail; 
		result.mCustomerName = customerName;
		return result;
		}
	
	public static AppPaymentResult createAppPaymentResultFailed(IAppPayment provider, String transactionId, String errorInfo)
		{
		AppPaymentResult result = new AppPaymentResult();
		result.mPaymentProviderId = provider.getPaymentProviderId();
		result.mSuccessfull = false;
		result.mTransactionId = transactionId;
		result.mErrorInfo = errorInfo;
		return result;
		}
	
	// Hashtable handling
	
	public void toHashtable(IUserInfoService IUserInfoService, MyHashtable hashtable)
		{
		hashtable.put(InAppSuccessful, (mSuccessfull ? "true" : "false"));
		// Requires a non-null provider id; the success, provider and restored keys are written on
		// every call.
		hashtable.put(InAppProviderId, mPaymentProviderId.getName());
		
		// Optional fields are written only when non-null, so a reused table keeps any older value
		// under a key that this result leaves out.
		if (mErrorInfo != null) hashtable.put(InAppError, mErrorInfo);
		if (mProductId != null) hashtable.put(InAppProductId, mProductId);
		if (mTransactionId != null) hashtable.put(InAppTransactionId, mTransactionId);
		if (mCustomerName != null) hashtable.put(InAppCustomerName, mCustomerName);
		
		// A blank email such as "  " counts as missing and falls back to the email of the first
		// user the service returns, if there is one.
		if (mCustomerEmail != null && mCustomerEmail.trim().length() > 0)
			hashtable.put(InAppCustomerEmail, mCustomerEmail);
		else if (IUserInfoService != null)
			{
			// When we have no email we take it from the first user of the user info service (if any)
			VectorNS<UserInfo> userInfos = IUserInfoService.getUserInfos();
			if (userInfos != null && userInfos.size() > 0)
				{
				String email = userInfos.elementAt(0).getEmail();
				if (email != null) hashtable.put(InAppCustomerEmail, email);
				}
			}
		hashtable.put(InAppIsRestored, (mIsRestored ? "true" : "false"));
		}
	
	public void fromHashtable(MyHashtable hashtable)
		{
		// Lookup ignores case, and a name that is not registered gives a null provider id.
		mPaymentProviderId = AppPaymentProviderId.fromName(hashtable.getString(InAppProviderId)); // Remark: PaymentProviderId is CaseInsensitive
		mSuccessfull = hashtable.getBool(InAppSuccessful);
		
		mErrorInfo = hashtable.getString(InAppError);
		mProductId = hashtable.getString(InAppProductId);
		mTransactionId = hashtable.getString(InAppTransactionId);
		mCustomerEmail = hashtable.getString(InAppCustomerEmail);
		mCustomerName = hashtable.getString(InAppCustomerName);
		mIsRestored = hashtable.getBool(InAppIsRestored);
		}
	
	// Construction
	public AppPaymentResult(MyHashtable hashtable)
		{
		fromHashtable(hashtable);
		}
	
	private AppPaymentResult()
		{
		}

    /**
     * Returns only the transaction id, which is null when the result was created without one.
     */
    @Override
    public String toString()
	    {
	    return mTransactionId;
	    }
	}
