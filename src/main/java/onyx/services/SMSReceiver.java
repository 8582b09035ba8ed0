/*
 * Handles incoming text and data SMS broadcasts and keeps only bodies starting with t= and a
 * digit. Each such message, followed by its sender as adr=...;, goes into a new timestamped .txt
 * file in the folder stored as nmsRoot in ServicePrefsFile. Then the notification sound plays and
 * a toast names the sender. A message is skipped when its sender, the preference or the folder is
 * missing. Errors are printed per message without stopping the rest.
 */
package onyx.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

import java.io.File;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.file.PathHelper;

public class SMSReceiver extends BroadcastReceiver {

	public static final String ACTION_DATA = "android.intent.action.DATA_SMS_RECEIVED";
	public static final String ACTION_TXT = "android.provider.Telephony.SMS_RECEIVED";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!intent.getAction().equals(ACTION_DATA) && !intent.getAction().equals(ACTION_TXT))
				return;
		Bundle bundle = intent.getExtras();
		SmsMessage[] msgs = null;
		// Each entry of the pdus extra is one raw PDU turned into an SmsMessage below.
		Object[] pdus = (Object[])bundle.get("pdus");
		msgs = new SmsMessage[pdus.length];            
		for (int i=0; i<msgs.length; i++){
			msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);                
		}
		for (SmsMessage msg:msgs) {
			String body = msg.getDisplayMessageBody();
			// When there is no display body, as can happen for data messages, the user data bytes
			// are decoded with the platform charset.
			if (body == null) {
				byte[] data = msg.getUserData();
				if (data != null && data.length > 1) {
					body = new String(data);
				}
			}
			// Needs at least three characters: t=5... passes, while x=5 or t=a is skipped.
			if (body == null || body.length() <= 2 || body.charAt(0) != 't' || body.charAt(1) != '=' || body.charAt(2) < '0' || body.charAt(2) > '9')
				continue;
			try {
				String addr = msg.getDisplayOriginatingAddress();
				if (addr != null)
					addr = msg.getDisplayOriginatingAddress();
				if (addr == null)
					continue;
				SharedPreferences prefs = context.getSharedPreferences("ServicePrefsFile", Context.MODE_PRIVATE);
				String nmsRoot = prefs.getString("nmsRoot", null) ;
				if (nmsRoot == null)
					continue;
				nmsRoot = PathHelper.toLocalPath(nmsRoot) ;
				File p = new File(nmsRoot);    
				if (!p.exists())
					continue;
				String toastText = "NMS von " + addr ;
				// newFile gives null when it cannot create the file; the toast then starts with
				// (Error).
				File f = newFile(nmsRoot);
				if (f != null) {
					PrintWriter pw = new PrintWriter(f);
					pw.print(body);
					// The sender follows the body directly, e.g. body t=1; from 123 is written as
					// t=1;adr=123;.
					pw.print("adr=" + addr + ";"); 
					pw.close();
				}
				else
					toastText = "(Error)" + toastText ;							
				Uri ringUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
				if (ringUri != null) {
					Ringtone r = RingtoneManager.getRingtone(context, ringUri);					
					if (r != null)
						r.play();
				}
				Toast.makeText(context, toastText, Toast.LENGTH_LONG).show() ;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public File newFile(String basePath) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));		    
		// Local time without zero padding, as day_month_year_hour_minute. Day 5, month 3 (Calendar
		// months start at 0, hence +1), year Y at 9:07 gives 5_3_Y_9_7.txt.
		String name = "" + c.get(Calendar.DAY_OF_MONTH) + "_" +  // Tag
		(c.get(Calendar.MONTH)+1) + "_" + // Monat
		c.get(Calendar.YEAR); // Jahr  
		name += "_" + c.get(Calendar.HOUR_OF_DAY)  + "_" +  // Stunde
		c.get(Calendar.MINUTE); // Minute
		File f = new File(basePath, name + ".txt");
		// On a clash it tries name(1).txt up to name(99).txt. If all exist, f stays at (99),
		// createNewFile returns false and null is returned.
		if (f.exists()) {
			for (int i = 1; i < 100; i++) {
				f = new File(basePath, name + "(" + i + ").txt");
				if (!f.exists())
					break;
			}
		}
		if (!f.createNewFile())
			return null ;
		return f ;
	}
}
