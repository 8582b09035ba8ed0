package onyx.gui;

/**
 * Thin wrapper over an Android matrix. The post methods apply each new transform after those
 * already held, while preConcat applies the other matrix before them.
 */
public class Matrix {
  android.graphics.Matrix mMatrix;

  public Matrix() {
    mMatrix = new android.graphics.Matrix();
  }

  public Matrix(Matrix old) {
    // Takes the very same Android matrix object as old, so changes made through either wrapper
    // show in both.
    mMatrix = old.getMatrix();
  }

  public Matrix(android.graphics.Matrix m) {
    mMatrix = m;
  }


  public void setValues(float[] trans) {
    mMatrix.setValues(trans);
  }

  public void postTranslate(float translateX, float translateY) {
    mMatrix.postTranslate(translateX, translateY);
  }

  public void postScale(float scaleX, float scaleY) {
    mMatrix.postScale(scaleX, scaleY);
  }

  public void postSkew(float skewX, float skewY) {
    mMatrix.postSkew(skewX, skewY);
  }

  public void postRotate(float degrees) {
    mMatrix.postRotate(degrees);
  }

  public android.graphics.Matrix getMatrix() {
    return mMatrix;
  }

  public void preConcat(Matrix other) {
    mMatrix.preConcat(other.getMatrix());
  }
}
