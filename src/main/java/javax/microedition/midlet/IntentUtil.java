/*
 * Turns a VIEW intent that carries a URI into a file location the app can open, or into null. For
 * a content URI it checks read permission, builds a file name from the provider's display name,
 * copies the content into the app's cache directory and returns that file's URL. For a file URI it
 * returns the percent-decoded URI string. MIDlet calls it from onCreate and onNewIntent and passes
 * the result to fileReceivedApp.
 */
package javax.microedition.midlet;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.file.FileConnection;

import fendelor.io.FileIo;
import fendelor.lang.StringTable;
import fendelor.track.TrackUtil;
import fendelor.util.Log;
import fendelor.util.StringHelper;

public class IntentUtil
{
    /**
     * Returns null for any action other than VIEW, for a missing URI, for schemes other than
     * content and file, when read permission is denied, and on any exception, which is logged and
     * not rethrown.
     */
    public static String convertIntentToFile(Intent intent)
    {
        String action = intent.getAction();
        if (action != null && action.equals(Intent.ACTION_VIEW))
        {
            Uri data = intent.getData();
            if (data != null)
            {
                // clear intent data to avoid double processing of the same data
                intent.setData(null);
                
                try
                {
                    String tmpDir = MIDlet.mContext.getCacheDir().getAbsolutePath().toString();
                    String strEmailFile;
                    String scheme = data.getScheme();
                    
                    if ("content".equals(scheme))
                    {
                        // Without read permission on the content URI the copy cannot be made, so
                        // the user sees an information dialog whose button only closes it, and
                        // null is returned.
                        if(MIDlet.mContext.checkCallingOrSelfUriPermission(data, 
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION)==PackageManager.PERMISSION_DENIED)
                        {
                            new AlertDialog.Builder(MIDlet.getContext()).setMessage(StringTable.mWarnGmailReopenTrack).setTitle(StringTable.mInformation).
                            setCancelable(true).setNeutralButton("OK", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton)
                                {}
                            }).show();
                            
                            return null;
                        }
                        
                        String fileName = "";
                        ContentResolver cr = MIDlet.mContext.getContentResolver();
                        // A null cursor leaves fileName empty, so the default name below is used.
                        Cursor c = cr.query(data, null, null, null, null);
                        
                        if (c != null)
                        {
                            c.moveToFirst();
                            int fileNameColumnId = c.getColumnIndex(android.provider.MediaStore.MediaColumns.DISPLAY_NAME);
                            if (fileNameColumnId >= 0)
                                fileName = Uri.decode(c.getString(fileNameColumnId));
                        }
                        // Only the last path component is kept, so a display name such as
                        // "a/b/track.gpx" becomes "track.gpx". The names "." and ".." are dropped
                        // to empty, which keeps the target inside the cache directory.
                        fileName = new File(fileName).getName();
                        if(fileName.equals(".") || fileName.equals(".."))
                            fileName = "";
                        if(fileName.length()==0)
                        {
                            // An empty name, from a null cursor, a missing column or a rejected
                            // dot name, becomes the default track name plus ".txt".
                            fileName = TrackUtil.getDefaultTrackName()+".txt";
                        }

                        strEmailFile = FileConnection.toFileUrl(StringHelper.combinePath(tmpDir, fileName));
                        
                        // copy the shared content into the cache file
                        final InputStream istream = cr.openInputStream(data);
                        // The anonymous FileIo opens the cache file for writing. Its process
                        // override ignores the stream it is given and copies from the content
                        // stream opened above instead.
                        new FileIo(strEmailFile, FileIo.MODE_WRITE)
                        {
                            @Override
                            protected void process(InputStream dummyIstream, OutputStream ostream, Object context) throws Exception
                            {
                                FileIo.copyStreamContent(istream, ostream);
                            }
                        }.process();
                        
                        return strEmailFile;
                    }
                    else if ("file".equals(scheme))
                    {
                        strEmailFile = Uri.decode(data.toString());
                        return strEmailFile;
                    }
                }
                catch (Exception e)
                {
                    Log.logErrorNoUi("Error convertIntentToFile: ", e);
                }
            }
        }
        
        return null;
    }
}
