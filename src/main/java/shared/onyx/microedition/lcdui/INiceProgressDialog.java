/*
 * Contract for a progress dialog that shows text, a done/max count with a unit, an image and a
 * URL, and can be shown and hidden.
 */
package shared.onyx.microedition.lcdui;

public interface INiceProgressDialog {
    public void setText(String text);

    public void setProgress(int done, int max);

    public void showDisplayable();

    public void hideDisplayable();

    public void setUnit(String unit);

    public void setImage(IImageEx item);

    public void setUrl(String url);
}
