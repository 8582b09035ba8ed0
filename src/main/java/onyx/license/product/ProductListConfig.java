package onyx.license.product;

/**
 * Compile-time constant, so classes using it inline the value when compiled.
 */
public class ProductListConfig
{
	/**
	 * Whether to show a dialog asking the user before starting a payment.
	 */
	public static final boolean AskBeforeStartingPayment = true;
}
