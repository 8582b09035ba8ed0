/*
 * Presents a Choice implementation as an Item. It holds the target twice, once typed as Item and
 * once as Choice, and forwards each call to one of them. Commands, label, sizes, layout,
 * listeners, enabling and the view go to mItem. Element, selection, font and fit-policy calls go
 * to mChoice. Both fields point at the same object. An ItemBase target is registered with
 * setParentItem(this). The forwarder keeps no state beyond the two references.
 */
package javax.microedition.lcdui.choicegroupimpl;

import android.view.View;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemBase;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;

public class ItemAndChoiceForwarder extends Item implements Choice {

    private Item mItem;
    private Choice mChoice;

    public ItemAndChoiceForwarder(Choice target) {
        // A null target is rejected at construction, so the forwarding methods never meet a null
        // reference.
        if (target == null) {
            throw (new RuntimeException("target==null!"));
        }
        mChoice = target;
        // The cast requires the target to extend Item as well; a Choice that is not an Item throws
        // ClassCastException here.
        mItem = (Item) target;
        if (mItem instanceof ItemBase) {
            ((ItemBase) mItem).setParentItem(this);
        }
    }

    public void addCommand(Command cmd) {
        mItem.addCommand(cmd);
    }

    public Vector<Command> getCommands() {
        return mItem.getCommands();
    }

    public String getLabel() {
        return mItem.getLabel();
    }

    public int getMinimumHeight() {
        return mItem.getMinimumHeight();
    }

    public int getMinimumWidth() {
        return mItem.getMinimumWidth();
    }

    public int getPreferredHeight() {
        return mItem.getPreferredHeight();
    }

    public int getPreferredWidth() {
        return mItem.getPreferredWidth();
    }

    public ItemCommandListener getItemCommandListener() {
        return mItem.getItemCommandListener();
    }

    /**
     * Because setItemStateListener also forwards, the listener that receives this notification is
     * the one stored on the wrapped item.
     */
    public void notifyStateChanged() {
        mItem.notifyStateChanged();
    }

    public void removeCommand(Command cmd) {
        mItem.removeCommand(cmd);
    }

    public void setDefaultCommand(Command cmd) {
        mItem.setDefaultCommand(cmd);
    }

    public void setItemStateListener(ItemStateListener listener) {
        mItem.setItemStateListener(listener);
    }

    public void setItemCommandListener(ItemCommandListener listener) {
        mItem.setItemCommandListener(listener);
    }

    public void setLabel(String label) {
        mItem.setLabel(label);
    }

    public void setPreferredSize(int width, int height) {
        mItem.setPreferredSize(width, height);
    }

    public void setLayout(int layout) {
        mItem.setLayout(layout);
    }

    public int getLayout() {
        return mItem.getLayout();
    }

    public void setEnabled(boolean enabled) {
        mItem.setEnabled(enabled);
    }
    public boolean isEnabled() {
        return mItem.isEnabled();
    }

    public void onItemAfterAppend(FormLegacy form) {
        mItem.onItemAfterAppend(form);
    }

    /**
     * Any layout that shows this forwarder shows the target's own view.
     */
    @Override
    public View getView() {
        return mItem.getView();
    }

    /**
     * The returned index is the target's. For example, the radio and checkbox base returns size()
     * - 1 after adding.
     */
    public int append(String stringPart, Image imagePart) {
        return mChoice.append(stringPart, imagePart);
    }

    public int append(String stringPart, String stringPart2, Image imagePart) {
        return mChoice.append(stringPart, stringPart2, imagePart);
    }

    public void delete(int elementNum) {
        mChoice.delete(elementNum);
    }

    public void deleteAll() {
        mChoice.deleteAll();
    }

    public int getFitPolicy() {
        return mChoice.getFitPolicy();
    }
    public Font getFont(int elementNum) {
        return mChoice.getFont(elementNum);
    }

    public Image getImage(int elementNum) {
        return mChoice.getImage(elementNum);
    }

    public int getSelectedFlags(boolean[] selectedArray_return) {
        return mChoice.getSelectedFlags(selectedArray_return);
    }

    public int getSelectedIndex() {
        return mChoice.getSelectedIndex();
    }

    public String getString(int elementNum) {
        return mChoice.getString(elementNum);
    }

    public void insert(int elementNum, String stringPart, Image imagePart) {
        mChoice.insert(elementNum, stringPart, imagePart);
    }

    public boolean isSelected(int elementNum) {
        return mChoice.isSelected(elementNum);
    }

    public void set(int elementNum, String stringPart, Image imagePart) {
        mChoice.set(elementNum, stringPart, imagePart);
    }

    public void setFitPolicy(int fitPolicy) {
        mChoice.setFitPolicy(fitPolicy);
    }

    public void setFont(int elementNum, Font font) {
        mChoice.setFont(elementNum, font);
    }
    public void setSelectedFlags(boolean[] selectedArray) {
        mChoice.setSelectedFlags(selectedArray);
    }

    /**
     * How the selected flag is handled is left entirely to the target.
     */
    public void setSelectedIndex(int elementNum, boolean selected) {
        mChoice.setSelectedIndex(elementNum, selected);
    }

    public int size() {
        return mChoice.size();
    }

}
