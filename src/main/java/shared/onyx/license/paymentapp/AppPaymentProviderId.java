/*
 * Fixed set of payment provider identities, each with a name and a flag for whether it can take
 * payments. Each static instance registers itself under its lower-cased name while being
 * constructed, and fromName looks names up case-insensitively.
 */
package shared.onyx.license.paymentapp;

import java.util.Hashtable;

public class AppPaymentProviderId
	{
	/**
	 * Must stay declared above the instances: static fields initialise in order, so a later table
	 * would still be null when the constructors register into it.
	 */
	private static Hashtable mProviderIdsByName = new Hashtable();
	
	// Types
	public static AppPaymentProviderId Android = new AppPaymentProviderId("android", true);
    public static AppPaymentProviderId Samsung = new AppPaymentProviderId("samsung", true);
    public static AppPaymentProviderId Amazon = new AppPaymentProviderId("amazon", true);
    public static AppPaymentProviderId iPhone = new AppPaymentProviderId("iphone", true);
    /**
     * The only provider whose canPay flag is false.
     */
    public static AppPaymentProviderId Shop = new AppPaymentProviderId("shop", false);
	
    private String mName;
    private boolean mCanPay;
    
	private AppPaymentProviderId(String name, boolean canPay)
		{
		mName = name;
		mCanPay = canPay;
		mProviderIdsByName.put(name.toLowerCase(), this);
		}
	
	public String getName()
		{
		return mName;
		}

	public boolean getCanPay()
		{
		return mCanPay;
		}
	
    public static AppPaymentProviderId fromName(String name)
	    {
	    // A null or unregistered name yields null.
	    if (name == null) return null;
	    return (AppPaymentProviderId) mProviderIdsByName.get(name.toLowerCase());
	    }
    

	}
