/*
 * Bound Android service that clients drive through a Messenger. The what code of each incoming
 * message selects an action: sending an SMS, replying with the contact list, saving the nms root
 * path in shared preferences, or moving a single MediaRecorder through prepare, start, stop and
 * release. onBind stores the service instance that the contact query and the SMS pending intent
 * depend on, so those work only after a client has bound. The recorder methods can also be called
 * directly and share the same recorder field.
 */
package onyx.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.telephony.gsm.SmsManager;
import android.widget.Toast;

import java.util.ArrayList;

import javax.microedition.io.PushRegistry;
import javax.wireless.messaging.TextMessage;

import fendelor.util.StringHelper;

/**
 * Android service providing SMS, contact list and audio recording functions to bound clients.
 * 
 */
public class ServerService extends Service implements IService
{
	/**
	 * Name of the private SharedPreferences file in which message 3 stores the NMS_ROOT entry.
	 */
	public final static String PREFS_NAME = "ServicePrefsFile";

	public final static String NMS_ROOT = "nmsRoot";

	MediaRecorder mMediaRecorder;

	ServerService mService;


	/**
	 * Static, so the first-bind toast appears once per process even if the service object is
	 * recreated. isActive reports this flag.
	 */
	static boolean mBound = false;

	String m = PushRegistry.getMIDlet(null);

	/**
	 * Target we publish for clients to send messages to IncomingHandler.
	 */
	final Messenger mMessenger = new Messenger(new IncomingHandler());
	
	/**
	 * Provides a way for Clients (Activitys or the midlet) to bind to this service.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		if(!mBound)
		{
			Toast.makeText(getApplicationContext(), "Binds Apemap Services", Toast.LENGTH_SHORT).show();
			mBound = true;
		}			

		// Set on every bind. getContactBundle and the SMS pending intent read it, so before the
		// first bind getContactBundle returns null.
		mService = this;
		
		return mMessenger.getBinder();
	}
	
	/**
	 * Holds the ContactsContract-based query. It is used only inside getContactBundle's try block,
	 * whose catch falls back to the older contacts API.
	 */
	static class Query 
	{
	    int mPhoneColIndex;
	    int mNameColIndex;
	    
