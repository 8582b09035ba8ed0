/*
 * Shows a directory browser as a selectable list and reports the chosen file (or, in
 * directory-selection mode, the current directory) to a subclass through onFileSelected. A bit
 * mask passed to the constructor decides which entries and commands appear. show(true) rebuilds
 * the command sets for directories and files and then loads the current directory into the list. A
 * background loader thread can also refill the list after sorting or root changes, and a stop flag
 * ends an earlier load first. Copy and cut keep one file in a clipboard field until a paste. Extra
 * root paths and the sort order are saved through the property manager.
 */
package fendelor.gui;

import java.util.Enumeration;

import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import onyx.microedition.lcdui.CommandDeleteItem;
import onyx.services.IMailService;
import onyx.services.ServiceManager;

import fendelor.apps.common.Application;
import fendelor.io.FileIo;
import fendelor.io.FileList;
import fendelor.io.FileListOrderMode;
import fendelor.lang.StringTable;
import fendelor.util.DirectoryManager;
import fendelor.util.Executor;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.OrderMode;
import fendelor.util.PropertyManagerMe;
import fendelor.util.StringHelper;
import fendelor.util.ThreadLight;
import fendelor.util.UITask;
import shared.onyx.util.WmException;

/**
 * File selection dialog. Derived classes implement onFileSelected(),
 * onCommandAction() and hide(). When a file is selected
 * onFileSelected() will be notified
 */
public abstract class FileDialog implements CommandListener
{
  /**
   * Sum of the first five flags (1+2+4+8+16 = 31): directory changes, delete, clipboard, create
   * directory and rename, but not directory selection or adding roots.
   */
  public final static int MODE_DEFAULT = 1+2+4+8+16;
  public final static int MODE_CHANGE_DIRECTORY = 1;
  public final static int MODE_DELETE = 2;
  public final static int MODE_CLIPBOARD = 4;
  public final static int MODE_CREATE_DIR = 8;
  public final static int MODE_RENAME = 16;
  /**
   * When set, a first entry for the current directory is added with type FILE, so selecting it
   * returns the directory path as the result, and no files are listed.
   */
  public final static int MODE_DIRECTORY_SELECTION = 32;
  public final static int MODE_ADD_ROOT = 64;
  /**
   * Property key for additional roots, stored as one string in which each root is followed by '@'.
   */
  private static final String PropertyAdditionalRoots = "AdditionalRoots";
  /**
   * Property key for the serialized sort order, read in the constructor and written whenever the
   * user changes the order.
   */
  public static final String PropertyOrderBy = "FileDialog.OrderBy";
  
  private final static Command mBackCommand = GuiMaster.BACK_CMD;
  private final static Command mSelCommand = new Command(StringTable.mSelect,Command.OK,2);
  private static final Command CMD_DELETE     = new CommandDeleteItem(StringTable.mDelete);
  private static final Command CMD_CREATE_DIR = new Command(StringTable.mCreateDirectory,Command.SCREEN,11);
  private static final Command CMD_RENAME     = new Command(StringTable.mRename,        Command.ITEM,  12);
  private static final Command CMD_COPY       = new Command(StringTable.mCopy,          Command.ITEM,  13);
  private static final Command CMD_CUT        = new Command(StringTable.mCut,           Command.ITEM,  14);
  private static final Command CMD_PASTE      = new Command(StringTable.mPaste,         Command.SCREEN,15);
  
  /**
   * This command and the next are only added while the drive list is shown, and loadDirSync
   * removes them on every load.
   */
  private static final Command CMD_ADD_ROOT     = new Command("Root hinzufügen",        Command.SCREEN,16);
  private static final Command CMD_REMOVE_ROOTS = new Command("Alle Roots entfernen",   Command.SCREEN,17);

  /**
   * The sort commands are created anew on each update, because their labels depend on the current
   * order; the old instance is removed from the list first.
   */
  private Command CmdAscending;
  private Command CmdNextOrderMode;
  
  private static final Command CMD_SENDMAIL     = new Command(StringTable.mSendFile,Command.ITEM,3);
  
  
  /**
   * Per-item command sets, rebuilt by show(true) from the mode flags and the clipboard state.
   */
  private Command[] CommandsForDirectory;
  private Command[] CommandsForDotDot;
  private Command[] CommandsForFile;
  
