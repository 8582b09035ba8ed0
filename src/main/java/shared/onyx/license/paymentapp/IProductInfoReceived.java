package shared.onyx.license.paymentapp;

public interface IProductInfoReceived
	{
	/**
	 * Receives the product data for the ids passed to requestProductInfos.
	 */
	void OnProductInfosReceived(AppPaymentProduct[] appPaymentProduct);
	}
