/*
 * Callback that receives the final success or failure result of one purchase.
 */
package fendelor.license.paymentapp;

public interface IPaymentFinished {
    public void OnPaymentFinished(AppPaymentResult paymentResult);
}