  /**
   * Entries shown as files, but only while the current path equals the start path.
   */
  private String[] mAdditionalEntries;
  private String mTitel=null;
  private ListWithContext mList=null;
  private String mCurrentPath=null;
  private String mStartPath=null;
  /**
   * Only read by loadDir, and it is never changed from true.
   */
  private boolean mLoadAsync=true;
  /**
   * The last started background loader; loadDirAsync waits for it before it starts another.
   */
  private ThreadLight mThread=null;
  /**
   * Set by loadDirAsync so that a running loadDirSync returns after its current entry; reset once
   * the old thread has ended.
   */
  private boolean mStopLoad=false;
  private int mMode=0;
  private String[] mExtentions=null;
  private String mResult=null;
  /**
   * Lets the anonymous listeners and tasks below call the outer show methods by a short name.
   */
  private FileDialog mThis=this;
  /**
   * The file picked by copy or cut; while it is non-null, show(true) offers the paste command.
   */
  private FileContext mClipboard=null;
  private boolean mClipboardCut=false;
  

  /**
   * Optional; where present it supplies display names for list entries, mails and rename, and it
   * rebuilds names on rename.
   */
  FileDetailView mDetailView;
  
  /**
   * Caller-supplied commands, placed in front of the built-in file commands and routed to
   * onCommandAction for files only.
   */
  private Command[] mCommands;
  

  
  
  /**
   * Returns c1 itself when c2 is null and c2 itself when c1 is null; otherwise a new array with
   * c1's elements followed by c2's, e.g. lengths 2 and 3 give 5.
   */
  private static Command[] concat(Command[] c1, Command[] c2) {
    Command[] ret=c1;
    if (c2!=null) {
      if (c1==null) {
        ret=c2;
      }
      else {
        ret=new Command[c1.length+c2.length];
        int i;
        for (i=0; i<c1.length; i++) {
          ret[ i             ]=c1[i];
        }
        for (i=0; i<c2.length; i++) {
          ret[ c1.length + i ]=c2[i];
        }
      }
    }
    return ret;
  }


  /**
   * Counts nulls in a first pass to size the result, then copies the non-null entries in order;
   * when there are no nulls the input array is returned unchanged. A null input array is not
   * handled.
   */
  private static Command[] removeAllNullEntries(Command[] input) {
    int nullEntries=0;
    int i;
    for(i = 0; i < input.length; i++) {
       if(input[i] == null) nullEntries++;
    }
    if (nullEntries!=0) {
      Command[] ret=new Command[input.length-nullEntries];
      int idx=0;
      for(i = 0; i < input.length; i++) {
         if(input[i] != null) {
           ret[idx]=input[i];
           idx++;
         }
      }
      input=ret;
    }
    
    return input;
  }

  /**
   * 
   * @param titel
   * @param start_dir
   * @param mode is a combination of
   *        MODE_CHANGE_DIRECTORY
   *        MODE_DELETE
   *        MODE_CREATE_DIR
   * @param extentions
   * @param detail_view
   * @param cmd
   */
  public FileDialog(String titel,String start_dir,int mode, String[] extentions, FileDetailView detail_view, Command[] cmd) {
    // start_dir must not be null; a trailing '/' is added when missing so that later path joins
    // such as mCurrentPath+dir_name+"/" stay well formed.
    mTitel=titel;
    if (!start_dir.endsWith("/")){
      start_dir+="/";
    }
    mCurrentPath=start_dir;
    mStartPath=start_dir;
    mMode=mode;
    mExtentions=extentions;
    mDetailView=detail_view;
    mCommands=cmd;
    
    // Fallback is descending by change date, used both as the property default and when parsing
    // the stored value throws.
    OrderMode defaultOrderMode = FileListOrderMode.OrderByChangeDate.getAscending(false);
    try {
      mOrderMode = FileListOrderMode.getOrderModeFromSerializedString(
          PropertyManagerMe.getInstance().getProperty(PropertyOrderBy, defaultOrderMode.toSerializedString()));
    } catch (Exception e) {
      Log.logErrorNoUi("FileDialog.mOrderMode", e);
      mOrderMode = defaultOrderMode;
    }
  }
  
  
  public String getResult() {
    return mResult;
  }
  
  
  public void setAdditionalEntries(String[] entries) {
    mAdditionalEntries=entries;
  }
  
  
  /**
   * 
   * @param titel
   * @param start_dir
   * @param mode is a combination of
   *        MODE_CHANGE_DIRECTORY
   *        MODE_DELETE
   *        MODE_CREATE_DIR
   * @param extentions
   */
  public FileDialog(String titel,String start_dir,int mode, String[] extentions) {
    // Leaves out the detail view and the extra commands, so files show their plain names and only
    // the built-in commands.
    this(titel, start_dir, mode, extentions, null /* detail_view */, null /* cmd */ );
  }
  
  
  private OrderMode mOrderMode;
  
