/*
 * Static helpers that find a registered command by its HelpInfo and can run it.
 */
package shared.onyx.appcmd;

import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IAppCommand;
import fendelor.apps.common.IAppCommandManager;

public final class AppCommandManagerUtil
{
    private AppCommandManagerUtil()
    {
    }
    
    public static IAppCommand findByHelpInfo(IAppCommandManager appCmdMgr,HelpInfo helpInfo)
    {
        IAppCommand[] appCmds = appCmdMgr.getAllAppCommands();
        for(IAppCommand appCmd : appCmds)
        {
            // Compares by identity, not equals, so the caller must pass the same HelpInfo instance
            // the command was built with; the first match wins.
            if(appCmd.getHelpInfo() == helpInfo)
            {
                return appCmd;
            }
        }
        
        return null;
    }
    
    public static IAppCommand executeByHelpInfo(IAppCommandManager appCmdMgr,HelpInfo helpInfo,AppCommandExecutionContext execContext) throws Exception
    {
        IAppCommand appCmd = AppCommandManagerUtil.findByHelpInfo(appCmdMgr, helpInfo);
        // When nothing matches, nothing runs and null is returned; the execute result is dropped
        // and its exceptions propagate.
        if(appCmd != null)
        {
            appCmd.execute(execContext,appCmd);
        }
        return appCmd;
    }
}
