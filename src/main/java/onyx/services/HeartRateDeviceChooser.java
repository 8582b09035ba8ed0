/*
 * Finds heart rate devices through the services from ServiceManager, in two ways.
 * chooseHeartRateDevice shows a popup form, scans with the first service and adds a button per
 * named device. It rescans after each finished round until the user picks a device or goes back,
 * and the pick goes to the listener together with the scanning service. connectToHeartRateDevice
 * instead starts a HeartRateDeviceSearcher that scans for one device name, optionally until a
 * deadline, and reports the first match. Most scan starts and stops, and the form changes, are
 * posted through GuiMaster.callSerially so they run one after another.
 */
package onyx.services;

import java.util.Date;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.Ticker;

import onyx.microedition.lcdui.SimpleButton;
import onyx.microedition.lcdui.VisualisationMode;

import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.util.Log;
import shared.onyx.util.VectorNS;

public class HeartRateDeviceChooser implements IHeartRateReceiver, ItemStateListener, CommandListener
{
	IHeartRateService[] mHeartRateServices;
	IHeartRateDeviceChooserListener mListener;
	private ChoiceGroup mServiceChoice;
	private Form mChooserForm;

	private boolean mContinueScan;

	private IHeartRateService mCurrentService;

	private Displayable mPreviousDisplayable;
	
	private Command mCancelCommand;

    /**
     * Choices already shown as buttons, so a device reported again in a later round is not added
     * twice; cleared whenever the buttons are.
     */
    private VectorNS<Object> mFoundDevices = new VectorNS<Object>();

	String[] mServiceNames;

	private void initializeServices()
	{
		// Services are fetched once; later calls reuse the same array.
		if (mHeartRateServices == null)
		{
			mHeartRateServices = ServiceManager.me().getHeartRateServices();
			String[] serviceNames = new String[mHeartRateServices.length];
			for (int i = 0; i < mHeartRateServices.length; ++i) 
			{
				Log.println("["+i+"] "+mHeartRateServices[i].getName());
				serviceNames[i] = mHeartRateServices[i].getName();
			}
		}
	}

	public void chooseHeartRateDevice(
			IHeartRateDeviceChooserListener listener)
	{
		mListener = listener;
		mPreviousDisplayable = GuiMaster.getDefaultDisplay().getCurrent();
		// Cleared on selection or Back; while it is set, each finished scan round starts another.
		mContinueScan = true;

		initializeServices();

		mChooserForm = new Form(
				StringTable.mHeartRateBtLe_SearchForDevices, VisualisationMode.DisplayAsPopup);
		mChooserForm.setItemStateListener(this);
		mChooserForm.setCommandListener(this);
		
		mCancelCommand = new Command(StringTable.mBack, Command.BACK, 0);
		mChooserForm.addCommand(mCancelCommand);
		
		mChooserForm.setTicker(new Ticker(StringTable.mHeartRateBtLe_SearchForDevices));
		
		mChooserForm.showDisplayable(null);
		
		// With no services the form is shown, but no scan starts.
		if (mHeartRateServices.length > 0)
		{
			startScanWithService(mHeartRateServices[0], true);
		}
	}
	
	public void connectToHeartRateDevice(String deviceName, IHeartRateDeviceChooserListener listener, long timeout)
	{
		initializeServices();
		
		if (timeout > 0)
		{
			// A positive timeout becomes an absolute deadline, so 30000 ms becomes now plus 30000;
			// zero or less means searching without a deadline.
			timeout += new Date().getTime();
		}
		
		if (mHeartRateServices.length > 0)
		{
			// Only the first service is searched, and no reference to the searcher is kept.
			HeartRateDeviceSearcher heartRateDeviceSearcher = 
					new HeartRateDeviceSearcher(mHeartRateServices[0], deviceName, timeout, listener);
			
			heartRateDeviceSearcher.startSearch();
		}
	}
	
	private class HeartRateDeviceSearcher implements IHeartRateReceiver
	{
		private IHeartRateDeviceChooserListener mListener;
		private String mDeviceName;
		private long mTimeout;
		private long mStartScanTime;
		private IHeartRateService mService;
		private boolean mFound;
		
		public HeartRateDeviceSearcher(IHeartRateService service, String deviceName,
				long timeout, IHeartRateDeviceChooserListener listener)
		{
			mListener = listener;
			mDeviceName = deviceName;
			mTimeout = timeout;
			mService = service;
		}
		