  /**
   * With updateList, flips the ascending flag (ascendingOnToggle is false, so ascending becomes
   * descending and descending becomes ascending), saves it, clears the list and reloads it in the
   * background. Either way it relabels the command to offer the opposite of the current direction.
   */
  private void updateAscendingCommand(boolean updateList) {
    try {
      boolean ascendingOnToggle = !true;

      if(CmdAscending != null) {
        mList.removeCommand(CmdAscending);
      }
      if(updateList) {
        mOrderMode = mOrderMode.getAscending(mOrderMode.isAscending() ? ascendingOnToggle : !ascendingOnToggle);
        PropertyManagerMe.getInstance().setProperty(PropertyOrderBy, mOrderMode.toSerializedString());

        mList.deleteAll();
        loadDirAsync();
      }
      CmdAscending = new Command(!mOrderMode.isAscending() ? StringTable.mSortAscending : StringTable.mSortDescending, Command.SCREEN, 16);
      mList.addCommand(CmdAscending);
    } catch (Exception e) {
      Log.logErrorNoUi("#updateAscendingCommand" , e);
    }
  }
  
  /**
   * The command's label names the mode that follows the current one, so pressing it switches to
   * that mode; the recursive call with false then relabels it for the mode after.
   */
  private void updateNextOrderModeCommand(boolean updateOrderMode) {
    try {
      if(CmdNextOrderMode != null) {
        mList.removeCommand(CmdNextOrderMode);
      }
      OrderMode nextOrderMode = FileListOrderMode.getNextOrderMode(mOrderMode);

      CmdNextOrderMode = new Command(nextOrderMode.getDisplayName(), Command.SCREEN, 16);
      mList.addCommand(CmdNextOrderMode);
      
      
      if(updateOrderMode) {
        // keep the current ascending setting for the next order mode
        mOrderMode = nextOrderMode.getAscending(mOrderMode.isAscending());
        PropertyManagerMe.getInstance().setProperty(PropertyOrderBy, mOrderMode.toSerializedString());

        mList.deleteAll();
        loadDirAsync();
        updateNextOrderModeCommand(false);
      }
    } catch (Exception e) {
      Log.logErrorNoUi("#updateNextOrderModeCommand" , e);
    }
  }


  /**
   * 
   * @param titel
   * @param start_dir
   */
  public FileDialog(String titel,String start_dir) {
    this(titel,start_dir,MODE_DEFAULT,null);
  }
  
