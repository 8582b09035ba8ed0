/*
 * Base for application commands. Each holds its help info, its current and default visibility and
 * a free tag, while subclasses supply execute. The shared MenuCallbackToCommand turns a menu
 * selection into an execute call with no execution context, passes the command as its own argument
 * and logs any failure instead of rethrowing it.
 */
package shared.onyx.appcmd;

import fendelor.mainmenu.IMenuCallback;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IAppCommand;
import fendelor.util.Log;
import onyx.util.TriStateBoolean;
import fendelor.apps.common.AppCommandVisibility;

public abstract class AppCommand implements IAppCommand
{
  public static IMenuCallback MenuCallbackToCommand = new IMenuCallback()
  {
    public void onMenuItemSelected(Object obj)
    {
      try
      {
        if (obj instanceof IAppCommand)
        {
          IAppCommand appCmd = (IAppCommand) obj;
          // Commands started this way get a null execution context and must cope with it.
          appCmd.execute(null, appCmd);
        }
        else
        {
          Log.logErrorNoUi("#IMenuCallback.ToCommand - not an instance of IAppCommand " + obj);
        }
      }
      catch (Exception ex)
      {
        Log.logErrorNoUi("#IMenuCallback.ToCommand",ex);
      }
    }
  };

  private Object mTag;
  private HelpInfo mHelpInfo;
  private AppCommandVisibility mVisibility;
  private AppCommandVisibility mDefaultVisibility;
  
  public AppCommand(HelpInfo helpInfo,AppCommandVisibility visibility)
  {
    mHelpInfo = helpInfo;
    mVisibility = visibility;
    // helpInfo and its icon name are checked after being stored, so a bad value makes construction
    // fail; getName and getInfo still check for a null help info.
    if (helpInfo == null) {
      throw new RuntimeException("helpInfo must not be null!");
    }
    if (helpInfo.getIconName() == null) {
      throw new RuntimeException("iconName must not be null!");
    }
    // The visibility passed in is kept as the default, so a later setVisibility can be undone by
    // reading getDefaultVisibility.
    mDefaultVisibility = visibility;
  }

  public Object getTag()
  {
    return mTag;
  }

  public void setTag(Object tag)
  {
    mTag = tag;
  }

  public AppCommandVisibility getDefaultVisibility()
  {
    return mDefaultVisibility;
  }

  public AppCommandVisibility getVisibility()
  {
    return mVisibility;
  }

  public void setVisibility(AppCommandVisibility visibility)
  {
    mVisibility = visibility;
  }

  public HelpInfo getHelpInfo()
  {
    return mHelpInfo;
  }

  public TriStateBoolean isSelected()
  {
    return TriStateBoolean.NotSet;
  }

  public String getName()
  {
    String name = null;
    if (getHelpInfo() != null) {
      name = getHelpInfo().getName();
    }
    return name;
  }

  public String getInfo()
  {
    String info = null;
    if (getHelpInfo() != null) {
      info = getHelpInfo().getInfo();
    }
    return info;
  }

  public boolean canExecute()
  {
    return true;
  }

  public boolean isSupported()
  {
    return true;
  }

  public abstract Object execute(AppCommandExecutionContext execContext,IAppCommand appCmd) throws Exception;
}
