package onyx.gui;

/**
 * Adapts an Android linear gradient to the onyx Shader type; CLAMP tiling extends the first and
 * last colours beyond the start and end points.
 */
public class LinearGradient extends Shader {
  public LinearGradient(float x0, float y0, float x1, float y1, int[] cols, float[] stops) {
    mLinearGradient = new android.graphics.LinearGradient(x0, y0, x1, y1, cols, stops, android.graphics.Shader.TileMode.CLAMP);
  }

  private android.graphics.LinearGradient mLinearGradient;

  @Override
  public android.graphics.Shader getGradient() {
    return mLinearGradient!=null ? mLinearGradient : null;
  }

  @Override
  public void setLocalMatrix(Matrix matrix) {
    mLinearGradient.setLocalMatrix(matrix.getMatrix());
  }
}
