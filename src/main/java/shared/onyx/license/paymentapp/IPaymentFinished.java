package shared.onyx.license.paymentapp;
import fendelor.license.paymentapp.AppPaymentResult;

/**
 * Callback that receives the result of one payment started through a provider.
 */
public interface IPaymentFinished
	{
	void OnPaymentFinished(AppPaymentResult paymentResult);
	}
