/*
 * Callback that receives the products found by a product info query.
 */
package fendelor.license.paymentapp;

public interface IProductInfoReceived {
    void OnProductInfosReceived(AppPaymentProduct[] products);
}
