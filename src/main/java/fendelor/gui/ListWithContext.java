/*
 * Extends a RichList so each appended row carries a context object, stored under the index
 * returned by appendEx. Appends are queued onto the UI thread with callSerially, so getContext
 * returns null for a row whose queued append has not run yet.
 */
package fendelor.gui;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.RichList;

/*package*/ class ListWithContext extends RichList {
    
    private Hashtable mItemContexts = new Hashtable();
    
    public ListWithContext(String title, int listType) {
        super(title, listType);
    }

    public void appendAsync(final String stringPart, final Image imagePart, final Object context,
                                final boolean options, final FileDetailView view, final Command[] commands) {
        GuiMaster.callSerially(new Runnable() {
            public void run() {
                appendExInternal(stringPart, imagePart, context, options, view, commands);
            }
        });
    }
  
    /**
     * With a view, the row's name and detail text come from the view; without one, the string is
     * shown as is with an empty detail. A non-null command array turns on the row's options.
     */
    private void appendExInternal(final String stringPart, final Image imagePart, final Object context,
            final boolean options, final FileDetailView view, final Command[] commands) {
        ListItem item;
        if (view!= null) {
            item = new ListItem(view.getName(stringPart), imagePart, view.getDetail(stringPart), -1, true);
        }
        else {
            item = new ListItem(stringPart, imagePart, "", -1, true); 
        }
        
        if (commands != null) {
            item.mOptions = true;
            item.mCommands = commands;
        }
        
        int elementNum = appendEx(item);       
        // Hashtable rejects null values, so the context must not be null; an index that is reused
        // replaces the earlier context.
        mItemContexts.put(new Integer(elementNum), context);
    }
    
    public Object getContext (int elementNum) {
        return mItemContexts.get(new Integer(elementNum));
    }
    
    public String toString() {
        return "FileDialog("+super.toString()+")";
    }
    
}
