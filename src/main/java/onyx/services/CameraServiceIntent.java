package onyx.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.io.file.PathHelper;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.IActivityResultReceived;
import javax.microedition.midlet.MIDlet;

import fendelor.util.Log;

/**
 * Camera service.
 */
public class CameraServiceIntent implements ICameraService, IActivityResultReceived
{
    private Context mContext;
    private ICameraResult mResultHandler;    
    /**
     * Request codes that tell the result callbacks which launch a result belongs to.
     */
    static final int REQUEST_CAPTURE_IMAGE = 1;
    static final int REQUEST_SELECT_IMAGE = 3;
    PackageManager mPackageManager;
    /**
     * File URI given to the camera as EXTRA_OUTPUT; read back when the camera returns no intent
     * data.
     */
    private Uri photoUri;
    
    /**
     * Constructor.
     */
    public CameraServiceIntent()
    {
        mContext = MIDlet.getContext();
        mPackageManager = mContext.getPackageManager();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            // The listener is cleared before anything else, so no later activity result is routed
            // here.
            MIDlet.setActivityResultListner(null);
            
            // A cancelled capture or a different request code leads to no handler call at all.
            if (requestCode == REQUEST_CAPTURE_IMAGE && resultCode == Activity.RESULT_OK)
            {
                // Without intent data, the picture is taken to be at the EXTRA_OUTPUT file chosen
                // at launch.
                if (data == null)
                {
                    if (mResultHandler != null)
                    {
                        String uri = "file://" + photoUri.getPath();
                        mResultHandler.onPictureReceived(uri);
                    }
                }
                else
                {
                    MIDlet m = (MIDlet) MIDlet.getContext();
                    String[] proj = new String[] {MediaStore.Images.Media.DATA};
                    
                    Uri dataUri = data.getData();
                    
                    // The returned content URI is resolved to a file path by querying its
                    // MediaStore DATA column.
                    Cursor cursor = m.getContentResolver().query(dataUri, proj, null, null,null);
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    
                    String imageName = cursor.getString(columnIndex);
                    
                    if (mResultHandler != null)
                    {
                        mResultHandler.onPictureReceived("file://" + imageName);
                    }                    
                }
            }
            
        }
        catch (Exception ex)
        {
            // Any failure, such as a null cursor or a missing photoUri, is reported to the handler
            // as a null path.
            if (mResultHandler != null)
            {
                mResultHandler.onPictureReceived(null);
            }
        }
    }

    @Override
    public void onActivityResultSelectImage(int requestCode, int resultCode, Intent data)
    {
        try
        {
            MIDlet m = (MIDlet) MIDlet.getContext();
            // Only an OK result with the select request code is reported; the picked URI is
            // resolved to a file path through its DATA column.
            if (requestCode == REQUEST_SELECT_IMAGE && resultCode == Activity.RESULT_OK) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                Cursor cursor = m.getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String filePath = cursor.getString(columnIndex);
                if (mResultHandler != null)
                {
                    mResultHandler.onPictureReceived("file://" + filePath);
                }
            }
        }
        catch (Exception ex)
        {
            if (mResultHandler != null)
            {
                mResultHandler.onPictureReceived(null);
            }
        }
    }
    
    /**
     * Get a thumbnail scaled to the given width and rotated by its EXIF orientation.
     * 
     * @param filename picture file name
     * @param formWidth width of the thumbnail
     */
    @Override
    public Image getThumbnail(String filename, int formWidth)
    {
        int rotate = 0;
        Image thumbImage;
        // A null or empty name yields a null thumbnail without touching the file system.
        if (filename==null || filename.length()==0){
            thumbImage = null;
        }else{
            filename = PathHelper.toLocalPath(filename);
            ExifInterface exif = null;
            try
            {
                exif = new ExifInterface(filename);
            } catch (IOException e)
            {
                Log.println(e.getMessage());
            }
            // A file whose EXIF cannot be read counts as undefined orientation and is not rotated.
            int orientation = exif != null
                    ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                    : ExifInterface.ORIENTATION_UNDEFINED;

            // Only the three rotation tags are mapped; normal, flipped and undefined orientations
            // keep rotate at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

            try
            {
            Image mImageOrignal = Image.createImage(filename);
            // The scale factor comes from the width: a 2000 x 1500 picture with formWidth 200
            // gives 10, so the target size is 200 x 150.
            float divideByThis = (float) mImageOrignal.getWidth() / formWidth;
            float tWidth = mImageOrignal.getWidth();
            float tHeight = mImageOrignal.getHeight();

            tWidth /= divideByThis;
            tHeight /= divideByThis;
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            // The full picture is rotated first, while the target size comes from the unrotated
            // dimensions; after a 90 degree turn, extractThumbnail scales the 1500 x 2000 bitmap
            // and crops it around its center to 200 x 150.
            Bitmap bMapRotated = Bitmap.createBitmap(
                    mImageOrignal.mBitmap,
                    0,
                    0,
                    mImageOrignal.getWidth(),
                    mImageOrignal.getHeight(),
                    matrix,
                    true);
            Bitmap ThumbImageRotated = ThumbnailUtils.extractThumbnail(bMapRotated, (int) tWidth, (int) tHeight);
            thumbImage = new Image(ThumbImageRotated);
            } catch (IOException e)
            {
                // An unreadable picture gives no thumbnail.
                Log.println(e.getMessage());
                thumbImage = null;
            }
        }
        return thumbImage;
    }    

    /**
     * Get picture from camera.
     * 
     * @param iCameraResult receiver of the picture file url
     * @param mediaDirectory url of the directory to store the picture in
     */
    @Override
    public void getPictureFromCamera(ICameraResult iCameraResult, String mediaDirectory) throws Exception
    {
        try
        {
            mResultHandler = iCameraResult;
            // Drops the first six characters of the directory URL; a shorter string throws, and
            // the catch below then clears state and rethrows.
            String ouput = mediaDirectory.substring(6);
            File mediaStorageDir = new File(ouput);
            Intent getPictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is named from local time to the second, so two shots in the same second get
            // the same name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "apemap_" + timeStamp + ".jpg";
            File photo = new File(mediaStorageDir, imageFileName);
            photoUri = Uri.fromFile(photo);
            getPictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // When no app handles the intent, nothing is launched and the handler is never called.
            if (getPictureIntent.resolveActivity(mPackageManager) != null)
            {
                MIDlet m = (MIDlet) MIDlet.getContext();
                MIDlet.setActivityResultListner(this);
                m.startActivityForResult(getPictureIntent, REQUEST_CAPTURE_IMAGE);
            }            
        }
        catch (Exception ex)
        {
            // On failure the handler and listener are cleared before the exception goes to the
            // caller, so no stale handler receives a later result.
            mResultHandler = null;
            MIDlet.setActivityResultListner(null);
            throw ex;
        }
    }

    /**
     * Get picture from gallery.
     * 
     * @param iCameraResult receiver of the picture file url
     */
    @Override
    public void getPictureFromGallery(ICameraResult iCameraResult, String mediaDirectory) throws Exception
    {
        try
        {
            mResultHandler = iCameraResult;            
            // ACTION_PICK on the external images collection lets the user choose an existing
            // picture.
            Intent getPictureIntent = new Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            
            if (getPictureIntent.resolveActivity(mPackageManager) != null)
            {
                MIDlet m = (MIDlet) MIDlet.getContext();
                MIDlet.setActivityResultListner(this);
                m.startActivityForResult(getPictureIntent, REQUEST_SELECT_IMAGE);
            }
        }
        catch (Exception ex)
        {
            mResultHandler = null;
            MIDlet.setActivityResultListner(null);
            throw ex;
        }
    }
}
