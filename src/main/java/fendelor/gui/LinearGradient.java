/*
 * Builds an Android linear gradient, clamped beyond its end points, and exposes it as the platform
 * shader; setLocalMatrix passes a transform to it.
 */
package fendelor.gui;

public class LinearGradient extends Shader{
    
    private android.graphics.LinearGradient mLinearGradient;
    
    public LinearGradient(float x0, float y0, float x1, float y1, 
                int[] colors, float[] positions) {
        
        mLinearGradient = new android.graphics.LinearGradient(x0, y0, x1, y1, 
                colors, positions, android.graphics.Shader.TileMode.CLAMP);
    } 
    
    public android.graphics.Shader getGradient(){
        return mLinearGradient != null ? mLinearGradient : null;
    }
    
    public void setLocalMatrix (Matrix matrix) {
       mLinearGradient.setLocalMatrix(matrix.getMatrix());
    }

}
