package fendelor.gui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;

import onyx.microedition.lcdui.SimpleButton;
import onyx.microedition.lcdui.VisualisationMode;

import fendelor.lang.StringTable;

/** 
 * simple gui dialog to show a progress bar
  */
public class ProgressDlg {
    /** true to abort the operation */
	private boolean  mIsCanceled;
	
	/** dialog title */
	private String  mTitle;
	
	/** singleton instance */
	private static ProgressDlg instance = null;
	
	/** progress dialog */
	private StringItem mText = null;
	private Gauge    mProgress = null;
	private Form mProgressForm = null;

	private ProgressDlg() {
		// The form is built inside callSerially; show, hide, setText and setProgress also go
		// through callSerially and use the fields it sets.
		GuiMaster.callSerially(new Runnable() {
			public void run() {
				mProgressForm = new Form("", VisualisationMode.DisplayAsPopup);
				mProgressForm.setTicker(null);

				mText = new StringItem("", "");
				mProgressForm.append(mText);
				
				mProgress = new Gauge(null, false, 100, 0);
				mProgressForm.append(mProgress);
				
				 mProgressForm.append(new SimpleButton(StringTable.mCancel) {
					 protected void onClick() {
						 AlertBox.showYesNo(StringTable.mQuestion, StringTable.mDoYouWantToCancel, new CommandListener() {
							 public void commandAction(Command c, Displayable d) {
								 if (c == AlertBox.YES) {
									 // Cancelling only sets the flag; the running operation has to
									 // poll isCanceled and stop on its own.
									 mIsCanceled = true;
								 } else {
									 // Answering no restores the ticker with the current title.
									 mProgressForm.setTicker(new Ticker(mTitle));
								 }
							 }
						 });
					 }
				 });
			}
		});
	}
	
	/**
	 * initialize the singleton instance
	 */
	public static void initStatic() {
		// Drops the instance, so the next getInstance builds a new form.
		instance = null;
	}
	
	/**
     * Gets the singleton instance of the dialog to show/update progress
     * @return dialog instance
     */
    public static ProgressDlg getInstance() {
    	if (instance == null) {
    		instance = new ProgressDlg();
    	}
        return instance;
    }

    /**
     * show the progress dialog, this should be called immediately before some time-critical operation
     * @param title dialog title
     */
	public void show(final String title) {
    	// Reset on every show, so an earlier cancel does not carry over to the next operation.
    	mIsCanceled = false;
        mTitle = title;

		GuiMaster.callSerially(new Runnable() {
			public void run() {
		        mProgressForm.setTitle(title);
				mProgressForm.setTicker(new Ticker(title));
		        mProgressForm.showDisplayable(null);
			}
		});
    }
    
	/**
     * hide the progress display
     */
	public void hide() {
		GuiMaster.callSerially(new Runnable() {
			public void run() {
		        // The ticker is removed before the form is hidden.
		        mProgressForm.setTicker(null);
		        mProgressForm.hideDisplayable();
			}
		});
    }
    
    /**
     * returns true if the user wanted to cancel the operation
     * @return user canceled true
     */
    public boolean isCanceled() {
        return mIsCanceled;
    }
    
    /**
     * sets a custom text in the dialog
     * @param text dialog body text
     */
	public void setText(final String text) {
		GuiMaster.callSerially(new Runnable() {
			public void run() {
				mText.setText(text);
			}
		});
    }
	
    /**
     * updates only the operation progress
     * @param percent percentage from 0 to 100
     */
	public void setProgress(final int percent) {
		GuiMaster.callSerially(new Runnable() {
			public void run() {
				// The gauge range is 0 to 100.
				mProgress.setValue(percent);
			}
		});
    }
}
