/*
 * Plain holder for one product's id, price, title and description as set by a provider's product
 * query.
 */
package fendelor.license.paymentapp;

public class AppPaymentProduct {
    public String mProductId;
    public String mPrice;
    public String mTitle;
    public String mDescription;

    public AppPaymentProduct(String id, String price, String title, String description) {
        this.mProductId = id;
        this.mPrice = price;
        this.mTitle = title;
        this.mDescription = description;
    }
}
