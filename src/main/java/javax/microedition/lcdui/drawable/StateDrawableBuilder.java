/*
 * Collects optional per-state drawables around a required normal drawable and assembles them into
 * a StateListDrawable. The add methods store into fields and return the builder for chaining, and
 * a later call for the same state replaces the earlier one. The auto variants derive the disabled
 * image as a grayscale copy of normal and the pressed image as normal layered under the
 * highlighted resource. build only reads the fields, so every add must happen before it.
 */
package javax.microedition.lcdui.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import javax.microedition.midlet.MIDlet;

import onyx.onyxandroid.R;

public class StateDrawableBuilder
{
    private Drawable disabled;
    private Drawable pressed;
    private Drawable focused;
    private Drawable normal;
    
    public StateDrawableBuilder(Drawable normal)
    {
        this.normal = normal;
    }

    public StateDrawableBuilder(int normalResId)
    {
        this(DrawableUtil.toDrawable(normalResId));
    }
    
    public StateDrawableBuilder addDisabled(Drawable disabled)
    {
        this.disabled = disabled;
        return this;
    }
    
    public StateDrawableBuilder addDisabled(int id)
    {
        return addDisabled(DrawableUtil.toDrawable(id));
    }
    
    public StateDrawableBuilder addPressed(Drawable pressed)
    {
        this.pressed = pressed;
        return this;
    }
    
    public StateDrawableBuilder addPressed(int id)
    {
        return addPressed(DrawableUtil.toDrawable(id));
    }
    
    /**
     * Stacks the highlighted resource on top of the normal drawable, so the pressed look is normal
     * plus an overlay.
     */
    public StateDrawableBuilder addPressedAuto()
    {
        addPressed(new LayerDrawable(new Drawable[] { normal,
                MIDlet.getContext().getResources().getDrawable(R.drawable.highlighted) }));
        return this;
    }
    
    public StateDrawableBuilder auto()
    {
        addAutoDisabled();
        addPressedAuto();
        return this;
    }

    public StateDrawableBuilder addAutoDisabled()
    {
        addDisabled(DrawableUtil.toGrayScale(normal));
        return this;
    }

    public StateDrawableBuilder addFocused(Drawable focused)
    {
        this.focused = focused;
        return this;
    }
    
    public StateDrawableBuilder addFocused(int id)
    {
        return addFocused(DrawableUtil.toDrawable(id));
    }
    
    /**
     * StateListDrawable uses the first entry whose state set matches, so the order here matters.
     * Disabled (neither focused nor enabled) is checked first, then pressed, then
     * focused-and-enabled. Normal comes last with an empty state set and acts as the fallback for
     * every other state.
     */
    public Drawable build()
    {
        StateListDrawable result = new StateListDrawable();
        addForStates(result, disabled, -android.R.attr.state_focused, -android.R.attr.state_enabled);
        addForStates(result, pressed, android.R.attr.state_pressed);
        addForStates(result, focused, android.R.attr.state_focused, android.R.attr.state_enabled);
        addForStates(result, normal);        
        return result;
    }
    
    /**
     * An unset drawable is skipped, so its states fall through to a later entry such as normal.
     */
    private void addForStates(StateListDrawable result, Drawable drawable, int... states)
    {
        if (drawable == null)
        {
            return;
        }
        
        result.addState(states, drawable);
    }
}
