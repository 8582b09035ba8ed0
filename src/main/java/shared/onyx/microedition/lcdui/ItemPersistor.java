package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import onyx.util.LibMain;

import shared.onyx.util.IValueHolder;
import fendelor.util.Log;
import fendelor.util.StringHelper;

/**
 * Diese Klasse stellt Methoden bereit, um den Zustand von Benutzereingaben dauerhaft zu speichern. Dadurch kann ein
 * Formular, das z.B. Textboxen und Comboboxen enthält, bei der nächsten Anzeige einfach wieder hergestellt werden.<br>
 * Dies ist besonders dann praktisch, wenn eine Liste mit Posi's existiert wir dlüber eine Liste Einträge nachladen
 * kann. In so einem Fall speichert man den Sucheinstellungen zb. einfach in einer Property.
 *
 * @example <code> //Loading... String filter = loadStateFromProperty("filter", new Object[]{mFilterName, mFilterScope,
 * mFilterType, mFilterMaxRows}); if (filter != null) mManager.setFilterString(filter);
 *
 * [...]
 *
 * //Saving... storeStateInProperty("filter", new Object[]{mFilterName, mFilterScope, mFilterType, mFilterMaxRows});
 * </code>
 */
public class ItemPersistor {
  /**
   * Das Zeichen, welches für die Trennung der einzelnen Werte verwendet wird.
   */
  private static final char MultiStateSeparator = '@';

  /**
   * Lädt einen gespeicherten Formularzustand aus den Properties.
   *
   * @param key           Der Schlüssel.
   * @param listItemArray Einen Array aus Elementen, die entweder ChoiceGroup oder TextField sein können und an
   *                      die ein Wert übertragen sein soll.
   * @return True, wenn ein gespeicherter Zustand gefunden wurde, ansonsten false.
   */
  public static boolean loadStateFromProperty(String key, Object[] listItemArray) {
    // Any exception is logged, never thrown, and the method then returns false, even if some items
    // were already filled before the failure.
    try {
      String state = LibMain.getContext().getPropertyManager().getProperty(key);
      // Both a missing and an empty property count as no saved state, so the items keep their
      // current values.
      if (state != null && state.length() > 0) {
        applyState(listItemArray, state);
        return true;
      }
    } catch (Exception ex) {
      Log.logErrorNoUi("#loadState(" + key + ")", ex);
    }
    return false;
  }

  /**
   * Speichert den aktuellen Zustand eines Formulars/Listen in den Properties.
   *
   * @param key           Der Schlüssel.
   * @param listItemArray Einen Array aus Elementen, die entweder ChoiceGroup oder TextField sein können und deren
   *                      Werte übernommen werden sollen.
   */
  public static void storeStateInProperty(String key, Object[] listItemArray) {
    try {
      // One unsupported item makes createStateManager throw, so nothing is stored for this key and
      // the error is only logged.
      String formState = extractState(listItemArray);
      LibMain.getContext().getPropertyManager().setProperty(key, formState);
    } catch (Exception ex) {
      Log.logErrorNoUi("#storeState(" + key + ")", ex);
    }
  }

