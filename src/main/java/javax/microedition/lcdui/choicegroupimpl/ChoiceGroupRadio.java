/*
 * Builds a ChoiceGroupImplBase whose container is a RadioGroup and whose items are RadioButtons
 * with a custom drawable. The RadioGroup keeps at most one of its buttons checked. One listener on
 * the group, not one per button, calls notifyStateChanged on each change of the checked button.
 * Because it uses the two-argument base constructor, radio items always get the non-right-aligned
 * layout.
 */
package javax.microedition.lcdui.choicegroupimpl;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.navBrowser.R;

public class ChoiceGroupRadio extends ChoiceGroupImplBase {

    @Override
    protected TextView createItemView() {
        RadioButton rb = new RadioButton(MIDlet.getContext());
        rb.setButtonDrawable(R.drawable.custom_radio);
        rb.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
        return rb;
    }

    public ChoiceGroupRadio(String label) {
        super(label, createRadioContainer());
        // notify listeners when the checked radio button changes
        ((RadioGroup) getContentView()).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                notifyStateChanged();
            }
        });
    }

    private static ViewGroup createRadioContainer() {
        RadioGroup rr = new RadioGroup(MIDlet.getContext());
        rr.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        return rr;
    }
}
