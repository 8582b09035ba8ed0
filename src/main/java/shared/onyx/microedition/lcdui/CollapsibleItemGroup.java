/*
 * Shows a titled button in a form that hides or reveals a list of items placed directly after it.
 * All items stay in mItems in either state; when expanded they fill the form positions right after
 * the button, so every insert and delete first finds the button's index and offsets from it.
 * Clicking the button flips mCollapsed, updates the form and the arrow title, and reports the
 * change, which saves the expanded state to an optional ItemStateStorage. addToForm restores that
 * state and attaches the group; until it runs, no form is changed.
 */
package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.Spacer;

import onyx.platform.Platform;

import fendelor.util.CollectionHelper;
import shared.onyx.util.IElementAppender;
import shared.onyx.util.VectorNS;
import onyx.microedition.lcdui.ItemStateStorage;
import onyx.microedition.lcdui.SimpleButton;

/**
 * A GUI group which can be expanded or collapsed.
 */
public class CollapsibleItemGroup implements IElementAppender<Item>
{
    /**
     * Appended to the storage group id to form the key; the stored value is "true" when the group
     * is expanded.
     */
    private static final String PropGroupCollapsed = ".collapsed";
    private FormLegacy mForm;
    private boolean mCollapsed = true;
    private VectorNS<Item> mItems = new VectorNS<Item>();
    private SimpleButton mCollapseControlItem;
    private ItemStateStorage mItemStateStorage;
    private String mItemStateStorageContext;
    private String mTitel;

    protected CollapsibleItemGroup(String titel, Item[] items, boolean collapsed)
    {
        mCollapsed = collapsed;
        mItems = CollectionHelper.toVectorArray(items);

        // The title must be set before the button is created, because the button's first text
        // comes from createTitle(mTitel).
        mTitel = titel;
        mCollapseControlItem = createCollapseControlItem(new Runnable()
        {
            public void run()
            {
                mCollapsed = !mCollapsed;
                // Safe before addToForm, because addItems and removeItems return when no form is
                // attached.
                updateItems();
                onCollapsedChanged(mCollapsed);
            }
        });
    }
    
    public CollapsibleItemGroup(String titel, Item[] items)
    {
        this(titel, items,  true);
    }
    
    public void setItemStateStorage(String groupId, ItemStateStorage storage)
    {
        this.mItemStateStorageContext = groupId;
        this.mItemStateStorage = storage;
    }
    
    private void updateItems()
    {
        if (mCollapsed)
        {
            removeItems();
        }
        else
        {
            addItems();
        }
    }

    public void setCollapsed(boolean collapsed)
    {
        if (mCollapsed != collapsed)
        {
            this.mCollapsed = collapsed;

            // Before addToForm only the flag changes; addToForm then inserts the items if the
            // group is open.
            if (mForm != null) // Initialisation is over.
                updateItems();
            
            onCollapsedChanged(mCollapsed);
        }
    }

    public void addToForm(FormLegacy form)
    {
        if (mItemStateStorage != null)
        {
            String v = mItemStateStorage.getItemState(mItemStateStorageContext + PropGroupCollapsed);
            if (v != null)
            { 
                // A stored "true" means expanded and any other stored value means collapsed; with
                // nothing stored, the constructor's state is kept.
                mCollapsed = !"true".equals(v);
            }
        }

        mForm = form;
        if(Platform.Instance.isIphone()){
            mForm.append(new Spacer(""));
        }
        
        // The button is appended at the form's end, so the items that follow it are inserted after
        // it.
        mForm.append(mCollapseControlItem);
        
        if (!mCollapsed) // If group is open on init, add items.
        {
            addItems();
            // The button was titled from the constructor's state, so its arrow is refreshed here
            // when the group opens.
            this.mCollapseControlItem.setText(createTitle(mTitel));
        }
    }


    public void setTitel(String titel)
    {
        mTitel = titel;
        if (mCollapseControlItem != null)
        { 
            mCollapseControlItem.setText(createTitle(titel));
        }
    }

    public void deleteAll()
    {
        if (!mCollapsed)
        {
            removeItems();
        }
        
        mItems.clear();    
    
    }
    
    public int size()
    {
        return mItems.size();
    }
    
    /**
     * Returns the index of the added element.
     */
    public int append(Item item)
    {   
        if (!mCollapsed && mForm != null)
        {
            int indexOf = getItemIndex(mForm, mCollapseControlItem);
            if (indexOf >= 0)
            {
                // Places the item after the last shown item: with the button at 3 and two items,
                // the new item goes to position 6.
                mForm.insert(indexOf+1 + mItems.size(), item);
            }
        }

        mItems.addElement(item);
        
        // The returned index points into mItems, not into the form.
        return mItems.size() - 1;
    }

    public void delete(int index)
    {
        if (index < mItems.size() && index >= 0)
        {
            if (!mCollapsed && mForm != null)
            {
                int indexOf = getItemIndex(mForm, mCollapseControlItem);
                if (indexOf >= 0)
                {   
                    // Form position is the button index plus one plus the item index: with the
                    // button at 3, item 0 sits at form position 4.
                    mForm.delete(indexOf+1+index);
                }
            }
        }
    }
    
    protected void onCollapsedChanged(boolean collapsed)
    {
        if (mItemStateStorage != null)
        {
            // Stores "true" when the group is expanded and "false" when it is collapsed.
            mItemStateStorage.setItemState(mItemStateStorageContext + PropGroupCollapsed, !collapsed ? "true"
                    : "false");
        }

    }

    private int getItemIndex(FormLegacy form, Item item)
    {
        for (int i = 0; i < form.size(); i++)
        {
            // Compares by identity, not equals.
            if (item == form.get(i))
                return i;
        }

        return -1;
    }

    private void addItems()
    {
        if (mForm == null)
            return;

        int indexOf = getItemIndex(mForm, mCollapseControlItem);
        if (indexOf < 0)
            return;

        for (int i = 0; i < mItems.size(); i++)
        { 
            Item item = mItems.elementAt(i);
            if (item == null)
                continue;
            
            mForm.insert(indexOf + 1 + i, item);
        }

    }

    private void removeItems()
    {
        if (mForm == null)
            return;

        int indexOf = getItemIndex(mForm, mCollapseControlItem);
        if (indexOf < 0)
            return;

        for (int i = 0; i < mItems.size(); i++)
        {
            // Each deletion shifts the next item into indexOf + 1, so deleting that same position
            // once per item removes the whole block.
            mForm.delete(indexOf + 1);
        }
    }

    private String createTitle(String titel)
    {
        if (mCollapsed)
        { 
            // A down arrow marks a collapsed group and an up arrow an expanded one.
            return "\u25BC " + titel;
        }
        else
        { 
            return "\u25B2 " + titel;
        }
    }

    private SimpleButton createCollapseControlItem(final Runnable toggleState)
    {
        final SimpleButton label = new SimpleButton(createTitle(mTitel))
        {
            protected void onClick()
            {
                toggleState.run();
                // The title is recomputed after the toggle, so the arrow shows the new state.
                setText(createTitle(mTitel));
            }
        };

        label.enableSeparatorStyle();
        return label;
    }
}
