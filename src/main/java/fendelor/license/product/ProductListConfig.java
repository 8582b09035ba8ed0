package fendelor.license.product;

/**
 * A constant flag is inlined where read, so changing it means rebuilding those classes.
 */
public class ProductListConfig
{
   // true => please ask before starting a payment
   // false => start paying without asking
   public static final boolean AskBeforeStartingPayment = true;
}
