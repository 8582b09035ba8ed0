/*
 * Base wrapper that mirrors Android's Shader: it exposes the three Android tile modes as constants
 * and holds a plain Android Shader. On its own it returns no gradient and ignores local matrices;
 * RadialGradient overrides both.
 */
package onyx.gui;

/* common class to be compatible with android Shader*/
public class Shader
{
  public static final android.graphics.Shader.TileMode CLAMP;
  public static final android.graphics.Shader.TileMode MIRROR;
  public static final android.graphics.Shader.TileMode REPEAT;
  
  static 
  {
    CLAMP = android.graphics.Shader.TileMode.CLAMP;
    MIRROR = android.graphics.Shader.TileMode.MIRROR;
    REPEAT = android.graphics.Shader.TileMode.REPEAT;
  }

  private android.graphics.Shader mShader;
  
  public Shader()
  {
    mShader = new android.graphics.Shader();
  }

  public android.graphics.Shader getShader()
  {
      return mShader;
  }
  
  /**
   * Returns null here, so callers get a real shader only from a subclass.
   */
  public android.graphics.Shader getGradient()
  {
    return null;    
  }

  public void setLocalMatrix( Matrix matrix )
  {
  }
}
