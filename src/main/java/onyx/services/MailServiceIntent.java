/*
 * Builds an Android send intent from the recipients, subject, body and optional attachments, then
 * starts it through the running MIDlet so the user picks a mail app. The result callback and the
 * context arguments are not used, so nothing is reported back to the caller.
 */
package onyx.services;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import fendelor.apps.common.Application;

/**
 * An intent based implementation of an email service. 
 * 
 */
class MailServiceIntent implements IMailService
{
    public String getServiceName()
    {
	return "Nachricht versenden";	
    }
    
    public boolean isActive()
    {
	return true;	    
    }

    public void sendEmailUi(Object context, final IAsyncResult result_cb, String[] recipients, String subject, String content,
	    String[] attachments)
    {
        // One intent covers both cases. With at least one attachment it uses the multi-send action
        // and a stream list; a null or empty array sends text only.
        boolean bMulti = attachments != null && attachments.length > 0;
	Intent emailIntent = new Intent(bMulti ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
	    
	emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
	emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
	emailIntent.putExtra(Intent.EXTRA_TEXT, content);
	if(bMulti)
	{
	    ArrayList<Uri> uris = new ArrayList<Uri>();
	    for(String s : attachments)
	    {
		String p = s;
		if(p.startsWith("file:///"))
		    p = p.substring(7);
		else if(s.startsWith("file://"))
		    p = p.substring(6);
		java.io.File f = new java.io.File(p);
		// Missing files are dropped silently, so the stream list can end up empty.
		if(f.exists())
		{
			Uri u = Uri.fromFile(f);
			uris.add(u);
		}
	    }
	    emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
	    emailIntent.setType("text/plain");
	}	
	else	
	    emailIntent.setType("message/rfc822");
	
	// The intent is started only when the application object is a MIDlet; otherwise the call does
	// nothing.
	if(Application.getInstance() instanceof javax.microedition.midlet.MIDlet)
	    ((javax.microedition.midlet.MIDlet)Application.getInstance()).startActivity(emailIntent);        	
    }
}
