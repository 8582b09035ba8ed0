/*
 * Carries the product id and the completion callback into IAppPayment.startPayment; the request
 * number, provider and transaction id are public fields left for other code to fill.
 */
package shared.onyx.license.paymentapp;
import fendelor.license.paymentapp.IAppPayment;
import fendelor.license.paymentapp.IPaymentFinished;

public class AppPaymentRequest
	{
	/*instance*/
	public String mProductId;
	public IPaymentFinished mPaymentFinished;
	
	public int mRequestNr;
	public IAppPayment mPaymentProvider;
	public String mTransactionId;


	/** 
	 * Checks that the required fields are set
	 */
	public void verifyRequest() throws Exception
		{
		if (mPaymentFinished == null) throw new Exception("AppPaymentRequest.mPaymentFinished must not be null!");
		if (mProductId == null) throw new Exception("AppPaymentRequest.mProductId must not be null!");
		}
	
	// Construction
	
	public AppPaymentRequest(String productId, IPaymentFinished paymentFinished)
		{
		mProductId = productId;
		mPaymentFinished = paymentFinished;
		}
	
	}