  /**
   * Without an extension filter every file matches. Otherwise the lowercased name must end with
   * one of the given suffixes, so only suffixes written in lowercase can ever match.
   */
  private boolean doesFileMatch(String file_name) {
    boolean matches=true;
    
    if (mExtentions!=null){
      matches=false;
      for(int i=0; i<mExtentions.length; i++) {
        if (file_name.toLowerCase().endsWith(mExtentions[i])) {
          matches=true;
          break;
        }
      }
    }
    
    return matches;
  }
  
  
  // if the file dialog is reopened to show a progress text
  public void showProgress(String txt){
    // Clears the list and shows a single hourglass entry without reloading, so a later show(true)
    // is needed to bring back the directory contents.
    mList.deleteAll();
    mList.append(txt,Icons.getDialogIcon("hourglass.svg"));
    show(false);
  }  

  
  /**
   * A position of -1 keeps the current selection when the list is rebuilt.
   */
  private void show(boolean update) {
    show(update, -1);
  }

  
  /**
   * With update false this only brings the existing list to the front and does nothing if the list
   * was never built. With update true it creates or clears the list, adds commands for the current
   * mode, and loads the directory through an Executor task, then displays it.
   */
  private void show(boolean update, final int pos){
    
    if (update){
      if (mTitel==null) {
        mTitel=StringTable.mFileDlgTitel;
      }
      final int index;
      // The index is taken before deleteAll clears the list, so the selection can be restored
      // after the reload.
      if(mList != null && pos == -1) {
        index = mList.getSelectedIndex();
      } else {
        index = pos;
      }
      
      if(mList == null) {
        mList = new ListWithContext(mTitel, 227);
      } else {
        mList.deleteAll();
      }
      
      updateNextOrderModeCommand(false);
      updateAscendingCommand(false);
      
      mList.addCommand(mBackCommand);
      
      
      // Paste is offered only while something is in the clipboard, so copy and cut call show(true)
      // to rebuild these arrays.
      CommandsForDirectory = removeAllNullEntries(new Command[] {
          (mMode & MODE_DELETE) != 0 ? CMD_DELETE : null,
          (mMode & MODE_RENAME) != 0 ? CMD_RENAME : null,
          (mMode & MODE_CLIPBOARD) != 0 ? CMD_COPY : null,
          (mMode & MODE_CLIPBOARD) != 0 ? CMD_CUT : null,
          (mMode & MODE_CLIPBOARD) != 0 && mClipboard != null ? CMD_PASTE : null
          });

      
      // Sending by mail appears only when the service manager provides a mail service.
      CommandsForFile = removeAllNullEntries(concat(mCommands, new Command[] {
          ServiceManager.me().getMailService()!=null ? CMD_SENDMAIL : null,
          (mMode & MODE_DELETE) != 0 ? CMD_DELETE : null,
          (mMode & MODE_RENAME) != 0 ? CMD_RENAME : null,
          (mMode & MODE_CLIPBOARD) != 0 ? CMD_COPY : null,
          (mMode & MODE_CLIPBOARD) != 0 ? CMD_CUT : null,
          (mMode & MODE_CLIPBOARD) != 0 && mClipboard != null ? CMD_PASTE : null
          }));

      
      if ((mMode & MODE_CREATE_DIR)!=0){
        mList.addCommand(CMD_CREATE_DIR);
      }
      mList.setSelectCommand(mSelCommand);
      mList.setCommandListener(this);
      
      Executor.exec(new UITask(){
        public void init() throws Exception {
          loadDirSync(index);
        }
        
        public void show(){
          if (mErr==null){
            GuiMaster.getDefaultDisplay().setCurrent(mList);
            // Index 0 is the default selection anyway, and an index beyond the new size is
            // ignored, e.g. after the last entry was deleted.
            if (index > 0 && mList.size() > index) {
              mList.setSelectedIndex(index, true);
            }
          }
          else {
            Log.logError("File Error", mErr);
          }
        }});
      
    }
    else {
      if (mList!=null){
        GuiMaster.getDefaultDisplay().setCurrent(mList);
      }
    }
    
  }
  
  
  public void showDisplayable(){
    show(true);
  }
  
  public void commandAction(Command c, Displayable d) {
    // Read before dispatch; for item commands it picks the entry whose FileContext is acted on.
    int elementNum = mList.getSelectedIndex();      
      
    if (c==mBackCommand){
      hide();
    }
    else if (c==CmdNextOrderMode) {
      updateNextOrderModeCommand(true);
    }
    else if (c==CmdAscending) {
      updateAscendingCommand(true);
    }
    else if (c==CMD_REMOVE_ROOTS) {
      cleanAdditionalRoots();
      mList.deleteAll();
      loadDirAsync();
    }
    else if (c==CMD_ADD_ROOT) {
      MyGetValueDialog dlg = new MyGetValueDialog("Root hinzufügen", "Pfad", "", 255, 0){
        public void commandAction(Command c, Displayable d) {
          MyGetValueDialog v =(MyGetValueDialog)d;

          String new_value = v.getResult();
          hideDisplayable();
          
          
          if (c!=GuiMaster.BACK_CMD){
            if (! new_value.startsWith("file:")) { new_value = "file:///" + new_value; }
            addAdditionalRoot(new_value);
            
            mList.deleteAll();
            loadDirAsync();
          }
        }
      };
      dlg.showDisplayable();
    }
    else if (c==CMD_CREATE_DIR) {
      createDirectoryUi();
    }
    else {
      Object item_context=mList.getContext(elementNum);
      // Entries whose context is not a FileContext, such as the progress line, ignore item
      // commands.
      if (item_context instanceof FileContext){
        FileContext fc=(FileContext)item_context;
        if (c==mSelCommand){
          selectItem(fc);          
        }
        else if (c==CMD_DELETE) {
          deleteItemUi(fc);
        }
        else if ((c==CMD_COPY) || (c==CMD_CUT)){
          boolean was_cut;
          if (c==CMD_CUT){
            was_cut=true;
          }
          else {
            was_cut=false;
          }
          
          // Only files can go into the clipboard; a directory gives an error message instead.
          if (fc.mType==FileContext.DIRECTORY){
            Log.logError(StringTable.mError_0037);
          }
          else if (fc.mType==FileContext.FILE) {
            mClipboard=fc;
            mClipboardCut=was_cut;
            show(true);
          }
        }
        else if (c==CMD_PASTE) {
          pasteItem(fc);
        }
        else if (c==CMD_RENAME) {
          renameItemUi(fc);
        }
        else if (c==CMD_SENDMAIL){
          sendItemByEmail(fc);
        }
        else if(mCommands != null) {
          for(int i=0; i<mCommands.length; i++)
          {
            if(c == mCommands[i] && fc.mType == FileContext.FILE) {
              onCommandAction(c, fc.mFileName);
            }
          }
        }
      }
    }
  }


