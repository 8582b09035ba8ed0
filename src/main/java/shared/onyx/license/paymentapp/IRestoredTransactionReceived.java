package shared.onyx.license.paymentapp;
import fendelor.license.paymentapp.AppPaymentResult;

/**
 * Callback that receives all results when past transactions are restored.
 */
public interface IRestoredTransactionReceived
	{
	void OnTransactionRestored(AppPaymentResult[] appPaymentResults);
	}
