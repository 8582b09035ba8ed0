/*
 * Callbacks for resume, pause, stop, start and destroy lifecycle events.
 */
package javax.microedition.midlet;

public interface ILifecycleObserver {
	void onResume();
	void onPause();
	void onStop();
	void onStart();
	void onDestroy();
}
