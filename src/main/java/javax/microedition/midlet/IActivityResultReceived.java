/*
 * Callback through which MIDlet forwards activity results: request code 1 goes to
 * onActivityResult, request code 3 to onActivityResultSelectImage.
 */
package javax.microedition.midlet;

import android.content.Intent;

public interface IActivityResultReceived
{
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onActivityResultSelectImage(int requestCode, int resultCode, Intent data);
}