	    @SuppressWarnings({ "ConstantConditions" })
		public Cursor getCursor(ContentResolver r)
	    {
	    	
	    	// Selects the data rows of phone number type, sorted by display name, with number,
	    	// display name and mime type as columns. The two column indices are kept on this
	    	// object for the caller to read after the call.
	    	Cursor c = r.query(
            ContactsContract.Data.CONTENT_URI,
            new String[]{
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    Contacts.PeopleColumns.DISPLAY_NAME,
                    ContactsContract.Data.MIMETYPE
                },
                "Data.MIMETYPE=?",
            new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
            },            
            ContactsContract.Data.DISPLAY_NAME);
            mPhoneColIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            mNameColIndex = c.getColumnIndex(Contacts.PeopleColumns.DISPLAY_NAME);             
	        return c;
	    }
	}
	
	public boolean isActive()
	{
		return mBound;
	}
		
	/**
	 * Creates a bundle, with the whole contact data list, to be send to eg. cliens or load the UI.
	 */
	public Bundle getContactBundle()
	{	 
		Bundle result = null;
		if(mService != null)
		{
			Cursor c;
			int mPhoneColumnIndex;
			int mNameColumnIndex;
			
			try
			{
				// Throws on platforms without ContactsContract, which sends control to the older
				// Contacts.Phones query in the catch block.
				Class.forName("android.provider.ContactsContract");
				Query q = new Query();
				c = q.getCursor(mService.getContentResolver());
				mPhoneColumnIndex = q.mPhoneColIndex;
				mNameColumnIndex = q.mNameColIndex;
			}
			catch(Exception ex)
			{
				// fallback to the old contacts API
				c = mService.getContentResolver().query(Contacts.Phones.CONTENT_URI , new String[] {Contacts.Phones.NAME ,Contacts.Phones.NUMBER}, null, null, Contacts.Phones.NAME);
				mPhoneColumnIndex = c.getColumnIndex(Contacts.Phones.NUMBER);
				mNameColumnIndex = c.getColumnIndex(Contacts.Phones.NAME);
			}
			
			// Flattens the rows into one list of alternating name and number under the key
			// "contacts". Two contacts give [nameA, numberA, nameB, numberB].
			int l = c.getCount();
			result = new Bundle();
			ArrayList<CharSequence> contacts = new ArrayList<CharSequence>();
			for(int i =0; i<l; ++i)
			{
				c.moveToPosition(i);
				contacts.add(c.getString(mNameColumnIndex));
				contacts.add(c.getString(mPhoneColumnIndex));
			}
			result.putCharSequenceArrayList("contacts", contacts);			
		}		
	
		return result;
	}	
	
	// The default implementations	
    public void prepareRecording(String fileName)	
	{
    	// Releases any previous recorder first, so only one recorder is held at a time.
    	if(mMediaRecorder != null)
    		dispose();
    	// MediaRecorder is a state machine that is moved from on call to the other.
    	MediaRecorder recorder = new MediaRecorder();
		// The calls follow the order MediaRecorder requires: audio source, then output format,
		// then output file and encoder, then prepare. Calling them out of that order makes
		// MediaRecorder throw an IllegalStateException.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		String s = StringHelper.removeFileUrlPrefix(fileName);
		recorder.setOutputFile(s);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try
		{
			recorder.prepare(); // prepare the recording		
		}
		catch(Exception ex)
		{
			// A failed prepare is only printed. The recorder is still stored in its unprepared
			// state.
			ex.printStackTrace();
		}
				
		mMediaRecorder = recorder;
	}

	public void play() throws Exception
	{
		// Does nothing until prepareRecording has created a recorder. Exceptions from start go to
		// the caller; for message 11 that is the handler's catch block.
		if(mMediaRecorder != null)
		{	
			mMediaRecorder.start();   // Recording is now started		
		}
	}

	public void stop() throws Exception
	{				
		if(mMediaRecorder != null)
			mMediaRecorder.stop();
	}

	public void dispose()
	{
		if(mMediaRecorder != null)
		{			
			mMediaRecorder.reset(); // You can reuse the object by going back to setAudioSource() step
			mMediaRecorder.release(); // Now the object cannot be reused
			mMediaRecorder = null;
		}
	}	
	
	//------------------------------
	// Cmd Message Handling
	//------------------------------
	
	/* handles the command messages sent by bound clients */
	class IncomingHandler extends Handler {
		/**
		 * Dispatches on the code: 1 sends an SMS, 2 returns the contacts, 3 stores the nms root,
		 * 10 prepares a recording, 11 starts it, 12 stops it and 13 releases it. Other codes are
		 * ignored. Any exception is printed and the message is dropped, so the client gets no
		 * error reply.
		 */
		@Override
		public void handleMessage(Message msg) {
			try
			{				
				switch (msg.what) {				
					case 1:
					{
						// The default implementation sends a text message.						
						SmsManager.getDefault();
						// The pending intent targets this service and is created from mService, so
						// sending an SMS needs a prior bind.
						PendingIntent pi = PendingIntent.getService(mService, 0, new Intent(mService, ServerService.class), 0);
						SmsManager sms = SmsManager.getDefault();
						Bundle b = msg.getData();
						TextMessage m = new TextMessage(b);
						if(sms != null)
						{
							// When the message asks for a port, the bytes of the payload text go
							// out as a data SMS to port 7500; otherwise they go out as a plain
							// text SMS.
							if(m.mUsePort)
								sms.sendDataMessage(m.getNumber(), null, (short)7500, m.getPayloadText().getBytes(), pi, null);
							else
							sms.sendTextMessage(m.getNumber(), null, m.getPayloadText(), pi, null);
						}
					}
					break;
					case 2: //acess the contactlist
					{
						// The reply uses what code 2 as well. The sender must have set replyTo,
						// and the bundle is null if no bind has happened yet.
						Message ret = Message.obtain(null, 2, 0, 0);
						ret.setData(getContactBundle());
						msg.replyTo.send(ret);
					}
					break;                    
                    case 3: // store the nms root
                    {
                           Bundle data = msg.getData();
                           // The path is read from the "file" key, the same key message 10 uses.
                           String root = (String)data.getCharSequence("file");
                           SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                           SharedPreferences.Editor editor = settings.edit();
                           editor.putString(NMS_ROOT, root);             

                           // Commit the edits!
                           editor.commit();
                    }
                    break;                     
					case 10:
					{
					Bundle data = msg.getData();
					String file = (String)data.getCharSequence("file");
					// A message without a "file" entry leaves the current recorder untouched.
					if(file != null)
						prepareRecording(file);
					}
					break;
					case 11:
					{
						play();
					}
					break;
					case 12:
					{
						stop();
					}
					break;
					case 13:
					{
						dispose();
					}
					break;
					default:
						break;
				}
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
		return "ServerService";
	}
}