  /**
   * The subject uses the display name from the detail view when there is one, and the full path is
   * passed as the single attachment.
   */
  private void sendItemByEmail(FileContext fc) {
    String s;
    s = (mDetailView!=null ? mDetailView.getName(fc.mFileNameNoPath) : fc.mFileNameNoPath);
    final String path = fc.mFileName; 

    IMailService mailService = ServiceManager.me().getMailService();
    if(mailService != null) {
      mailService.sendEmailUi(null, null, new String[] { "" }, "ape@map Track", "Track: " + s, new String[] {path});
    }
  }
  
  
  /**
   * Asks for confirmation first and deletes through an Executor task. After a deletion the list is
   * rebuilt with the selection moved one entry up, and a "no" answer simply reloads it.
   */
  private void deleteItemUi(final FileContext fc) {
    String s;
    s = (mDetailView!=null ?
            mDetailView.getName(fc.mFileNameNoPath) : fc.mFileNameNoPath);
    
    if ((fc.mType==FileContext.DIRECTORY) ||
        (fc.mType==FileContext.FILE)) {
      

      AlertBox.showYesNo(StringTable.mQuestion,StringHelper.replaceVariables(StringTable.mDeleteFileQuestion, new String[] { s } ),new CommandListener() {
          public void commandAction(Command c, Displayable d) {
            if (c==AlertBox.YES){
              Executor.exec(new UITask(){
                public void init() throws Exception {
                  FileIo.delete(fc.mFileName);
                }
                public void show() {
                  if (mErr==null) {
                    if (mList!=null){
                      mThis.show(true, mList.getSelectedIndex()-1);
                    }
                    else {
                      mThis.show(true);
                    }
                  }
                  else{
                    Log.logError(StringTable.mError_0034,mErr);
                  }
                }});
            }
            else {
              mThis.show(true);
            }
          }});
    }
  }


  
  /**
   * fc is the selected entry: a directory receives the clipboard file inside it, and any other
   * entry pastes into the current directory under the same name.
   */
  private void pasteItem(FileContext fc){
    String dst_file;

    // paste into the selected directory or into the current one
    if ((fc!=null) && (fc.mType==FileContext.DIRECTORY)){
      dst_file=FileIo.combinePath(fc.mFileName,mClipboard.mFileNameNoPath);
    }
    else{
      dst_file=FileIo.combinePath(mCurrentPath,mClipboard.mFileNameNoPath);
    }
    
    if (mClipboard!=null && mClipboard.mFileName != null) {
      // Comparing in lowercase refuses a paste onto the source itself even when only the case of
      // the path differs.
      if(dst_file.toLowerCase().equals(mClipboard.mFileName.toLowerCase())) {
        Log.logError(StringTable.mFileDialog_SrcEqDst);
      }
      else {
        final String s=dst_file;
        CommandListener commandListener = new CommandListener(){
            public void commandAction(Command c, Displayable d) {
              if (c==AlertBox.YES){
                Executor.exec(new UITask(){
                  public void init() throws Exception {
                    FileIo.copyFile(mClipboard.mFileName,
                            s);

                    // A cut is a copy followed by deleting the source; the clipboard is emptied
                    // only in that case, so a copied file can be pasted again.
                    if (mClipboardCut){
                      FileIo.delete(mClipboard.mFileName);
                      mClipboard=null;
                      mClipboardCut=false;
                    }
                  }
                  public void show() {
                    if (mErr==null) {
                      mThis.show(true);
                    }
                    else{
                      Log.logError(StringTable.mError_0038,mErr);
                    }
                  }});
              }
              else {
                mThis.show(true);
              }
            }};

        // ask for overwrite if the file already exists
        if (DirectoryManager.doesFileExist(dst_file)){
          String dst_file_noRoot = Application.getInstance().getPathNoRoot(dst_file);
          String questionTextLocalized = StringHelper.replaceVariables(StringTable.mOverwriteFileQuestion, new String [] { dst_file_noRoot } ); 
          AlertBox.showYesNo(StringTable.mQuestion,questionTextLocalized,commandListener);
        }
        else {
          // When the target does not exist yet, no question is asked and the listener runs
          // directly as if "yes" had been chosen.
          commandListener.commandAction(AlertBox.YES,null);
        }
      }
    }
    
  }
  
  
  /**
   * The name is edited without its extension. Unless the typed name already ends with the old
   * extension in lowercase, the extension is appended again, so the file type is kept; the detail
   * view may add its own tail first.
   */
  private void renameItemUi(final FileContext fc){
    String name;
    if (mDetailView!=null){
      name=mDetailView.getName(fc.mFileNameNoPath);
    }
    else {
      name=fc.mFileNameNoPath;
    }
    final String fileExt = FileIo.getExt(name);
    String nameNoExt = FileIo.removeExt(name);

    MyGetValueDialog dlg = new MyGetValueDialog(StringTable.mRenameTitle,StringTable.mRenameName,nameNoExt){
      public void commandAction(Command c, Displayable d) {
        final MyGetValueDialog dlg =(MyGetValueDialog)d;
        if (c==GuiMaster.BACK_CMD){
          mThis.show(false);
        }
        else {
          Executor.exec(new UITask(){
            public void init() throws Exception {
              String new_name = dlg.getResult();
              if (new_name!=null){
                if(mDetailView!=null){
                  new_name = mDetailView.getDetailTail(new_name, fc.mFileNameNoPath);
                }
                if(!new_name.toLowerCase().endsWith(fileExt)) {
                  new_name += fileExt;
                }
                FileIo.rename(fc.mFileName,new_name);
              }
            }
            public void show() {
              if (mErr==null) {
                mThis.show(true);
              }
              else{
                Log.logError(StringTable.mError_0039,mErr);
              }
            }});    
        }
      }
    };
    dlg.showDisplayable();
  }
  
  
  /**
   * The new directory is created directly below mCurrentPath, whose trailing '/' comes from the
   * constructor and from the directory URLs.
   */
  private void createDirectoryUi(){
    MyGetValueDialog dlg = new MyGetValueDialog(StringTable.mDirectoryCreationTitel,StringTable.mDirectoryCreationName, ""){
      public void commandAction(Command c, Displayable d) {
        final MyGetValueDialog dlg =(MyGetValueDialog)d;
        if (c==GuiMaster.BACK_CMD){
          mThis.show(false);
        }
        else {
          Executor.exec(new UITask(){
            public void init() throws Exception {
              String dir_name = dlg.getResult();
              if (dir_name!=null){
                FileIo.createDirectory(mCurrentPath+dir_name+"/");
              }
            }
            public void show() {
              if (mErr==null) {
                mThis.show(true);
              }
              else{
                Log.logError(StringTable.mError_0035,mErr);
              }
            }});    
        }
      }
    };
    dlg.showDisplayable();
  }
  
  
  /**
   * PARENT and DIRECTORY change mCurrentPath and rebuild the list only when MODE_CHANGE_DIRECTORY
   * is set. FILE stores the path as the result and notifies the subclass.
   */
  private void selectItem(FileContext fc) {
      try{
        switch (fc.mType){
          case FileContext.PARENT:{
              if ((mMode & MODE_CHANGE_DIRECTORY) != 0) {
                String file=fc.mFileName;
                int i=file.lastIndexOf('/',file.length()-2);
                if (i!=-1){
                  mCurrentPath=file.substring(0,i+1);
                  show(true);
                }
                else {
                  Log.logErrorNoUi("Parent: load null!");
                }
              }
            }
            break;
            
          case FileContext.DIRECTORY:{
              if ((mMode & MODE_CHANGE_DIRECTORY) != 0) {
                mCurrentPath=fc.mFileName;
                show(true);
              }
            }
            break;
            
          case FileContext.FILE:{
              mResult=fc.mFileName;
              onFileSelected(mResult);
            }
            break;
        }
      }
      catch (Exception e) {
        Log.logErrorNoUi("onItemSelected", e);
      }
  }
  
  
  
