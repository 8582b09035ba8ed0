/*
 * Form that runs a FileSyncClient on a worker thread and shows its progress as text items at the
 * top. showDisplayable remembers the current screen and tries saved login data first, falling back
 * to a login dialog. startSync then builds a client subclass whose progress callbacks are queued
 * onto the UI thread. When the finished level arrives, the form shows the result, records whether
 * local files changed and clears the running client. Back asks whether to cancel while a sync
 * runs; otherwise it restores the earlier screen and calls onHide.
 */
package fendelor.plugins.FileSync;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;

import fendelor.apps.common.Application;
import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.util.Executor;
import fendelor.util.Log;
import fendelor.util.StringHelper;

public class FileSyncDialog extends FormLegacy
	implements CommandListener, ItemStateListener,Runnable
{
	private static final String FileSyncServerUrl = "https://sync-server.example/service";
	
	private int mOffset=0;
	
	private static final Command CMD_BACK = GuiMaster.BACK_CMD;
	
	public static Command CmdLogin = new 
		Command("Anmelden",Command.ITEM,2);
		
	private static Object mResItem;
	
	/**
	 * Screen that was current before this dialog; hide makes it current again.
	 */
	private Displayable mPreviousDisplayable;
	
	/** aktuelles displays Objekt. */
	private StringItem mText;
	/**
	 * run() writes mLastText and mLastPercent into this item, creating mText at the top of the
	 * form on first use.
	 */
	private StringItem mTextCurrent;
	
	private String mLastText;
	private int mLastPercentInt;
	private String mLastPercent;
	
	private static final int LEVEL_PERCENT = 5;
	
	private String mServerUrl = FileSyncServerUrl;
	
	/**
	 * Non-null only while a sync runs: startSync sets it, and the UI-thread handler for the
	 * finished level clears it. commandAction uses it to choose between asking to cancel and
	 * closing.
	 */
	private FileSyncClient mCurrentFileSync = null;
	private int mSyncMode;
	/**
	 * Set when a sync finishes; stays false until then.
	 */
	private boolean mLocalFileChanges;
	private FileSyncDialog mThis;
	private String mLastTextOk;

	/**
	 * syncSteps is a bit mask of the FileSyncClient SYNC_ flags, passed unchanged to the client.
	 * For example, SYNC_DEFAULT selects tracks in both directions and overlays to the client only.
	 */
	public FileSyncDialog(int syncSteps)
  {
		super("Synchronisieren");
		mSyncMode = syncSteps;
		setTicker(null);
		addCommand(CMD_BACK);
		addCommand(CmdLogin);
		setCommandListener(this);
		setItemStateListener(this);
		mThis = this;
  }
	public void showDisplayable()
  {
  	mPreviousDisplayable = 
  		GuiMaster.getDefaultDisplay().getCurrent();
  	
  	// Removes items left from an earlier run before the dialog becomes current.
  	deleteAll();
    GuiMaster.getDefaultDisplay().setCurrent(this);
    GuiMaster.This.enableBackLight();
  	try
    {
  		// Errors while starting are only logged, and the dialog stays shown.
  		startSync();
    }
    catch (Exception e)
    {
    	e.printStackTrace();
    	Log.logError("Daten Abgleich fehlgeschlagen!"+
    			e,e);
    }
  }
  public void hide()
  {
  	setTicker(null);
  	GuiMaster.This.backLightDefault();
  	GuiMaster.getDefaultDisplay().
  		setCurrent(mPreviousDisplayable);
  	
  	// Reports whether the last finished sync changed local files; this is false if no sync has
  	// finished.
  	onHide(hadLocalChanges());
  }
  /** Callback beim Schliessen des Dialogs; meldet,
   * ob lokale Dateien geaendert wurden. */
  protected void onHide(boolean localfileModifications)
  {
  }

	public FileSyncDialog()
  {
		this(
				FileSyncClient.SYNC_DEFAULT
				);
  }

	public void itemStateChanged(Item item)
  {
  }

  public int getPriority()
  {
  	return 1;
  }
  
  private String getPluginDir() throws Exception
  {
  	return StringHelper.ensureSlashAtTheEnd(FileSync.mApp.getDirectory("app"))+FileSync.getPluginName();
  }

	/**
	 * Copies the stored text and percentage into the top item when text is set; otherwise it only
	 * removes the ticker.
	 */
	public void run()
  {
  	if( mLastText!=null )
  	{
    	if( mText==null )
    	{
    		mText = new StringItem(null,null);
    		insert(0, mText);
    		mTextCurrent = mText;
    	}
    	mTextCurrent.setLabel(mLastText);
    	mTextCurrent.setText(mLastPercent);
  	}
  	else 
  		setTicker(null);
  }

	/** Liefert, ob beim Abgleich lokale
	 * Dateien geaendert (geholt, umbenannt
	 * oder geloescht) wurden, z.B. damit
	 * die Layer neu geladen werden. */
	public boolean hadLocalChanges()
  {
		return this.mLocalFileChanges;	
  }
  
  /** displays the login data, and if ok starts
   * the sync.
   */
  private void startSyncWithLogin() throws Exception
  {
  	final FileSyncDialog dialog  = this;
  	LoginDataDialog loginDialog = new LoginDataDialog()
  	{
  		public void hideDisplayable(LoginData login)
  		{
  			if( login!=null && login.isValid() )
  			{
  				// Brings this dialog back to the front before progress items are added to it.
  				GuiMaster.getDefaultDisplay().setCurrent(dialog);
  				try
  				{
  					startSync(login);
  				}
  				catch(Exception e)
  				{
  					Log.logError("#startSync failed!",e);
  				}
  			}
  			else
  			{
  				// go to calling dialog
  				hide();
  			}
  		}
  	};
  	loginDialog.showDisplayable();
  }
  
  /** tries to load the saved/cached
   * login data and use that for the login.
   * if this fails it will display the login
   * data dialog.
   * */
  private void startSync() throws Exception
  {
  	LoginData loginData = LoginData.load();
  	// Valid cached credentials skip the login prompt; anything else falls back to it.
  	if( loginData!=null && loginData.isValid() )
  	{
  		startSync(loginData);
  		return;
  	}
  	startSyncWithLogin();
  }
  
  private void startSync(LoginData loginData) throws Exception
  {
  	String serverAddress = mServerUrl;
  	// Clears the result items of a previous sync so a restarted sync begins on an empty form.
  	deleteAll();
  	setTicker(new Ticker("Synchronisiere"));
  	if( loginData == null || ! loginData.isValid() )
  	{
  		throw new Exception("Invalid LoginData!");
  	}
  	else
  	{
  		String user = loginData.getUsername();
  		String password = loginData.getPassword();
	  	mCurrentFileSync = new FileSyncClient(serverAddress,
	  			Application.getInstance().getDirectory("app"),
	  			user,password,mSyncMode)
	  	{
	  		// Called on the worker thread; callSerially moves the form update to the UI thread,
	  		// which is why level and item are captured as final.
	  		protected void progressCurrentItem(final int level, final String item)
	  		{
	  			final FileSyncClient syncClient = this;
	  			GuiMaster.callSerially(new Runnable()
	  			{
	  				public void run()
					  {
	  					// Dropping the reference makes the next text create a new item above it,
	  					// so each finished line stays visible. For example, "Hole Datei: a", then
	  					// finished, then "Hole Datei: b" gives two lines with b on top.
	  					if( level==FileSyncClient.LEVEL_ITEM_FINISHED && mText!=null )
	  					{
	    						mText = null;
	  					}
	  					else if( level==FileSyncClient.LEVEL_FINISHED )
	  					{
	  						mThis.setTicker(null);
	  						String resultInfo = "Erfolgreich abgeschlossen.";
	  						// FileSyncClient.run sets this when start throws, cancel included, so
	  						// a non-null value means the sync stopped with an error.
	  						if( syncClient.mLastAsyncResult!=null )
	  						{
	  							Log.logError(
	  									"Fehler beim Daten Abgleichen.\n\n",syncClient.mLastAsyncResult);
	  							resultInfo = "Fehler, Vorgang abgebrochen!";
	  						}
	  						mThis.insert(0, new StringItem(null,resultInfo));
	  						// A modified-file count of 1 or more, from renamed, fetched or deleted
	  						// local files, makes hadLocalChanges true.
	  						mLocalFileChanges = (
	  								mCurrentFileSync.getLocalModifiedFileCount()>0);
	  						// With this cleared, Back closes the dialog directly and the login
	  						// command can start a new sync.
	  						mCurrentFileSync = null;
	  					}
		  				else 
		  				{
		  					if(mThis.mText==null)
		  					{
		  						mThis.mText = new StringItem(null,null);
		  						mThis.insert(0,mThis.mText);
		  					}
		  					// Text and percent share one item, so a percent update replaces the
		  					// file name shown for that item.
		  					if(level==FileSyncClient.LEVEL_TEXT)
		  						mThis.mText.setText(item);
		  					else if(level==FileSyncClient.LEVEL_PERCENT)
		  					{
		  						mThis.mText.setText(item);
		  					}
		  				}

					  }
					});
	  				
	  			}
	  			
	  			protected void progressCurrentItemFinished()
	  			{
	  				// Sends the client's end-of-item signal through the same UI path as
	  				// LEVEL_ITEM_FINISHED.
	  				progressCurrentItem(FileSyncClient.LEVEL_ITEM_FINISHED,"");
	  			}
	  		};
	  		// The client runs off the UI thread, so this method returns at once.
	  		Executor.exec(mCurrentFileSync);
  	}
  }
  
	public void commandAction(Command c, Displayable d)
  {
		try
		{
    	if( c == CMD_BACK )
    	{
    		// While a sync runs, Back only asks whether to cancel; the dialog stays open until the
    		// finished event clears mCurrentFileSync.
    		if( mCurrentFileSync!=null )
    		{
    			final FileSyncDialog dialog = this;
        	AlertBox.showYesNo(StringTable.mQuestion,
        			StringTable.mDatenAbgleichAbbruch,
        			new CommandListener()
        			{
            public void commandAction(Command c, Displayable d)
              {
                if( c==AlertBox.YES )
                {
                	// Checked again because the sync may have finished while the question was
                	// shown.
                	if( mCurrentFileSync!=null )
                	{
                		mCurrentFileSync.cancel();
                	}
                }
                // Either answer returns to this dialog.
                GuiMaster.getDefaultDisplay().setCurrent(dialog);
              }
        		});
    		}
    		else 
    		{
    			hide();
    			setTicker(null);
    		}
      }
    	else if( c==CmdLogin && mCurrentFileSync==null )
    	{
    		startSyncWithLogin();
    	}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
  }
  
}
