/*
 * Holds, without setters, the two values passed to a command's execute: the application context
 * and any object the caller supplies.
 */
package shared.onyx.appcmd;

public class AppCommandExecutionContext
{
    private IApplicationContext applicationContext;
    private Object context;

    public AppCommandExecutionContext(IApplicationContext appContext,Object context)
    {
        this.applicationContext = appContext;
        this.context = context;
    }

    public IApplicationContext getApplicationContext()
    {
        return this.applicationContext;
    }
    
    public Object getContext()
    {
        return this.context;
    }
}
