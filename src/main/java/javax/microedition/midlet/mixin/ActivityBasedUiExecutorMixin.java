/*
 * Runs submitted commands on the UI thread of the activity it was built with, via runOnUiThread.
 */
package javax.microedition.midlet.mixin;

import android.app.Activity;

import shared.onyx.throttle.IExecutor;

public class ActivityBasedUiExecutorMixin extends BaseActivityMixin implements IExecutor {

	public ActivityBasedUiExecutorMixin(Activity activity) {
		super(activity);
	}


	@Override
	public void execute(Runnable command) {
		getActivity().runOnUiThread(command);
	}
}
