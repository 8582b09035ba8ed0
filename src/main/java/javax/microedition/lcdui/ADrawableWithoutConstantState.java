package javax.microedition.lcdui;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Drawable whose getConstantState returns a new ConstantState instance on each call,
 * wrapping this same drawable instance.
 */
public abstract class ADrawableWithoutConstantState extends Drawable {
    /**
     * Creates a new ConstantState object on each call.
     */
    @Override
    public ConstantState getConstantState() {
        // newDrawable hands back this same instance, so every drawable obtained from the returned
        // state shares one object and its bounds, callbacks and state.
        return new MyConstantState(this);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        // Reported as opaque no matter what draw() paints.
        return PixelFormat.OPAQUE;
    }

    static class MyConstantState extends ConstantState {
        Drawable mDrawable;
        public MyConstantState(Drawable containedDrawable) {
            this.mDrawable = containedDrawable;
        }

        @Override
        public Drawable newDrawable() {
            return mDrawable;
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }
}
