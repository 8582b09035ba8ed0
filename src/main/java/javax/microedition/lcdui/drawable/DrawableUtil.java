/*
 * Static helpers that turn resource ids or existing Drawables into Android Drawables, stack
 * several of them into one, and make a desaturated copy. layered maps each argument through
 * objectToDrawable. It returns a lone result directly, or else wraps all results in a
 * LayerDrawable. toDrawable and everything built on it resolve ids through the MIDlet context's
 * resources, so that context must be available when they are called.
 */
package javax.microedition.lcdui.drawable;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import javax.microedition.midlet.MIDlet;

import fendelor.util.CollectionHelper;
import shared.onyx.util.IFunction1;
import shared.onyx.util.VectorNS;

public final class DrawableUtil
{
    private DrawableUtil()
    {
    }
    
    /**
     * Each argument may be a Drawable, an Integer resource id or null. When the mapping yields
     * exactly one entry, that entry is returned as it is rather than inside a one-layer
     * LayerDrawable.
     */
    public static Drawable layered(Object... ids)
    {
        VectorNS<Drawable> drawables = CollectionHelper.map(ids, true, new IFunction1<Object, Drawable>()
                {
            @Override
            public Drawable getValue(Object id)
            {
                return objectToDrawable(id);
            } 
        });
        
        if (drawables.size() == 1)
        {
            return drawables.get(0);
        }
        
        return new LayerDrawable(drawables.toArray(new Drawable[drawables.size()]));
    }
 
    public static Drawable toDrawable(int id)
    {
        return MIDlet.getContext().getResources().getDrawable(id);
    }
    
    public static Drawable toGrayScale(Drawable drawable)
    {
        ColorMatrix colorMatrix = new ColorMatrix();
        // A saturation of 0 maps every colour to its grey level.
        colorMatrix.setSaturation(0f);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        // The copy is built from the constant state and mutated, so the colour filter set below
        // stays on this copy and is not shared with other drawables built from the same state.
        Drawable myDrawable = drawable.getConstantState().newDrawable().mutate();
        myDrawable.setColorFilter(colorFilter);
        return myDrawable;
    }

    public static Drawable toGrayScale(int id)
    {
        return toGrayScale(toDrawable(id));
    }

    private static Drawable objectToDrawable(Object id)
    {
        if (id == null)
        {
            return null;
        }
        
        if (id instanceof Drawable)
        {
            return (Drawable)id;
        }
        
        // Any argument that is neither null nor a Drawable must be an Integer resource id, or the
        // cast throws ClassCastException.
        return toDrawable((Integer)id);
    }
}
