/*
 * Holds the activity a mixin is bound to and hands it to subclasses.
 */
package javax.microedition.midlet.mixin;

import android.app.Activity;

public class BaseActivityMixin {
	
	private Activity activity;
	
	protected BaseActivityMixin(Activity activity) {
		this.activity = activity;
	}


	protected Activity getActivity() {
		return activity;
	}
}
