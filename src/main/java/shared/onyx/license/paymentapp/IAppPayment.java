/*
 * Contract each payment provider implements: identify itself, report whether billing and restoring
 * are supported, fetch product details, start a payment and start restoring past transactions.
 * Results come back through the callback interfaces passed in, not as return values.
 */
package shared.onyx.license.paymentapp;
import fendelor.license.paymentapp.AppPaymentProviderId;
import fendelor.license.paymentapp.AppPaymentRequest;
import fendelor.license.paymentapp.IProductInfoReceived;
import fendelor.license.paymentapp.IRestoredTransactionReceived;

public interface IAppPayment
	{
	AppPaymentProviderId getPaymentProviderId();	

	boolean isBillingSupported();

	void requestProductInfos(String[] productIds, IProductInfoReceived productInfoReceived) throws Exception;
	
	void startPayment(AppPaymentRequest appPaymentRequest) throws Exception;
	
	boolean isRestoreSupported();
	
	void startRestoreTransactions(IRestoredTransactionReceived restoredTransactionReceived) throws Exception;
	}
