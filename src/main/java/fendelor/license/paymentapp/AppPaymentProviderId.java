/*
 * Fixed set of payment provider ids. Each one registers itself by lowercase name in a static table
 * when constructed, so fromName can look them up case-insensitively.
 */
package fendelor.license.paymentapp;

import java.util.Hashtable;

public class AppPaymentProviderId {
    // ##################################################
    //region /// Static
    private static Hashtable mProviderIdsByName = new Hashtable();
    //endregion

    //region /// IPaymentProviderId
    public static AppPaymentProviderId Android = new AppPaymentProviderId("android", true);
    public static AppPaymentProviderId Samsung = new AppPaymentProviderId("samsung", true);
    public static AppPaymentProviderId Amazon = new AppPaymentProviderId("amazon", true);
    public static AppPaymentProviderId iPhone = new AppPaymentProviderId("iphone", true);
    /**
     * Shop is the only id with canPay false.
     */
    public static AppPaymentProviderId Shop = new AppPaymentProviderId("shop", false);
    //endregion


    // ##################################################
    //region /// data
    private String mName;
    private boolean mCanPay;
    //endregion


    // ##################################################
    //region /// ctor
    private AppPaymentProviderId(String name, boolean canPay) {
        mName = name;
        mCanPay = canPay;
        // mProviderIdsByName is declared above the constants, so it already exists when their
        // constructors run; declared below them, this put would throw.
        mProviderIdsByName.put(mName.toLowerCase(), this);
    }
    //endregion


    // ##################################################
    //region /// Properties
    public String getName() {
        return mName;
    }

    public boolean getCanPay() {
        return mCanPay;
    }
    //endregion


    // ##################################################
    //region /// Methoden
    public static AppPaymentProviderId fromName(String name) {
        // Returns null for a null or unknown name; e.g. "Android" is lowercased to "android" and
        // returns Android.
        if (name == null)
            return null;
        else
            return (AppPaymentProviderId) mProviderIdsByName.get(name.toLowerCase());
    }
    //endregion
}
