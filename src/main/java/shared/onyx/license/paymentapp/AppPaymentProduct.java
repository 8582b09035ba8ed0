/*
 * Plain data holder for one product a payment provider reports: id, price, title and description,
 * all as strings.
 */
package shared.onyx.license.paymentapp;

public class AppPaymentProduct
	{
	public String mProductId;
	public String mPrice;
	public String mTitle;
	public String mDescription;
	
	public AppPaymentProduct(String productId, String price, String title, String description)
		{
		super();
		mProductId = productId;
		mPrice = price;
		mTitle = title;
		mDescription = description;
		}
	}