		public void startSearch()
		{
            // Captured because this inside the Runnable would name the Runnable, not the searcher.
            final HeartRateDeviceSearcher searcher = this;
			GuiMaster.callSerially
			(
				new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// Stops any receive still running on the service before the new scan.
							stopSearch();
							
							mService.startScan(searcher, 0);
							mStartScanTime = new Date().getTime();
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}
				}
			);
		}
		
		public void stopSearch()
		{
			try
			{
				if (mService != null)
				{
					mService.stopReceive();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		@Override
		public void onHeartRateSampleReceived(long estTimestamp, int heartRate)
		{
			// Nothing to do
		}

		@Override
		public void onHeartRateStateChanged(int heartRateState, String errorMessage)
		{
			// Nothing to do
		}

		@Override
		public void onHeartRateAddingChoice(final IHeartRateChoice choice,
				boolean isFinished) 
		{
			// mFound makes the listener hear about only the first match, even if more matching
			// choices arrive after stopSearch().
			if (choice != null && mDeviceName.equals(choice.getName()))
			{
				stopSearch();
				if (!mFound)
				{
					mFound = true;
					mListener.onHeartRateDeviceSelected(mService, choice);
				}
				return;
			}
			
			// After a round without a match, the search continues through startReceive until the
			// deadline; once the deadline has passed, the search just ends and the listener is not
			// called.
			if (isFinished && !mFound)
			{
				long now = new Date().getTime();
				if (mTimeout > 0 && now >= mTimeout)
				// Search timeout exceeded
				{
					// Nothing to do
				}
				else
				// Continue the search
				{
					try
					{
						mService.startReceive(this, null, 0);
					}
					catch (Exception ex)
					{
						// Nothing to do
					}
				}
			}
		}		
	}

	private void stopScanImpl(boolean clearGui)
	{
		try 
		{
			if (mCurrentService != null) mCurrentService.stopReceive();
			
			if (clearGui)
			{
				mFoundDevices.clear();
				
				// Deleting shifts later items down, so i is stepped back to check the same index
				// again: with buttons at 1 and 2, deleting 1 moves the other button to 1, which is
				// checked next.
				for (int i=0; i < mChooserForm.size(); ++i)
				{
					Item item = mChooserForm.get(i);
					if (item instanceof SimpleButton)
					{
						mChooserForm.delete(i);
						--i;
					}
				}
			}
			
		} 
		catch (Exception ex) 
		{
		    ex.printStackTrace();
		} 
	}
	
	private void stopScan(final boolean clearGui)
	{
		GuiMaster.callSerially
		(
			new Runnable()
			{
				@Override
				public void run()
				{
					stopScanImpl(clearGui);
				}
			}
		);		
	}
	
	private void startScanWithService(final IHeartRateService service, final boolean clearGui,
			final IHeartRateReceiver receiver)
	{
		GuiMaster.callSerially
		(
			new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// Runs on the GUI thread, so stopping the old scan, clearing the form and
						// switching services cannot interleave with the button callbacks.
						stopScanImpl(clearGui);

						mCurrentService = service;
						mCurrentService.startScan(receiver, 0);						
					} 
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
		);
	}
	
	private void startScanWithService(final IHeartRateService service,
			final boolean clearGui)
	{
		startScanWithService(service, clearGui, this);
	}
	
	@Override
	public void onHeartRateStateChanged(int heartRateState,
			String errMsg) 
	{
        // 4: Bluetooth is switched off
        if (heartRateState == 4){
            if (mChooserForm != null) {
                mChooserForm.hideDisplayable();
            }
            AlertBox.showInfo(StringTable.mAttention, StringTable.mBluetoothNotEnabledMessage);
        }
	}

	@Override
	public void onHeartRateSampleReceived(long estTimestamp, int heartRate) {}

	public void onHeartRateDeviceSelected(IHeartRateChoice choice)
	{
		// The scan is stopped before the listener is told, since the listener may connect the
		// device on the same service; then the form is hidden.
		mContinueScan = false;
		stopScanImpl(false);
		mListener.onHeartRateDeviceSelected(mCurrentService, choice);
		
		if (mChooserForm != null)
		{
			mChooserForm.hideDisplayable();
		}
	}

	@Override
	public void onHeartRateAddingChoice(final IHeartRateChoice choice,
			final boolean finished)
	{
		GuiMaster.callSerially
		(
			new Runnable()
			{
				@Override
				public void run()
				{
					// Choices with no name are neither shown nor remembered, so they can still
					// appear once a later round reports a name.
					if (choice != null && !mFoundDevices.contains(choice))
					{
						String name = choice.getName();
						
						if (name != null && name.length() > 0)
						{
							mChooserForm.append(new SimpleButton(name)
							{
								@Override
								protected void onClick()
								{
									onHeartRateDeviceSelected(choice);
								}
							});
							mFoundDevices.add(choice);
						}
					}
					
					// Rescans keep the buttons already shown; any callback that does not start a
					// rescan, a mid-round one included, removes the ticker.
					if (finished && mContinueScan)
					{
						startScanWithService(mCurrentService, false);
					}
					else
					{
						mChooserForm.setTicker(null);
					}
				}
			}
		);
	}

	@Override
	public void itemStateChanged(Item item)
	{
		if (item == mServiceChoice)
		{
			int index = mServiceChoice.getSelectedIndex();
			// An index beyond the service list is ignored.
			if (index < mHeartRateServices.length)
			{
				startScanWithService(mHeartRateServices[index], true);
			}
		}
		
	}

	@Override
	public void commandAction(Command c, Displayable d)
	{
		if (c == mCancelCommand)
		{
			// Back stops scanning and clears the buttons, then hides the form without telling the
			// listener.
			mContinueScan = false;
			stopScan(true);
			if (mChooserForm != null)
			{
				mChooserForm.hideDisplayable();
			}
		}
	}
}
