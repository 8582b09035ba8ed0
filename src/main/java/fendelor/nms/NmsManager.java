/*
 * Receives NMS in two ways and hands them to the abstract notifyMessage methods. SMS arriving on
 * the port that start opens come in through notifyIncomingMessage, and a timer started there
 * rescans the NMS directory every POLL_INTERVAL seconds. Each file is handed over only once,
 * tracked in mNotified, and only while it carries no viewed flag. The last manager constructed is
 * the static instance that NMS.send uses for sending; close stops the timer and the connection,
 * and initStatic also forgets the instance.
 */
package fendelor.nms;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.messaging.BinaryMessage;
import javax.messaging.Message;
import javax.messaging.MessageConnection;
import javax.messaging.MessageListener;
import javax.messaging.TextMessage;
import javax.microedition.io.Connector;
import javax.microedition.io.PushRegistry;

import onyx.services.INmsService;
import onyx.services.ServiceManager;

import fendelor.apps.common.Application;
import fendelor.apps.common.IApplication;
import fendelor.apps.common.INms;
import fendelor.gui.AlertBox;
import fendelor.lang.StringTable;
import fendelor.license.LicenseManager;
import fendelor.license.LicenseMimeContainer;
import fendelor.util.Log;
import shared.onyx.util.VectorNS;

/**
 * Sends NMS by SMS and hands received ones to the application. Incoming SMS that start with "t="
 * are stored by onyx.services.SMSReceiver as files into the NMS directory; the manager looks for
 * new (not yet viewed) ones there and passes each to notifyMessage once.
 */
public abstract class NmsManager implements INms, MessageListener
{
	/** Seconds between two looks into the NMS directory. */
	public static final int POLL_INTERVAL = 5;

	/**
	 * Set by every constructor, so the newest manager replaces an older one; only initStatic
	 * clears it.
	 */
	private static NmsManager Instance;

	private String mPort;
	private IApplication mApp;
	private MessageConnection mConnection;
	private Timer mTimer;
	/** Files already handed to notifyMessage, until they are stored as viewed or not. */
	private java.util.Hashtable mNotified = new java.util.Hashtable();

	public NmsManager(String port, IApplication app)
	{
		mPort = port;
		mApp = app;
		Instance = this;
	}

	public static NmsManager getInstance()
	{
		return Instance;
	}

	public static void initStatic()
	{
		close();
		Instance = null;
	}

	/**
	 * A received NMS; returns true when it was taken.
	 */
	public abstract boolean notifyMessage(NMS n);

	/**
	 * A received binary message; returns true when it was taken.
	 */
	public abstract boolean notifyMessage(byte[] data, String adr);

	private String getConnectionUrl()
	{
		// A server-mode address: no number, only the local port.
		return "sms://:" + mPort;
	}

	/**
	 * Registers the NMS port, opens it and starts looking for received messages.
	 */
	public void start() throws Exception
	{
		// Registered for push with the MIDlet's class name and any sender ("*") before the port is
		// opened here.
		PushRegistry.registerConnection(getConnectionUrl(), mApp.getMidlet().getClass().getName(), "*");
		mConnection = (MessageConnection) Connector.open(getConnectionUrl());
		mConnection.setMessageListener(this);
		mTimer = new Timer();
		// The first scan runs at once (delay 0), then every 5 × 1000 = 5000 ms on the timer
		// thread.
		mTimer.schedule(new TimerTask()
		{
			public void run()
			{
				processReceived();
			}
		}, 0, POLL_INTERVAL * 1000);
	}

	/**
	 * Works on the static instance and leaves it set, so start can open it again.
	 */
	public static void close()
	{
		NmsManager nms = Instance;
		if (nms == null)
			return;
		if (nms.mTimer != null)
		{
			nms.mTimer.cancel();
			nms.mTimer = null;
		}
		if (nms.mConnection != null)
		{
			try
			{
				nms.mConnection.close();
			}
			catch (IOException e)
			{
				// A failed close is logged, and the field is cleared all the same.
				Log.logErrorNoUi("NmsManager.close", e);
			}
			nms.mConnection = null;
		}
	}

