/*
 * Provides the map layer's hidden option commands, each of which switches the layer's map mode by
 * calling setMode with a mode number from 0 to 3. Every command records itself in mLastCommand
 * when it runs, and canExecute reads that field so the command last run is disabled. getOperations
 * hands out the normal, hiking and street commands.
 */
package fendelor.map;

import fendelor.apps.common.AppCommand;
import fendelor.apps.common.AppCommandVisibility;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IAppCommand;

class MapLayerVTM_Options implements IMapLayerOptions
{
    /**
     * This holds the command that ran last, and is null before any switch; all four canExecute
     * checks read it.
     */
    private AppCommand mLastCommand;
    private AppCommand CmdSwitchToNormal = new AppCommand(HelpInfo.HelpVTMOperations_SwitchToNormal, AppCommandVisibility.Hidden) 
    {
        @Override
        public Object execute(IAppCommand cmd) throws Exception
        {
            switchToNormal();
            mLastCommand = this;
            return null;
        }
        
        @Override
        public boolean canExecute()
        {
            // Switching to normal stays disabled until some other switch command has run, and
            // again right after itself.
            return mLastCommand != null && mLastCommand != this;
        }
    };
    
    private AppCommand CmdSwitchToHiking = new AppCommand(HelpInfo.HelpVTMOperations_SwitchToHiking, AppCommandVisibility.Hidden) 
    {
        @Override
        public Object execute(IAppCommand cmd) throws Exception
        {
            switchToHiking();
            mLastCommand = this;
            return null;
        }
        
        @Override
        public boolean canExecute()
        {
            // Hiking is executable at any time except directly after it has run.
            return mLastCommand != this;
        }
    };

    private AppCommand CmdSwitchToStreet = new AppCommand(HelpInfo.HelpVTMOperations_SwitchToStreet, AppCommandVisibility.Hidden) 
    {
        @Override
        public Object execute(IAppCommand cmd) throws Exception
        {
            switchToStreet();
            mLastCommand = this;
            return null;
        }
        
        @Override
        public boolean canExecute()
        {
            return mLastCommand != this;
        }
    };
   
    private AppCommand CmdSwitchToOSMA = new AppCommand(HelpInfo.HelpVTMOperations_SwitchToOSMA, AppCommandVisibility.Hidden) 
    {
        @Override
        public Object execute(IAppCommand cmd) throws Exception
        {
            switchToOSMA();
            mLastCommand = this;
            return null;
        }
        
        @Override
        public boolean canExecute()
        {
            return mLastCommand != this;
        }
    };
   
    private MapLayerVTM mMapLayer;
    
    public MapLayerVTM_Options(MapLayerVTM mapLayer) 
    {
        mMapLayer = mapLayer;
    }
    
    @Override
    public IAppCommand[] getOperations()
    {
        return new IAppCommand[]{
                CmdSwitchToNormal,
                CmdSwitchToHiking,
                CmdSwitchToStreet,
        };
    }
    
    public void switchToNormal()
    {
        // All four switches pass the same first argument, 1000; only the second value, 0 to 3,
        // selects the mode.
        mMapLayer.setMode(1000, 0);
    }

    public void switchToHiking()
    {
        mMapLayer.setMode(1000, 1);
    }
    public void switchToStreet()
    {
        mMapLayer.setMode(1000, 2);
    }

    public void switchToOSMA()
    {
        mMapLayer.setMode(1000, 3);
    }
    
    @Override
    public void resetOperations()
    {
        //no special reset operations
    }

    @Override
    public boolean canSwitchCategories()
    {
        return true;
    }
}
