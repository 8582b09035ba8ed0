/*
 * Wraps an Android radial gradient that always clamps its edge color past the radius; getGradient
 * hands that shader to callers.
 */
package onyx.gui;

public class RadialGradient extends Shader
{
  public RadialGradient( float centerX, float centerY, float radius, int[] colors, float[] positions )
  {
    mRadialGradient = new android.graphics.RadialGradient(centerX, centerY, radius,
        colors, positions, android.graphics.Shader.TileMode.CLAMP);
  }

  private android.graphics.RadialGradient mRadialGradient;

  @Override
  public android.graphics.Shader getGradient()
  {
    if (mRadialGradient != null)
      return mRadialGradient;
    return null;
  }

  @Override
  public void setLocalMatrix( Matrix matrix )
  {
    // Hands the wrapped Android matrix inside the given Matrix to the gradient.
    mRadialGradient.setLocalMatrix(matrix.getMatrix());
  }

}
