package shared.onyx.license.paymentapp;
import fendelor.license.paymentapp.AppPaymentProduct;

/**
 * Callback that receives the product details a provider returns for a lookup.
 */
public interface IProductInfoReceived
	{
	void OnProductInfosReceived(AppPaymentProduct[] appPaymentProduct);
	}
