/*
 * Moves progress dialog creation, showing, hiding and progress updates onto the UI thread by
 * queueing each step with Display.callSerially, so code on worker threads can drive the dialog.
 * The dialog is held in one field, either passed to the constructor or set by
 * createProgressDialogUi once its queued task runs. Showing, hiding and progress updates do
 * nothing while that field is null.
 */
package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.Display;

import onyx.microedition.lcdui.NiceProgressDialog;

public class NiceProgressDialogCaller {

	private INiceProgressDialog niceProgressDialog;
	
	public NiceProgressDialogCaller(INiceProgressDialog niceProgressDialog)
	{
		this.niceProgressDialog = niceProgressDialog;
	}
	
	public NiceProgressDialogCaller()
	{		
	}

	public void createProgressDialogUi(final String title, final String fileName, final String unit)
	{		
		runOnUi(new Runnable(){
			public void run() {
				niceProgressDialog = createProgressDialog(title, fileName, unit);				
			}		
		});
	}
	
	public void showProgress(final boolean show)
	{
		runOnUi(new Runnable(){
			public void run() {
				if (niceProgressDialog != null){
					if (show)
						niceProgressDialog.showDisplayable();
					else
						niceProgressDialog.hideDisplayable();
				}
			}		
		});			
	}
	
	public void setProgress(final int progress, final int maxValue)
	{
		// The field is read here on the calling thread, not when the task runs, so a progress
		// update issued before the queued creation has run sees null and is dropped.
		final INiceProgressDialog dialog = niceProgressDialog;
		runOnUi(new Runnable(){

			public void run() {
				if (dialog != null)
					dialog.setProgress(progress, maxValue);
			}		
		});		
	}

	protected void runOnUi(Runnable runnable)
	{
		Display display = Display.getDisplay(null);
		display.callSerially(runnable);		
	}
	
	protected INiceProgressDialog createProgressDialog(String title, String fileName, String unit)
	{
		NiceProgressDialog dialog = new NiceProgressDialog(title, fileName, false){
		};
		dialog.setUnit(unit);		
		return dialog;		
	}
	
}
