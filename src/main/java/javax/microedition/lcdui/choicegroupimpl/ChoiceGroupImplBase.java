package javax.microedition.lcdui.choicegroupimpl;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemWithLabelBase;
import javax.microedition.midlet.MIDlet;

/**
 * Common base for radio button and checkbox choice groups.
 * Every item is added as a view to the container layout.
 */
public abstract class ChoiceGroupImplBase extends ItemWithLabelBase<ViewGroup> implements Choice {
    /**
     * When true, each item occupies two consecutive children: its label first, then its compound
     * button. getString, set and delete depend on that order.
     */
    protected boolean rightAlignCheckbox;

    /**
     * Holds only the most recently appended item view. isEnabled reads that view alone.
     */
    private TextView mItemView;

    /**
     * creates the view of a single item, like a checkbox or a radio button
     *
     * @return view which is a radio button or checkbox
     */
    protected abstract TextView createItemView();

    /**
     * @param label       heading of this group item
     * @param contentView container layout the items are added to
     * @see #ChoiceGroupImplBase(String, ViewGroup, boolean)
     */
    ChoiceGroupImplBase(String label, ViewGroup contentView) {
        this(label, contentView, false);
    }

    /**
     * @param label              header of items
     * @param contentView        either linear or relative layout object
     * @param rightAlignCheckBox align checkboxes on the right
     * @see #ChoiceGroupImplBase(String, ViewGroup)
     */
    ChoiceGroupImplBase(String label, ViewGroup contentView, boolean rightAlignCheckBox) {
        super(label);
        setContentView(contentView);
        rightAlignCheckbox = rightAlignCheckBox;
    }

    /**
     * @param stringPart text of the item
     * @param imagePart  not used
     * @return index of the new item
     */
    @Override
    public int append(String stringPart, Image imagePart) {
        return append(stringPart, null, imagePart);
    }

    /**
     * @param stringPart2 optional info text added below the item
     */
    @Override
    public int append(String stringPart, String stringPart2, Image imagePart) {
        // create instance of item view
        TextView itemView = createItemView();
        itemView.setTextColor(Color.argb(240, 5, 56, 104));
        mItemView = itemView;
        // The label is added before the item view so that item k has its label at child 2k and its
        // button at child 2k+1.
        if (rightAlignCheckbox) {
            // checkbox on the right, label as a separate view on the left
            TextView label = new TextView(MIDlet.getContext());
            label.setText(stringPart);
            label.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            label.setLayoutParams(layoutParms);
            label.setTextColor(Color.argb(240, 5, 56, 104));
            getContentView().addView(label);
            // align checkbox to the right
            RelativeLayout.LayoutParams layoutParmsCb = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParmsCb.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            itemView.setLayoutParams(layoutParmsCb);
            // padding for label and checkbox
            label.setPadding( MIDlet.dpToPx(4), MIDlet.dpToPx(4), 0, 0);
            itemView.setPadding(0, 0, MIDlet.dpToPx(15), 0);
        } else {
            itemView.setText(stringPart);
        }
        getContentView().addView(itemView);
        // An info text adds one more child after the item view, and that child takes a slot in
        // every child-index lookup.
        if (stringPart2 != null) {
            TextView infoText = new TextView(MIDlet.getContext());
            infoText.setTextColor(Color.argb(240, 5, 56, 104));
            infoText.setText(stringPart2);
            getContentView().addView(infoText);
        }

        // Returns the index of the new item.
        return size() - 1;
    }

    @Override
    public void delete(int elementNum) {
        // Removes every child of the item: its label, its button and its info text.
        int offset = rightAlignCheckbox ? 1 : 0;
        int start = getButtonChildIndex(elementNum) - offset;
        int next = getButtonChildIndex(elementNum + 1);
        int end = next < 0 ? getContentView().getChildCount() : next - offset;
        getContentView().removeViews(start, end - start);
    }

    @Override
    public void deleteAll() {
        getContentView().removeAllViews();
    }

    @Override
    public void setEnabled(boolean enabled) {
        for (int i = 0; i < getContentView().getChildCount(); i++) {
            View child = getContentView().getChildAt(i);
            if (child instanceof CompoundButton) child.setEnabled(enabled);
        }
    }

    @Override
    public boolean isEnabled() {
        // Returns false until an item has been appended.
        return mItemView!=null?mItemView.isEnabled():false;
    }

    // fit policy not supported
    @Override
    public int getFitPolicy() {
        return -1;
    }

    // fonts not supported
    @Override
    public Font getFont(int elementNum) {
        return null;
    }

