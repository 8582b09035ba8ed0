/*
 * Offers six hidden commands for a 3D map layer: three display modes, a peak finder and two zoom
 * levels. Each command calls a switch method that forwards to setMode or openZoom on the layer. It
 * then records itself in mLastCommand, which canExecute reads to disable the command that was just
 * run. Only shadow mode shows the sun time widget, which is created on first use and feeds the
 * chosen time back to the layer. Every other mode, and resetOperations, hides the widget.
 */
package fendelor.map;

import fendelor.apps.common.AppCommand;
import fendelor.apps.common.AppCommandVisibility;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IAppCommand;
import fendelor.gui.widget.SunTimeChoice;
import fendelor.util.Log;

class MapLayer3D_Options implements IMapLayerOptions {

    /**
     * All six commands share this field, so running any one of them, including a zoom, makes every
     * other command executable again.
     */
    private AppCommand mLastCommand;
    
    public MapLayer3D_Options(MapLayer3D mapLayer) {
        mMapLayer = mapLayer;
    }

    public IAppCommand[] getOperations() {
        return new IAppCommand[] { CmdSwitchToNormal, CmdSwitchToSlope, CmdSwitchToShadow, CmdSwitchToPeakFinder, 
                CmdSwitchZoom1x, CmdSwitchZoom3x };
    }
    
    private MapLayer3D mMapLayer;

    private SunTimeChoice mSunTimeChoice = null;

    private AppCommand CmdSwitchToNormal = new AppCommand(HelpInfo.Help3dOperations_SwitchToNormal, 
                AppCommandVisibility.Hidden) {
         public Object execute(IAppCommand cmd) throws Exception {
             switchToNormal();
             mLastCommand = this;
             return null;
         }

        /* (non-Javadoc)
         * @see fendelor.apps.common.AppCommand#canExecute()
         */
         public boolean canExecute() {
             // Unlike the others, this command also stays unavailable while mLastCommand is null,
             // which is before any command has run.
             return mLastCommand != null && mLastCommand != this;
         }
    };

    private AppCommand CmdSwitchToSlope = new AppCommand(HelpInfo.Help3dOperations_SwitchToSlope, 
            AppCommandVisibility.Hidden) {
         public Object execute(IAppCommand cmd) throws Exception {
             switchToSlope();
             mLastCommand = this;
             return null;
         }

         /* (non-Javadoc)
          * @see fendelor.apps.common.AppCommand#canExecute()
          */
         public boolean canExecute() {
              return mLastCommand != this;
         }
    };

    private AppCommand CmdSwitchToShadow = new AppCommand(HelpInfo.Help3dOperations_SwitchToShadow, 
            AppCommandVisibility.Hidden) {
         public Object execute(IAppCommand cmd) throws Exception {
             switchToShadow();
             mLastCommand = this;
             return null;
         }

         /* (non-Javadoc)
          * @see fendelor.apps.common.AppCommand#canExecute()
          */
         public boolean canExecute() {
              return mLastCommand != this;
         }
    };

    private AppCommand CmdSwitchToPeakFinder = new AppCommand(HelpInfo.Help3dOperations_SwitchToPeakFinder, 
            AppCommandVisibility.Hidden) {
         public Object execute(IAppCommand cmd) throws Exception {
             switchToPeakFinder();
             mLastCommand = this;
             return null;
         }

         /* (non-Javadoc)
          * @see fendelor.apps.common.AppCommand#canExecute()
          */
         public boolean canExecute() {
              return mLastCommand != this;
         }
    };

    /**
     * Switch to the first zoom level.
     */
    private AppCommand CmdSwitchZoom1x = new AppCommand(HelpInfo.Help3dOperations_SwitchZoom1x, 
            AppCommandVisibility.Hidden) {
         // Zoom indices go straight to openZoom: the 1x command passes 0 and the 3x command passes
         // 1.
         public Object execute(IAppCommand cmd) throws Exception {
             switchZoom(0);
             mLastCommand = this;
             return null;
         }

         /* (non-Javadoc)
          * @see fendelor.apps.common.AppCommand#canExecute()
          */
         public boolean canExecute() {
              return mLastCommand != this;
         }
    };

    /**
     * Switch to the second zoom level.
     */
    private AppCommand CmdSwitchZoom3x = new AppCommand(HelpInfo.Help3dOperations_SwitchZoom2x, 
            AppCommandVisibility.Hidden) {
         public Object execute(IAppCommand cmd) throws Exception {
             switchZoom(1);
             mLastCommand = this;
             return null;
         }

         /* (non-Javadoc)
          * @see fendelor.apps.common.AppCommand#canExecute()
          */
         public boolean canExecute() {
              return mLastCommand != this;
         }
    };

    /**
     * The three display modes each set mode 1 to 0 first and then set mode 1000 to 0, 1 or 2. The
     * peak finder instead sets mode 1 to 2 and leaves mode 1000 as it was.
     */
    public void switchToNormal() {
        hideSunTimeChoice();
        mMapLayer.setMode(1, 0);
        mMapLayer.setMode(1000, 0);
    }

    public void switchToSlope() {
        hideSunTimeChoice();
        mMapLayer.setMode(1, 0);
        mMapLayer.setMode(1000, 1);
    }

    public void switchToShadow() {
        showSunTimeChoice();
        mMapLayer.setMode(1, 0);
        mMapLayer.setMode(1000, 2);
    }

    public void switchToPeakFinder() {
        hideSunTimeChoice();
        mMapLayer.setMode(1, 2);
    }

    /**
     * Switches the zoom level.
     * 
     * @param x The zoom index.
     */
    public void switchZoom(int x) {
        mMapLayer.openZoom(x);
    }

    private SunTimeChoice getSunTimeChoice() {
        if (mSunTimeChoice == null) {
            // The widget is built once and then reused. Its date and time events go to
            // setDateTimeUTC, and any failure there is logged rather than thrown back to the
            // widget.
            mSunTimeChoice = new SunTimeChoice() {
                public void processDateTimeEvent(int year, int month, int day, int hour, int minute) {
                    try {
                        mMapLayer.setDateTimeUTC(year, month, day, hour, minute);
                    } catch (Exception e) {
                        Log.logErrorNoUi("#processDateTimeEvent", e);
                    }
                }
            };
        }
        return mSunTimeChoice;
    }

    private void showSunTimeChoice() {
        SunTimeChoice stc = getSunTimeChoice();
        stc.addWidget();
        stc.showWidget();
    }

    private void hideSunTimeChoice() {
        // There is nothing to hide if shadow mode was never selected, since the widget only exists
        // after its first use.
        if (mSunTimeChoice != null) {
            mSunTimeChoice.hideWidget();
        }
    }

    /* (non-Javadoc)
     * @see fendelor.map.IMapLayerOptions#canSwitchCategories()
     */
    public boolean canSwitchCategories() {
        return false;
    }

    public void resetOperations() {
        hideSunTimeChoice();
    }
    
}
