/*
 * Hides whichever FormLegacy or ListLegacy it was built with; each constructor sets only one of
 * them. run delegates to apply, so the object works both as an IAction0 and as a Runnable.
 */
package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.ListLegacy;

import shared.onyx.util.IAction0;

public class HideAction implements IAction0, Runnable{

    private FormLegacy form;
    private ListLegacy list;

    public HideAction(FormLegacy form){
        this.form = form;
    }

    public HideAction(ListLegacy list){
        this.list = list;
    }

    public void apply() {
        if(form!=null){
            form.hideDisplayable();
        }
        if(list!=null){
            list.hideDisplayable();
        }
    }

    public void run() {
        apply();
    }
}
