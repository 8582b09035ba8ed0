/*
 * Client side of a bound service in the onyx.services package, reached through Messenger messages
 * whose what code picks the request: 1 sends an SMS, 2 loads contacts, 3 sets the NMS root, and 10
 * to 13 prepare, play, stop and dispose a recording. Every request is dropped while mBound is
 * false, which lasts until the asynchronous onServiceConnected callback runs. Only the contact
 * list request waits for an answer, which IncomingHandler stores in mData before waking the caller
 * through the shared mThis monitor.
 */
package onyx.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.pim.ContactList;
import javax.wireless.messaging.TextMessage;

import fendelor.gui.AlertBox;
import fendelor.lang.StringTable;

public class ClientService implements INmsService, IMediaRecorderService
{
	Bundle mData;
	boolean mBound; // indicates whether we are connected to the service.
	Messenger mService = null;
	/**
	 * The Handler is bound to the looper of the thread that constructs this object, so replies are
	 * handled there; loadContactList must run on another thread for the notify to reach it before
	 * the timeout.
	 */
	final Messenger mMessenger = new Messenger(new IncomingHandler());
    IService mThis;
	Context mCtx;
	
	public ClientService(Context ctx) throws Exception
	{
		mCtx = ctx;
		mThis = this;
		
		Intent intent = new Intent();
		intent.setClassName("onyx.services", "onyx.services.ServerService");

		try
		{
			// Binding is asynchronous, so requests made right after construction are skipped until
			// the connection callback sets mBound.
			mCtx.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		}
		catch (Throwable th)
		{
			// On failure the connection is unbound and binding is tried once more; a second
			// failure propagates out of the constructor.
			mCtx.unbindService(mConnection);
			mCtx.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		}
	}

	
	/** Defines callbacks for service binding, passed to bindService() */
	private ServiceConnection mConnection = new ServiceConnection()
	{

		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			mService = new Messenger(service);
			mBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName className)
		{
			mService = null;
			mBound = false;
		}
	};
	
	public void close()
	{
		try
		{
			if (mCtx != null && mConnection != null)
			{
				mCtx.unbindService(mConnection);
				// unbindService does not trigger onServiceDisconnected, so the flag is cleared
				// here.
				mBound = false;
			}
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
		}
	}
	
	class IncomingHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Reply to request 2: the bundle is stored before notify, so the woken caller finds
			// it.
			case 2: // contact list loaded
                mData = msg.getData();
                synchronized (mThis)
			    {
                    mThis.notify();
			    }
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void tryToInstall()
	{
		AlertBox.showYesNo(StringTable.mQuestion, StringTable.mClientServiceQuestion, new CommandListener()
		{
			@Override
			public void commandAction(Command c, Displayable d)
			{
				if (c == AlertBox.YES)
				{
					// On Yes, opens the store page of the service package.
					AlertBox.showIntent("market://details?id=onyx.services");
				}
			}
		});
	}

	@Override
	public boolean isActive()
	{
		return mBound;
	}

	@Override
	public void send(TextMessage message)
	{
		if (mBound)
		{
			Message msg = Message.obtain(null, 1); // send SMS
			try
			{
				msg.setData(message.getData());
				mService.send(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setNmsRoot(String localPath)
	{
		if (mBound)
		{
			Message msg = Message.obtain(null, 3); // set NMS root
			try
			{
				Bundle data = new Bundle();
				data.putCharSequence("file", localPath);
				msg.setData(data);
				mService.send(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}


	@Override
	public ContactList loadContactList()
	{
		ContactList contactList = null;

		if (mBound)
		{
			try
			{
				Message msg = Message.obtain(null, 2); // load contact list
				msg.replyTo = mMessenger;
				// Cleared first, so a bundle left over from an earlier call is not turned into
				// this call's list.
				mData = null;
				mService.send(msg);
				synchronized(mThis)
				{
					// Waits at most 3000 ms; a reply that arrives before the wait starts is not
					// lost, since mData is checked after the timeout anyway.
					mThis.wait(3000);
				}
				if (mData != null)
					contactList = new ContactList(mData);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return contactList;
	}

	@Override
	public void prepareRecording(String outFileName)
	{
		if (mBound)
		{
			Message msg = Message.obtain(null, 10); // prepare recording
			try
			{
				Bundle data = new Bundle();
				data.putCharSequence("file", outFileName);
				msg.setData(data);
				mService.send(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void play() throws Exception
	{
		if (mBound)
		{
			Message msg = Message.obtain(null, 11); // play prepared
			try
			{
				mService.send(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}		
	}

	@Override
	public void stop() throws Exception
	{
		if (mBound)
		{
			Message msg = Message.obtain(null, 12); // stop prepared
			try
			{
				mService.send(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}		
		
	}

	@Override
	public void dispose()
	{
		if (mBound)
		{
			Message msg = Message.obtain(null, 13); // dispose prepared
			try
			{
				mService.send(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}		
		
	}

	@Override
	public String getServiceName()
	{
		return "ClientService";
	}
}
