package onyx.microedition.lcdui;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.StringHelper;

/**
 * This class can store state for several generic form items (like TextField and ChoiceGroup).
 * For this, it sets property:
 * <ul>
 *   <li>property name</li>
 *   <li>property value - encoded contents of the ui elements</li>
 * </ul>
 * Contents of the form elements are encoded in string.
 */
public class ItemPersistor {
	/**
	 * Separator param to static function
	 */
	private static final char MultiStateSeparator = '@';
	
	/**
     * Attempts to load state of the <code>itemArray</code>.
     * @param propertyName - property where saved string resides
	 * @param itemArray array of the items
     */
	public static boolean loadStateFromProperty(String propertyName, Object[] itemArray) 
	{
		try {
			String state = PropertyManagerMe.getInstance().getProperty(propertyName);
			// A missing or empty property counts as no saved state and returns false.
			if (state != null && state.length() > 0)
			{
				applyState(itemArray, state);
				return true;
			}
		} catch (Exception exception) {
			Log.logErrorNoUi("#loadState(" + propertyName + ")", exception);
		}
		return false;
	}

	/**
	 * Attempts to save every Item to property
     * @param propertyName - property to save state.
	 * @param itemArray array of the items
	 */
	public static void storeStateInProperty(String propertyName, Object[] itemArray) 
	{
		try {
			String state = extractState(itemArray);
			PropertyManagerMe.getInstance().setProperty(propertyName, state);
		} catch (Exception exception) {
			Log.logErrorNoUi("#storeState(" + propertyName + ")", exception);
		}
	}
	
	/**
	 * Attempts to extract state of the items.
	 * @param itemArray array of items
	 */
	public static String extractState(Object[] itemArray) 
	{
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < itemArray.length; ++i)
		{
			// Parts are joined by '@', e.g. "abc@true@Red" for a TextField, a one-element
			// ChoiceGroup and a larger ChoiceGroup. A '%' or '@' in a part is written as "%25" or
			// "%40", so no part holds the separator.
			if (sb.length() > 0)
				sb.append(ItemPersistor.MultiStateSeparator);
			// Throws for anything other than a ChoiceGroup or TextField, so the whole extraction
			// fails.
			IItemStateManager manager = createStateManager(itemArray[i]);
			sb.append(manager.extractState(itemArray[i]).replace("%", "%25").replace("@", "%40"));
		}
		return sb.toString();
	}
	
	/**
	 * Applies state obtained from string to items <code>itemArray</code>.
	 * @param itemArray array of items
	 * @param state saved string
	 */
	public static void applyState(Object[] itemArray, String state) 
	{
		String[] stateParts = StringHelper.split(state, ItemPersistor.MultiStateSeparator, itemArray.length);
		for(int i = 0; i < stateParts.length; ++i)
		{
			 // Extra parts beyond the item array are skipped; if there are fewer parts, the
			 // remaining items are left unchanged.
			 if (i < itemArray.length)
			 {
				 IItemStateManager manager = createStateManager(itemArray[i]);
				 manager.applyState(itemArray[i], stateParts[i].replace("%40", "@").replace("%25", "%"));
			 }
		}
	}		
	
    /**
     * A new stateless manager is created for each item.
     */
    private static IItemStateManager createStateManager(Object itemToManageState) 
    {
        IItemStateManager result;
        
        if (itemToManageState instanceof ChoiceGroup) 
        {
            result = new ChoiceGroupStateManager();
        }
        else if (itemToManageState instanceof TextField) 
        {
            result = new TextFieldStateManager();
        }
        else throw new RuntimeException("#Could not create IItemStateManager for \"" + itemToManageState.getClass().getName() + "\"!");
        return result;
    }

    interface IItemStateManager 
    {
        String extractState(Object control);
        void applyState(Object control, String appliedState);
    }

    static class TextFieldStateManager implements IItemStateManager
    {
		public String extractState(Object control) 
		{
			TextField tb = (TextField)control;
			return tb.getString();
		}

		public void applyState(Object control, String appliedState) 
		{
			TextField tb = (TextField)control;
			tb.setString(appliedState);
		}   	
    }

    static class ChoiceGroupStateManager implements IItemStateManager
    {
		public String extractState(Object control) 
		{
			String s;
			ChoiceGroup cg = (ChoiceGroup)control;
			// Прикалываемся со смайликом и чекбоксами - они хранят
			// состояние как select по одному методу и как значения через
			// getString
			if (cg.size() == 1)
			{
				// A one-element ChoiceGroup saves "true" or "false"; otherwise the selected text
				// is saved, or "" when nothing is selected.
				s = (cg.isSelected(0) ? "true" : "false");
			}
			else
			{
				int idx = cg.getSelectedIndex();
				s = (idx >= 0 ? cg.getString(idx) : "");
			}
			return s;
		}

		public void applyState(Object control, String appliedState) 
		{
			ChoiceGroup cg = (ChoiceGroup)control;
			// Прикалываемся со смайликом и чекбоксами. См. комментарий к 
			// алгоритму extractState
			if (cg.size() == 1)
				cg.setSelectedIndex(0, appliedState.equals("true"));
			else
			{
				// Restored by matching the saved text; an index out of range leaves the selection
				// as it is.
				int idx = ChoiceGroupUtility.getIndexFromString(cg, appliedState);
				if (idx >= 0 && idx < cg.size())
					cg.setSelectedIndex(idx, true);
			}
		}
    }
	

}
