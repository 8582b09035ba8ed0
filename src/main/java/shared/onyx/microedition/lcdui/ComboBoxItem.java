/*
 * Popup choice group that maps each displayed string back to the object it came from. addItem
 * appends the object's name (the INamed name, toString, or an empty string for null) and records
 * the returned index in mIndex2Item. getSelectedObject and setSelectedObject translate between the
 * selection index and the object through that table.
 */
package shared.onyx.microedition.lcdui;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;

import shared.onyx.util.INamed;
import shared.onyx.util.IVectorNsRead;
import shared.onyx.util.ObjectCheck;

public class ComboBoxItem extends ChoiceGroup
{
    private Hashtable<Integer, Object> mIndex2Item = new Hashtable<Integer, Object>();

    public ComboBoxItem(String aTitel)
    {
        super(aTitel, Choice.POPUP);
    }
    
    public ComboBoxItem(String aTitel, IVectorNsRead<Object> items)
    {
        super(aTitel, Choice.POPUP);
        for(Object o : items){
            addItem(o);
        }
    }
    
    public ComboBoxItem(String aTitel, Object[] items)
    {
        super(aTitel, Choice.POPUP);
        for(Object o : items){
            addItem(o);
        }
    }
    
    public void addItem(Object o)
    {
        int index = this.append(toDisplayname(o), null);
        // The key is the position returned by append, so the table follows the group's entry
        // order.
        mIndex2Item.put(index, o);
    }
    
    public <T>void addItems(Collection<T> collection)
    {
        for(T o : collection)
        {
            addItem(o);
        }
    }
    
    public <T>void addItems(T[] collection)
    {
        for(T o : collection)
        {
            addItem(o);
        }
    }  
    
    private String toDisplayname(Object o)
    {
        if (o == null)
            return "";
        
        if (o instanceof INamed)
            return ((INamed) o).getName();
        
        return o.toString();
    }
    
    public Object getSelectedObject(){
        int index = this.getSelectedIndex();
        // With no selection the index is -1, which has no key, so the result is null.
        return mIndex2Item.get(index);
    }
    
    public void setSelectedObject(Object o)
    {
        // A null argument, or an object with no equal entry, leaves the selection unchanged.
        if (o == null)
            return;
        
        Enumeration<Integer> keys = mIndex2Item.keys();
        // Hashtable key order is unspecified, so if several entries equal o, which of them gets
        // selected is not defined.
        while (keys.hasMoreElements())
        {
            Integer index = keys.nextElement();
            Object value = mIndex2Item.get(index);
            if (ObjectCheck.areEqual(value, o))
            {
                this.setSelectedIndex(index, true);
                return;
            }
        }
    }
    
}
