/*
 * Wraps an Android Spinner as a single-selection Choice item. The entries live in a ChoiceAdapter
 * bound to the spinner: list edits forward to it, and reads go straight to its objects list. The
 * selected position is cached in mPosition. The spinner's selection callback updates it, and
 * getSelectedIndex and isSelected read it. A state notification goes out only when that position
 * moves. Fonts, fit policy and selected-flag arrays get fixed return values or no action. A long
 * press focuses the spinner in its form and opens the form's context menu.
 */
package javax.microedition.lcdui.choicegroupimpl;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceAdapter;
import javax.microedition.lcdui.ComboBackgroundDrawable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemWithLabelBase;
import javax.microedition.midlet.MIDlet;

/**
 * Popup choice group backed by a Spinner.
 * Only a single item can be selected.
 */
public class ChoiceGroupCombo extends ItemWithLabelBase<Spinner> implements Choice {

    /**
     * Created once in the constructor and bound to the spinner; every list method below reads or
     * edits entries through it.
     */
    private ChoiceAdapter mAdapter = null;
    // position of the item last selected in the spinner
    private int mPosition;

    public ChoiceGroupCombo(String label) {
        super(label);
        Spinner sp = new Spinner(MIDlet.getContext());
        sp.setBackgroundDrawable(ComboBackgroundDrawable.getBackgroundDrawable(true));
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Callbacks that report the already-stored position are dropped. For example,
                // setSelectedIndex(3, true) stores 3 before calling setSelection(3), so the
                // spinner's later callback with position 3 matches and fires no notification. Only
                // a user pick of another entry notifies listeners.
                if (position != mPosition) {
                    mPosition = position;
                    notifyStateChanged();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {}
        });

        sp.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // getForm can return null when the item sits on no form; the long press is still
                // consumed by returning true.
                FormLegacy form = getForm();
                if (form != null) {
                    form.onFocus(view);
                    form.openContextMenu();
                }
                return true;
            }
        });

        mAdapter = new ChoiceAdapter(sp.getContext(), sp);
        mAdapter.setTxtColor(Color.argb(255, 20, 66, 131));

        sp.setAdapter(mAdapter);
        // make the background partly transparent
        if (sp.getBackground() != null) {
            // 217 of 255 leaves the background about 85% opaque.
            sp.getBackground().setAlpha(217);
        }
        // The 36 dp minimum height is converted to pixels for the current screen density.
        sp.setMinimumHeight(MIDlet.dpToPx( 36));
        sp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
        setContentView(sp);
    }

    // external calls delegate to adapter
    @Override
    public int append(String stringPart, Image imagePart) {
        return mAdapter.append(stringPart, imagePart);
    }

    @Override
    public int append(String stringPart, String stringPart2, Image imagePart) {
        return mAdapter.append(stringPart, imagePart);// second string is ignored
    }

    @Override
    public void delete(int elementNum) {
        mAdapter.delete(elementNum);
    }

    @Override
    public void deleteAll() {
        mAdapter.deleteAll();
    }

    @Override
    public int getFitPolicy() {
        // Fixed -1, whatever setFitPolicy was given.
        return -1;
    }

    /**
     * per-item fonts are not supported
     */
    @Override
    public Font getFont(int elementNum) {
        return null;
    }

    @Override
    public void setFitPolicy(int policy) {
        // ignored

    }

    /**
     * per-item fonts are not supported, so this does nothing
     */
    @Override
    public void setFont(int elementNum, Font font) {
    }

    @Override
    public int getSelectedFlags(boolean[] selectedArray_return) {
        // Returns -1 and leaves the caller's array untouched.
        return -1;
    }

    @Override
    public void setSelectedFlags(boolean[] selectedArray) {
        // ignored
    }

    @Override
    public int size() {
        // Counts the same objects list that getString and getImage index into, so the indexes they
        // accept run from 0 to size() - 1.
        return mAdapter.objects.size();
    }

    @Override
    public Image getImage(int elementNum) {
        return mAdapter.objects.get(elementNum).getIcon();
    }

    @Override
    public String getString(int elementNum) {
        return mAdapter.objects.get(elementNum).getText();
    }

    @Override
    public void insert(int elementNum, String stringPart, Image imagePart) {
        mAdapter.insert(elementNum, stringPart, imagePart);
    }

    @Override
    public void set(int elementNum, String stringPart, Image imagePart) {
        mAdapter.set(elementNum, stringPart, imagePart);
    }

    @Override
    public int getSelectedIndex() {
        // Returns the cached position rather than querying the spinner, so it reflects the last
        // callback or setSelectedIndex call.
        return mPosition;
    }

    // spinner has only one selected item, so only the selected index returns true
    @Override
    public boolean isSelected(int elementNum) {
        return mPosition == elementNum;
    }

    @Override
    public void setSelectedIndex(int elementNum, boolean selected) {
        // update position and show it in the spinner as well
        mPosition = elementNum;
        // The selected argument is not read. setSelectedIndex(2, false) still moves the spinner to
        // entry 2.
        getContentView().setSelection(mPosition);

    }

    // returns the label, not the spinner content
    @Override
    public String toString() {
        return getLabel();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getContentView().setEnabled(enabled);
        // Swaps in the enabled or disabled variant of the combo background so the look follows the
        // state.
        getContentView().setBackgroundDrawable(ComboBackgroundDrawable.getBackgroundDrawable(enabled));
    }

    @Override
    protected View getClickListenerView() {
        return null;
    }

}