    @Override
    public void setFitPolicy(int policy) {
        // do nothing
    }

    // no font for single item
    @Override
    public void setFont(int elementNum, Font font) {
        // do nothing
    }

    /**
     * Labels and info texts take children of their own, so the item's button is looked up.
     *
     * @param index item index
     * @return the compound button at that index, or null
     */
    private CompoundButton getCompoundButtonChildView(int index) {
        View child = getContentView().getChildAt(getButtonChildIndex(index));
        // Labels, info texts and out-of-range indexes (where getChildAt returns null) all yield
        // null.
        if (child instanceof CompoundButton) {
            child = (CompoundButton) child;
        } else {
            child = null;
        }
        return (CompoundButton) child;
    }

    /**
     * @param elementNum item index
     * @return child index of the item's compound button, or -1
     */
    private int getButtonChildIndex(int elementNum) {
        ViewGroup contentView = getContentView();
        for (int i = 0, idx = 0; i < contentView.getChildCount(); i++) {
            if (contentView.getChildAt(i) instanceof CompoundButton && idx++ == elementNum) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void setSelectedFlags(boolean[] selectedArray) {
        ViewGroup contentView = getContentView();
        // idx counts only the buttons found. selectedArray must hold at least that many entries,
        // or an ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0, idx = 0; i < contentView.getChildCount(); i++) {
            CompoundButton checkBox = getCompoundButtonChildView(i);
            if (checkBox != null) {
                checkBox.setChecked(selectedArray[idx++]);
            }
        }
    }

    @Override
    public int size() {
        int count = 0;
        for (int i = 0; i < getContentView().getChildCount(); i++) {
            if (getContentView().getChildAt(i) instanceof CompoundButton) count++;
        }
        return count;
    }

    @Override
    public Image getImage(int elementNum) {
        return null;
    }

    @Override
    public int getSelectedFlags(boolean[] selectedArray_return) {
        ViewGroup contentView = getContentView();
        int idx = 0;
        for (int i = 0; i < contentView.getChildCount(); i++) {
            CompoundButton checkBox = getCompoundButtonChildView(i);
            if (checkBox != null) {
                // Stops once the array is full. With a 2-element array and 3 buttons, 2 flags are
                // written and 2 is returned.
                if (idx >= selectedArray_return.length) {
                    break;
                }
                boolean checked = checkBox.isChecked();
                selectedArray_return[idx++] = checked;
            }
        }
        // Returns the number of flags written, which can be less than size().
        return idx;
    }

    @Override
    public String getString(int elementNum) {
        View itemView = getContentView().getChildAt(getButtonChildIndex(elementNum) - (rightAlignCheckbox ? 1 : 0));
        // Concatenating with "" turns the CharSequence into a String. A non-TextView child or an
        // out-of-range index gives "".
        return (itemView instanceof TextView) ? "" + ((TextView) itemView).getText() : "";
    }

    /**
     * Insert has no effect.
     */
    @Override
    public void insert(int elementNum, String stringPart, Image imagePart) {
    }

    @Override
    public void set(int elementNum, String stringPart, Image imagePart) {
        View itemView = getContentView().getChildAt(getButtonChildIndex(elementNum) - (rightAlignCheckbox ? 1 : 0));
        if (itemView instanceof TextView) {
            ((TextView) itemView).setText(stringPart);
        }
    }

    @Override
    public int getSelectedIndex() {
        ViewGroup contentView = getContentView();
        int i;
        // Returns the index of the first checked button, or -1 when none is checked.
        for (i = 0; i < contentView.getChildCount(); i++) {
            CompoundButton checkBox = getCompoundButtonChildView(i);
            if (checkBox != null && checkBox.isChecked()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isSelected(int elementNum) {
        ViewGroup contentView = getContentView();
        boolean checked = false;
        // Indexes at or beyond the child count report false instead of being looked up.
        if (elementNum < contentView.getChildCount()) {
            CompoundButton checkBox = getCompoundButtonChildView(elementNum);
            if (checkBox != null) {
                checked = checkBox.isChecked();
            }
        }
        return checked;
    }

    @Override
    public void setSelectedIndex(int elementNum, boolean selected) {
        CompoundButton checkBox = getCompoundButtonChildView(elementNum);
        if (checkBox != null) {
            // For checkbox items, this triggers notifyStateChanged through the item's listener.
            checkBox.setChecked(selected);
        }
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // intentionally empty
    }

    public void notifyCommand() {
        // intentionally empty
    }
}