  private void loadDir() throws Exception {
    if (mLoadAsync){
      loadDirAsync();
    }
    else {
      loadDirSync(0);
    }
  }
  
  
  /**
   * Raises the stop flag and joins any running loader before starting the next one, so two threads
   * never append to the list at the same time.
   */
  private void loadDirAsync(){
    if (mThread!=null){
      mStopLoad=true;
      if (mThread.isAlive()){
        try {
          mThread.join();
        }
        catch (Exception e){           
        }
      }
      mStopLoad=false;
    }
    
    mThread=new ThreadLight("loadDirAsync: "+mCurrentPath,true){
      public void runProtected() throws Exception {
        loadDirSync(0);
      }};
    mThread.start();
  }  
   
  /**
   * Suffixes are compared case-sensitively; .trk and .gpx share the track icon.
   */
  private Image getFileIcon(String filename) {
    if (filename.endsWith(".trk")) { 
      return Icons.getDialogIcon("track.svg");      
    } else if (filename.endsWith(".gpx")) { 
      return Icons.getDialogIcon("track.svg");      
    } else {       
      return Icons.getDialogIcon("file.svg");
    }

  }
  /**
   * Appends entries to the already cleared list in this order: parent link, directory-selection
   * entry, additional entries, then the sorted directory contents. The index parameter is not used
   * here. Any failure is logged and rethrown as a WmException carrying the directory.
   */
  private void loadDirSync(int index) throws Exception{
    String dir=mCurrentPath;
    try {
      mList.removeCommand(CMD_ADD_ROOT);
      mList.removeCommand(CMD_REMOVE_ROOTS);
      
      boolean noFiles = false;
      if ((dir==null) || (dir.equals("file:///"))  || (dir.equals("file://")) || dir.length() == 0){
        mList.addCommand(CMD_ADD_ROOT);
        mList.addCommand(CMD_REMOVE_ROOTS);
        loadDrives();
      }
      else {
        if ((mMode & MODE_CHANGE_DIRECTORY)!=0) {
          mList.appendAsync("..", Icons.getDialogIcon("up.svg"),
              new FileContext(FileContext.PARENT,dir, null),
              false, null, CommandsForDotDot);
        }

        if ((mMode & MODE_DIRECTORY_SELECTION)!=0) {
          mList.appendAsync("Verzeichnis wählen \""+dir+"\"", Icons.getDialogIcon("dummy.svg"),
              new FileContext(FileContext.FILE,dir, dir),
              true, mDetailView, null);
          noFiles = true;
        }

        if (mAdditionalEntries!=null && mStartPath.equals(mCurrentPath)) {
          for(int i=0; i<mAdditionalEntries.length; i++) {
            String cur = mAdditionalEntries[i];
            mList.appendAsync(cur, getFileIcon(cur),
                new FileContext(FileContext.FILE, cur, cur),
                true, mDetailView, null);        
          }
        }
        
        FileList fileList = new FileList(0, new String [] {dir} , 1);

        FileList.FileListEntry[] fileEntries = fileList.getEntriesSorted(mOrderMode);
        for(int i=0; i<fileEntries.length; i++) {
          FileList.FileListEntry cur = fileEntries[i];
          if (cur.mIsDirectory) {
            if ((mMode & MODE_CHANGE_DIRECTORY)!=0){
              // Directory names containing a dot are not listed.
              if (!cur.getFileName().contains(".")) {
                mList.appendAsync(cur.getFileName(), Icons.getDialogIcon("directory.svg"),
                    new FileContext(FileContext.DIRECTORY, cur.getUrl(), cur.getFileName()),
                    true, null, CommandsForDirectory );
              }
            }
          } else {
            if ((!noFiles) && (doesFileMatch(cur.getFileName()))){
              mList.appendAsync(cur.getFileName(), getFileIcon(cur.getFileName()),
                  new FileContext(FileContext.FILE,cur.getUrl(), cur.getFileName()),
                  true, mDetailView, CommandsForFile);        
            }
          }
          // Checked after each entry, so a newer loadDirAsync call ends this load early.
          if (mStopLoad) {
            return;
          }
        }
      }

    }
    catch (Exception e) {
      Log.logErrorNoUi("loadDirSync() ", e);
      e.printStackTrace();
      throw new WmException(StringTable.mError_0042+e.toString(),dir);
    }    
  }

  
  
  
  /**
   * Drives from the file system registry come first, then the saved additional roots; both open as
   * directories.
   */
  private void loadDrives() throws Exception {
    Enumeration e = FileSystemRegistry.listRoots();


    while (e.hasMoreElements()) {
      String drive = e.nextElement().toString();
      
      mList.appendAsync(drive, Icons.getDialogIcon("drive.png"),
          new FileContext(FileContext.DIRECTORY,"file:///"+drive, null),
          false, null, null);
    }
    

    String[] additionalRoots = getAdditionalRoots();
    for (int i = 0; i < additionalRoots.length; i++) {
      String root = additionalRoots[i];
      if(root.trim().length() > 8) {
        if(!root.endsWith("/")) {
          root += "/";
        }
        
        // display the root without the leading "file:///"
        mList.appendAsync(root.substring(8), Icons.getDialogIcon("drive.png"),
            new FileContext(FileContext.DIRECTORY, root, null),
            false, null, null);

      }      
    }
    
  }
  
  
  

