/*
 * Builds a ChoiceGroupImplBase whose items are CheckBox views, each using a custom check-mark
 * drawable and calling notifyStateChanged whenever its checked state flips. The constructor picks
 * the container before the base class sees it. When checkboxes are right-aligned it uses a
 * RelativeLayout, because the base then puts a separate label on the left and the box on the right
 * with alignment rules. Otherwise it uses a vertical LinearLayout that stacks one checkbox per
 * row.
 */
package javax.microedition.lcdui.choicegroupimpl;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import javax.microedition.lcdui.CheckboxCheckedMarkDrawable;
import javax.microedition.midlet.MIDlet;

/**
 * Choice group whose items are checkboxes, so several options can be checked.
 * Every change of a checkbox notifies the item state listener.
 */
public class ChoiceGroupCheckbox extends ChoiceGroupImplBase {

    @Override
    protected TextView createItemView() {
        CheckBox cb = new CheckBox(MIDlet.getContext());
        cb.setButtonDrawable(CheckboxCheckedMarkDrawable.createCustomCheckBoxStateDrawables());
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // CompoundButton runs this listener only when the checked state actually changes,
                // so setChecked calls from the base's setSelectedIndex or setSelectedFlags notify
                // listeners just as a tap does.
                notifyStateChanged();
            }
        });
        return cb;
    }

    /**
     * @see ChoiceGroupImplBase#ChoiceGroupImplBase(String, ViewGroup)
     */
    public ChoiceGroupCheckbox(String label) {
        this(label, false);
    }

    /**
     * @see ChoiceGroupImplBase
     */
    public ChoiceGroupCheckbox(String label, boolean rightAlignCheckbox) {
        // The helper is static because it must run before super returns; the same flag goes to
        // both so the container type matches how the base arranges children.
        super(label, createCheckBoxContainer(rightAlignCheckbox), rightAlignCheckbox);
    }

    private static ViewGroup createCheckBoxContainer(boolean rightAlignCheckbox) {
        ViewGroup vg;
        if (rightAlignCheckbox) {
            RelativeLayout rl = new RelativeLayout(MIDlet.getContext());
            rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            // Both branches give the same 4 dp top padding, so only the layout class differs
            // between them.
            rl.setPadding(0, MIDlet.dpToPx(4), 0, 0);
            vg = rl;
        } else {
            LinearLayout ll = new LinearLayout(MIDlet.getContext());
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            ll.setPadding(0, MIDlet.dpToPx(4), 0, 0);
            vg = ll;
        }
        return vg;
    }
}
