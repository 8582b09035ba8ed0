/*
 * Provides two shared instances, Added and Removed, told apart only by reference identity.
 */
package onyx.microedition.lcdui;

public class WidgetStatus 
{
    public static final WidgetStatus Added = new WidgetStatus();
    public static final WidgetStatus Removed = new WidgetStatus();
    
    /**
     * Private, so code outside this class cannot create further instances.
     */
    private WidgetStatus()
    {
        
    }
}