  private static void cleanAdditionalRoots() {
    try {
      PropertyManagerMe.getInstance().setProperty(PropertyAdditionalRoots, "");
    } catch (Exception e) {
      Log.logErrorNoUi("cleanAdditionalRoots", e);
    }
  }

  
  private static void addAdditionalRoot(String newRoot) {
    try {
      // check that the new root is writable
      try {
        String testDir = StringHelper.combinePath(newRoot , "testdir");
        FileIo.createDirectory(testDir); 
        FileIo.delete(testDir);
      } catch (Exception e1) {
        Log.logError("Auf \"" + newRoot + "\" kann nicht geschrieben werden!",e1);
        return;
      }
      String rootsStr = PropertyManagerMe.getInstance().getProperty(PropertyAdditionalRoots);
      if(rootsStr != null && rootsStr.indexOf(newRoot) >= 0)
        return;
      
      rootsStr = (rootsStr != null ? rootsStr : "") + newRoot + "@";
      PropertyManagerMe.getInstance().setProperty(PropertyAdditionalRoots, rootsStr);
    } catch (Exception e) {
      Log.logErrorNoUi("cleanAdditionalRoots", e);
    }
  }



  /**
   * Splits the stored string on '@' and returns an empty array when the property is missing or
   * reading it fails.
   */
  private static String[] getAdditionalRoots() {
    try {
      String[] ret = new String[] { };
      String rootsStr = PropertyManagerMe.getInstance().getProperty(PropertyAdditionalRoots);
      if(rootsStr != null) {
        ret = StringHelper.split(rootsStr, '@', 'c');       
      }
      return ret;
    } catch (Exception e) {
      Log.logErrorNoUi("getAdditionalRoots", e);
      return new String[] { };
    }
  }
  
  
  public abstract void hide();
  public abstract void onFileSelected(String filename);
  
  public abstract void onCommandAction(Command c, String file_name);
  
  
  /**
   * Stored as the context of each list entry, where commandAction looks it up. mFileNameNoPath is
   * null for the parent link and for drives and roots.
   */
  class FileContext {
    public final static int PARENT=1;
    public final static int DIRECTORY=2;
    public final static int FILE=3;
    
    public int mType;
    public String mFileName; // "mFileName" contains the path!
    public String mFileNameNoPath;
    
    
    public FileContext(int type,String file_name, String file_name_no_path){
      mType=type;
      mFileName=file_name;
      mFileNameNoPath = file_name_no_path;
    }
  }
  
}