  /**
   * Liest aus den übergebenen Elemente des Formulars/der Liste deren Werte und gibt diese als String zurück.
   *
   * @param listItemArray Einen Array aus Elementen, die entweder ChoiceGroup oder TextField sein können und deren
   *                      Werte übernommen werden sollen.
   *
   * @return Example: A@B@C
   */
  public static String extractState(Object[] listItemArray) {
    // An empty array gives an empty string, which loadStateFromProperty later reads as no saved
    // state.
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < listItemArray.length; i++) {
      if (buffer.length() > 0)
        buffer.append(MultiStateSeparator);
      // The value of each item is appended in array order, so the same array layout must be passed
      // to applyState. Example: a text field with "Bus" and a one-entry choice group that is
      // checked give "Bus@true". A '%' or '@' in a value is written as "%25" or "%40", so no value
      // holds the separator.
      buffer.append(createStateManager(listItemArray[i]).extractState(listItemArray[i]).replace("%", "%25")
        .replace("@", "%40"));
    }
    return buffer.toString();
  }

  /**
   * Schreibt in die übergebenen Elemente des Formulars deren Werte aus dem Status-String.
   *
   * @param listItemArray Einen Array aus Elementen, die entweder ChoiceGroup oder TextField sein können und an
   *                      die ein Wert übertragen sein soll.
   * @param state         Ein String, der jedes Element des Formulars/der Liste enthält, welches geladen werden soll.
   *                      Je Element ein Wert. Wird durch die Funktion #extractState erzeugt. Examples: A@B@C, A@@C
   *                      Darf nich null sein.
   */
  public static void applyState(Object[] listItemArray, String state) {
    String[] values;

    // In Einzelwerte aufsplitten.
    values = StringHelper.split(state, MultiStateSeparator, listItemArray.length);

    // Alle ListItems mit den Werten aus values befüllen. Wichtig hierbei ist, dass die Reihenfolge
    // der Values der Aufnahme der ListItems im Listeneintrag entsprechen.
    for (int i = 0; i < values.length; i++) {
      // Values beyond the end of the array are ignored. Items without a value keep their current
      // state.
      if (i < listItemArray.length)
        createStateManager(listItemArray[i]).applyState(listItemArray[i],
          values[i].replace("%40", "@").replace("%25", "%"));
    }
  }

  /**
   * Erzeugt einen passenden Manager zum item.
   *
   * @param item Das Item, für daß ein Manager erzeugt werden soll.
   *
   * @return Ein passender Manager.
   */
  private static IItemStateManager createStateManager(Object item) {
    // Only ChoiceGroup and TextField are handled here; a new item type needs a branch and a
    // manager class. A null item fails in getClass with a NullPointerException.
    if (item instanceof ChoiceGroup)
      return new ChoiceGroupStateManager();
    if (item instanceof TextField)
      return new TextFieldStateManager();
    RuntimeException ex = new RuntimeException("#Could not create IItemStateManager for \"" + item.getClass().getName() +
      "\"!");
    throw ex;
  }

  ///////////////////////////////////////////////////////////////////////////
  //  Manager-Klassen
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Eine Schnittstelle, um von elementaren Elementen des Midp-GUI den Status zu lesen oder zu verändern.
   */
  interface IItemStateManager {
    /**
     * Fordert den Manager auf, den aktuellen Status zu lesen.
     *
     * @param item Das Item, von welchem der Statuswert gelesen werden soll.
     *
     * @return Der Status muss als String geliefert werden.
     */
    String extractState(Object item);

    /**
     * Fordert den Manager auf, den aktuellen Status zu setzen.
     *
     * @param item  Das Item, an welches der Statuswert übergeben werden soll.
     * @param state Der Wert.
     */
    void applyState(Object item, String state);
  }

  /**
   * Einen Manager, der von IValueHolder den Status ruft.
   */
  static class ValueHolderStateManager implements IItemStateManager {
    /**
     * The item must implement IValueHolder, otherwise the cast throws a ClassCastException.
     */
    public String extractState(Object item) {
      return ((IValueHolder) item).getValue();
    }

    public void applyState(Object item, String state) {
      ((IValueHolder) item).setValue(state);
    }
  }

  /**
   * Ein Manager, der von einer TextBox liest oder setzt.
   */
  static class TextFieldStateManager implements IItemStateManager {
    public String extractState(Object item) {
      return ((TextField) item).getString();
    }

    public void applyState(Object item, String state) {
      ((TextField) item).setString(state);
    }
  }

  /**
   * Ein Manager, der von einer ComboBox liest oder setzt.
   */
  static class ChoiceGroupStateManager implements IItemStateManager {
    public String extractState(Object item) {
      ChoiceGroup group = (ChoiceGroup) item;
      // A group with exactly one entry is treated like a checkbox and stored as "true" or "false"
      // instead of its text.
      if (group.size() == 1) {
        return group.isSelected(0) ? "true" : "false";
      }
      // Larger groups store the text of the selected entry, or an empty string when nothing is
      // selected.
      int selIndex = group.getSelectedIndex();
      if (selIndex >= 0)
        return group.getString(selIndex);
      else
        return "";
    }

    public void applyState(Object item, String state) {
      ChoiceGroup group = (ChoiceGroup) item;
      if (group.size() == 1) {
        // Any value other than "true", including an empty one, clears the single entry.
        group.setSelectedIndex(0, state.equals("true"));
      }
      else {
        int index = ChoiceGroupUtility.getIndexFromString(group, state);
        // An index outside the group leaves the current selection unchanged.
        if (index >= 0 && index < group.size())
          group.setSelectedIndex(index, true);
      }
    }
  }
}
