package shared.onyx.license.paymentapp;

public interface IRestoredTransactionReceived
	{
	/**
	 * All restored transactions arrive together as one array, not one call each.
	 */
	void OnTransactionRestored(AppPaymentResult[] appPaymentResults);
	}
