/*
 * Waits for a license after a payment and installs it. show records the start time; if the result
 * table already holds a "license" entry it is installed at once. Otherwise a timer task reports
 * state 2 through the callback on the UI thread, so the caller can fetch data and pass it back
 * through onMoreData. onMoreData finishes with state 1 when it gets an "error" entry, installs a
 * license entry, and schedules another poll when neither is present. A separate path runs numbered
 * operations through run(Object) on the UI thread or a worker thread.
 */
package fendelor.license.payment;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Ticker;

import fendelor.gui.GuiMaster;
import fendelor.license.AddLicenseResultInfo;
import fendelor.license.LicenseManager;
import fendelor.util.Executor;
import fendelor.util.Log;
import fendelor.util.MyHashtable;
import fendelor.util.Runnable2RunnableWithParams;
import fendelor.util.RunnableWithParams;
import fendelor.util.StringHelper;

public class DlgFormWaitForLicense extends DlgForm implements RunnableWithParams
{
    public DlgFormWaitForLicense(String id, String header, String timeout)
    {
        super(id, header);
        
        // The timeout is in seconds; null or empty keeps the default of 60, and a non-numeric
        // value makes the constructor throw NumberFormatException.
        if( timeout != null && timeout.length()>0 )
            mWaitTimeout = Integer.parseInt(timeout);
        
        Ticker ticker = new Ticker("Warte auf Lizenz...");
        setTicker(ticker);

        // The message shows the timeout as it stands at construction time.
        append("Es kann bis zu " + mWaitTimeout + "s dauern, bis das Bezahlsytem Ihre Bestellung verarbeitet hat.");
    }
    
    /**
     * Adds the plugins-activated text from the last install after the previous dialogs' info,
     * separated by a newline.
     */
    public String getInfo()
    {
        String info = super.getInfo();
        if( mAddLicenseResultInfo != null && mAddLicenseResultInfo.mPluginsActivatedInfo != null )
        {
            if( info != null && info.length()>0 )
                info += "\n";
            
            info += mAddLicenseResultInfo.mPluginsActivatedInfo;
        }
        
        return info;
    }
    
    public void show(IDialogFinished finishedCb, MyHashtable hash)
    {
        // Recorded before the form is displayed, so the elapsed time checked in run covers the
        // whole wait.
        mStartTime = System.currentTimeMillis();
        
        super.show(finishedCb, hash);
        
        // hash must not be null here, since get is called on it directly.
        if( hash.get("license") != null )
        {
            // No need to retrieve more data...Already have the license available!
            onMoreData(hash);
        }
        else
        {
            // We need to retrieve more data...
            requestMoreDataDelayed();
        }
    }
    
    public void hide()
    {
        super.hide();
        
        try
        {
            // Drops any pending poll. A cancelled java.util.Timer rejects later schedule calls.
            mTimer.cancel();
        }
        catch (Exception ex)
        {
        }
    }
    
    /**
     * An "error" entry takes precedence over a "license" entry; a table with neither leads to
     * another delayed request.
     */
    public void onMoreData(MyHashtable props)
    {
        if( props.get("error") != null )
        {
            hide();
            sendFinish(1, null);
        }
        else if( props.get("license") != null )
        {
            try
            {
                // Now we have it!
                mAddLicenseResultInfo = new AddLicenseResultInfo();
                // The license arrives as a hex string and is decoded to bytes. A null result from
                // addLicense counts as an invalid license; the result info is kept so getInfo can
                // show the activated plugins.
                String installResult = LicenseManager.me().addLicense(StringHelper.hex2bytes((String)props.get("license")), mAddLicenseResultInfo );
                if( installResult == null )
                    throw new Exception("Ung\u00fcltige Lizenz.");
                
                hide();
                sendFinish(0, null);
            }
            catch (Exception ex)
            {
                // Any install failure is logged, and the dialog closes with state 1.
                Log.logError("Fehler beim Einspielen der Lizenz!", ex);
                hide();
                sendFinish(1, null);
            }
        }
        else
        {
            requestMoreDataDelayed();
        }
    }
    
    /**
     * Schedules one task after mTestIntervall seconds (5 gives 5000 ms). The timer thread hands
     * the callback to the UI thread through callSerially, which sends state 2 with the shared
     * result table.
     */
    private void requestMoreDataDelayed()
    {
        // Not available yet! Try again in TestIntervall-Seconds...
        TimerTask task = new TimerTask()
        {
            public void run()
            {
                GuiMaster.callSerially(new Runnable()
                {
                    public void run()
                    {
                        sendFinish(2, mResultHash);
                    } 
                });
            }
        };
        mTimer.schedule(task, mTestIntervall * 1000);
    }
    
    /**
     * GuiThread queues the operation on the UI thread and rejects a positive delay, while
     * WorkerThread hands it to Executor. Either way the operation code is boxed and arrives at
     * run(Object). Any other mode does nothing.
     */
    private void execOperation(int executionMode, int operation, int delay) throws Exception
    { 
        if( executionMode == GuiThread )
        {
            if( delay > 0 )
                throw new Exception("Delay not supported for executionMode==GuiThread!");
            
            GuiMaster.callSerially(new Runnable2RunnableWithParams(this, new Integer(operation)));
        }
        else if( executionMode == WorkerThread )
        {
            Executor.exec(new Runnable2RunnableWithParams(this, new Integer(operation)));
        }
    }
    
    /**
     * Exceptions from any operation are caught and their message is kept in mErrorText, which the
     * OperationShowError case logs.
     */
    public void run(Object param)
    {
        try
        {
            int operation = ((Integer)param).intValue();
            switch( operation )
            {
                case OperationTryGetLicense:
                    // For example, a start 12,500 ms ago gives 12 seconds; with a 60-second
                    // timeout polling continues, and at 60 or more nothing further is scheduled.
                    int elapsedSeconds = (int)((System.currentTimeMillis() - mStartTime)/1000);
                    if( elapsedSeconds < mWaitTimeout ) 
                    {
	                    String licenseHex = null;
                        
	                    // TODO: Add support for directly receiving the license here...
		                    
	                    if( licenseHex != null )
	                    {
	                    	String installResult = LicenseManager.me().addLicense(StringHelper.hex2bytes(licenseHex), null );
	                        if( installResult == null )
	                            throw new Exception("Fehler beim Importieren der Lizenz!");
	                    }
	                    else
	                    {
	                       // Schedule next operation in Worker-Thread-Mode.
	                       execOperation(WorkerThread, OperationTryGetLicense, mTestIntervall * 1000);
	                    }
                    }
                    break;
                    
                case OperationShowError:
                    // Log the stored error text.
                    Log.logError(mErrorText);
                    
                    break;
            }
        }
        catch (Exception ex)
        {
            // Remember the error text.
            mErrorText = ex.getMessage();
        }
    }
    
    private long mStartTime;
    private int mWaitTimeout = 60; // Seconds to wait for License before timeout.
    private int mTestIntervall = 5; // Seconds between asking for available(installable) license...
    private String mErrorText;
    
    private AddLicenseResultInfo mAddLicenseResultInfo;

    // Several ThreadModes:
    private static final int GuiThread = 1;
    private static final int WorkerThread = 2;
    
    // Several Operations:
    private static final int OperationAskUser = 2;
    private static final int OperationTryGetLicense = 1;
    private static final int OperationShowError = 3;
    
    /**
     * One timer per dialog carries the delayed requests for more data.
     */
    private Timer mTimer = new Timer();
    
    private int mCurrentExecState = OperationTryGetLicense;
}
