/*
 * Abstract GPS menu that offers connect, disconnect, watch and search entries depending on whether
 * GPS is connected. Each action runs through Executor as a UITask: init does the work, then show
 * reacts to the outcome through mErr. While a task runs, showProgress swaps the entries for a
 * waiting item, and mLockUI blocks both selections and menu rebuilds until show clears it. Only
 * the newest instance is kept in the static This. Location updates can pass fixes to the watch
 * dialog, close the menu once through hideOnce, or stop the provider and rebuild the menu.
 * Subclasses supply the GPS operations, listener registration and hide.
 */
package fendelor.gps;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import onyx.microedition.lcdui.RichList;

import fendelor.apps.common.IApplication;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import shared.onyx.location.ILocationListener;
import fendelor.location.LocationProvider;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.UITask;

public abstract class GpsManagementDialog extends RichList 
								implements CommandListener, ILocationListener
{	
	private static Command mBackCommand = GuiMaster.BACK_CMD;
	private static Command mSelCommand = new Command( StringTable.mSelect, Command.OK, 2 );

	/**
	 * Entry positions from the last rebuild. -1 means the entry is absent, so no selected index
	 * can match it.
	 */
	private int mConnectIdx = -1;
	private int mConnectEmuIdx = -1;
	private int mDisconnectIdx = -1;
	private int mSearchIdx = -1;
	private int mWatchIdx = -1;
	/**
	 * Set before a connect so the menu closes at most once: either when the connect task ends or
	 * on a later location update, whichever calls hideOnce first.
	 */
	private boolean mHideOnce = false;
	private boolean mLockUI = false;
	private IApplication mApp;
	private GpsWatchDialog mWatchDlg = null;

	private static GpsManagementDialog This = null;
	
	public GpsManagementDialog( IApplication app )
	{
		super( StringTable.mGpsManagementTitle, List.IMPLICIT );
		// Unregisters the previous instance's listener so only the newest dialog receives location
		// updates.
		if(This != null)
		{
			removeLocationListener( This.mGpsInfoListener );
		}
		This = this;
		mApp = app;
		addCommand( mBackCommand );
		setSelectCommand( mSelCommand );
		setCommandListener( this );
		// This is the listener that showDisplayable registers.
		mGpsInfoListener = this;
	}

	public static GpsManagementDialog getInstance()
	{
		return This;
	}
	
	/**
	 * Only drops the reference. Any listener the old instance registered is not removed here.
	 */
	public static void initStatic()
	{
		This = null;
	}
	
	public void showProgress()
	{
        deleteAll();
        append( StringTable.mWaiting, Icons.getDialogIcon( "hourglass.svg" ) );
		show( false );
		// The lock is set after show(false) because show does nothing while locked.
		mLockUI = true;
	}

	abstract public void GpsConnect() throws Exception;
	abstract public void GpsConnectEmu() throws Exception;
	abstract public void GpsDisconnect() throws Exception;
	abstract public void GpsSearchDevices() throws Exception;
	abstract public boolean isGpsConnected();

	public void commandAction( Command c, Displayable d )
	{
		if( c == mSelCommand )
		{
			// Selections made while an action runs are ignored, so a second action cannot start
			// before the first one finishes.
			if( !mLockUI )
			{
				int idx = getSelectedIndex();
				if( idx == mConnectIdx )
				{
					showProgress();
					enableHideOnce( true );
					Executor.exec( new UITask() {
						public void init() throws Exception 
						{							
							// The exception leaves init unchanged; show then reads mErr to detect
							// the failure.
							try{
								GpsConnect();
							}catch(Exception ex){
							  throw ex;
							}
						}
						public void show() {
							mLockUI = false;
							// Clears the lock and closes the menu if the hide-once flag is still
							// set. On failure the error is also logged.
							hideOnce();
							if( mErr != null ) 
							{
								Log.logError( StringTable.mError_0017, mErr );
							}
						}
					});

				}
				else
                if( idx == mDisconnectIdx )
                {
                    showProgress();
                    Executor.exec( new UITask() {
                        public void init() throws Exception 
                        {
                            GpsDisconnect();
                        }
                        public void show() {
                            mLockUI = false;
                            if( mErr == null )
                            {
                                // A successful disconnect closes the menu. On failure the error is
                                // logged and the waiting item stays in the list.
                                GpsManagementDialog.this.hide();
                            }
                            else
                            {
                            	Log.logError( StringTable.mError_0019, mErr );
                            }
                        }
                    }, ExecutorId.LOCATION_PROVIDER ); // use gps source thread to assure that disconnect comes after connect
                }
                else
                if( idx == mSearchIdx )
                {
                    showProgress();
                    
                    Executor.exec( new UITask() {
                        public void init() throws Exception 
                        {
                            GpsSearchDevices();
                        }
                        public void show() {
                            mLockUI = false;
                            if( mErr == null )
                            {
                                GpsManagementDialog.this.hide();
                            }
                            else
                            {
                            	// hideOnce closes the menu here only if an earlier connect left
                            	// the flag set.
                            	hideOnce();
                            	mErr.printStackTrace();
                                Log.logError( StringTable.mError_0020, mErr );
                            }
                        }
                    }, ExecutorId.LOCATION_PROVIDER ); // use gps source thread
                }
                else
                if( idx == mWatchIdx )
                {
                	if( mWatchDlg == null ) 
                	{
                		// Created once and reused. Its hide disables it and returns to this menu
                		// without a rebuild, and its enabled flag tells locationUpdated whether to
                		// forward fixes to it.
                		mWatchDlg = new GpsWatchDialog() {
                			
                			public void hide()
                			{
                				setEnabled( false );
                				GpsManagementDialog.This.show( false );
                			}
                			
                			public void showDisplayable()
                			{
                				setEnabled( true );
                				GuiMaster.getDefaultDisplay().setCurrent( this );
                			}
                		};
                	}
                    mWatchDlg.showDisplayable();
                }
			}
		}
        else
		{
			// Any command other than select, such as Back, hides the menu.
			hide();
		}
	}

	/**
	 * With update true the entries are rebuilt from isGpsConnected; with false the current list is
	 * only brought to the front. Nothing happens while locked. Example: when not connected,
	 * Connect is at 0 and Search at 1; when connected, Disconnect is at 0, Watch at 1 and Search
	 * at 2.
	 */
	private void show( boolean update )
	{
	    if( !mLockUI )
	    {
        	if( update )
        	{
        		deleteAll();
        		mConnectIdx = -1;
        		mConnectEmuIdx = -1;
        		mDisconnectIdx = -1;
        		mSearchIdx = -1;
        		if( !isGpsConnected())//when not connected
        		{
        			mConnectIdx = append( StringTable.mGpsConnect, Icons.getDialogIcon( "open_gps.svg" ) );
        		}
        		else//when already connected
        		{
        			mDisconnectIdx = append( StringTable.mGpsDisconnect, Icons.getDialogIcon( "close_gps.svg" ) );

        			mWatchIdx = append( StringTable.mGpsWatch, Icons.getDialogIcon( "gps.svg" ) );
        		}

        		mSearchIdx = append( StringTable.mGpsSearch, Icons.getDialogIcon( "search_gps.svg" ) );
        	}

        	GuiMaster.getDefaultDisplay().setCurrent( this );
	    }
    }
    
    public void showDisplayable()
    {
    	// A normal open clears the hide-once flag so a later location update does not close the
    	// menu right away.
    	enableHideOnce( false );
    	show( true );
    	addGpsInformationListener( mGpsInfoListener );
    }

    private void hideOnce()
    {
    	if( mHideOnce )
    	{
    		mHideOnce = false;
    		// The hide is queued with GuiMaster.callSerially instead of being run inline by
    		// whichever task or listener called hideOnce.
    		GuiMaster.callSerially( new Runnable() {
    			public void run(){ hide(); }
    		});
    	}
    }
    
    private void enableHideOnce(boolean f)
    {
    	mHideOnce = f;
    }
 
    abstract public void addGpsInformationListener( ILocationListener l );
    abstract public void removeLocationListener( ILocationListener l );
    abstract public void hide();

    /**
     * Set to this by the constructor.
     */
    protected ILocationListener mGpsInfoListener = null;

    public void locationUpdated( LocationProvider provider, ILocation gps_information )
    {
    	if( provider != null )
    	{
    		// In state 1, fixes go to the watch dialog only while it is enabled and the location
    		// is not null; otherwise the menu hides once. In state 3 the provider is stopped and
    		// the menu rebuilt, though the rebuild is skipped while locked.
    		switch ( provider.getState() )
    		{
    			case 1:
    				if ( mWatchDlg != null && mWatchDlg.isEnabled() && gps_information != null ) // watch dialog is in front; pass the location on
    				{
    					mWatchDlg.setLocation( gps_information );
    				}
    				else
    				{
    					hideOnce();
    				}
    				break;
    			case 2:
    				hideOnce();
    				break;
    			case 3:
    				provider.stop();
    				show( true );				
    				break;
    			default:
    				hideOnce();
    				break;
    		}
    	}
    }

    public int getPriority()
    {
    	return 1;
    }
}