	/**
	 * Received SMS are no longer stored as NMS.
	 */
	public static void unregister()
	{
		INmsService service = ServiceManager.me().getNmsService();
		if (service != null)
			service.setNmsRoot("");
	}

	/**
	 * Passes each received message of the NMS directory that was not viewed yet (its file has no
	 * viewed flag) to notifyMessage.
	 */
	synchronized int processReceived()
	{
		// synchronized keeps two scans from handing out the same file twice.
		int count = 0;
		try
		{
			VectorNS<String> files = new VectorNS<String>();
			fendelor.io.FileIo.dir2Vector(Application.getInstance().getDirectory(Application.DIR_NMS), files, ".txt");
			for (int i = 0; i < files.size(); i++)
			{
				String fn = files.elementAt(i);
				if (mNotified.containsKey(fn))
					continue;
				NMS n = NMS.loadFile(fn);
				// Files with a viewed field were written by NMS.save and are not new.
				if (n.mStored)
					continue;
				// Recorded before notifyMessage, so a handler that throws does not get the same
				// file again; the return value is ignored, and count includes every file handed
				// over.
				mNotified.put(fn, fn);
				notifyMessage(n);
				count++;
			}
		}
		catch (Exception e)
		{
			// Any error, including one file failing to load, ends this pass; count then holds the
			// files handed over before it.
			Log.logErrorNoUi("NmsManager.processReceived", e);
		}
		return count;
	}

	/**
	 * Runs the built-in receivers on a received NMS and returns how many took it: a license
	 * container (see LicenseMimeContainer) is added to the licenses and removed from the
	 * messages.
	 */
	protected int processNmsReceivers(NMS n)
	{
		int processed = 0;
		// Counts 1 for a license container whether or not adding it worked, and 0 otherwise.
		if (LicenseMimeContainer.isContainer(n.getType()))
		{
			processed++;
			try
			{
				String result = LicenseManager.me().addLicense(LicenseMimeContainer.unpackData(n.getMessage()), null);
				// Deleted once unpacking and adding did not throw, even if addLicense returned
				// null.
				n.delete();
				if (result == null)
					throw new Exception(StringTable.mError_0136);
				AlertBox.showInfo(StringTable.mLicenceMgr_Title, result);
			}
			catch (Exception e)
			{
				Log.logError(StringTable.mLicenceMgr_Title, e);
			}
		}
		return processed;
	}

	/**
	 * Sends text by SMS to number; with usePort to the NMS port of the receiver, else as plain
	 * SMS.
	 */
	public void sendMessage(String text, String number, boolean usePort) throws IOException
	{
		String adr = "sms://" + number + (usePort ? ":" + mPort : "");
		MessageConnection con = (MessageConnection) Connector.open(adr);
		try
		{
			TextMessage msg = (TextMessage) con.newMessage(MessageConnection.TEXT_MESSAGE, adr);
			msg.setPayloadText(text);
			con.send(msg);
		}
		finally
		{
			con.close();
		}
	}

	public void sendMessage(String text, String number) throws IOException
	{
		sendMessage(text, number, true);
	}

	public void notifyIncomingMessage(MessageConnection msgConn)
	{
		try
		{
			Message msg = msgConn.receive();
			// Binary payloads are passed on raw with the sender address; other kinds of message
			// are ignored.
			if (msg instanceof BinaryMessage)
				notifyMessage(((BinaryMessage) msg).getPayloadData(), msg.getAddress());
			else if (msg instanceof TextMessage)
			{
				// Parsed straight from the text, so it has no file: setViewed on it writes
				// nothing, and mStored is set only if the text carried a viewed field.
				NMS n = new NMS(((TextMessage) msg).getPayloadText());
				n.setAddress(msg.getNumber());
				notifyMessage(n);
			}
		}
		catch (Exception e)
		{
			Log.logErrorNoUi("NmsManager.notifyIncomingMessage", e);
		}
	}
}
