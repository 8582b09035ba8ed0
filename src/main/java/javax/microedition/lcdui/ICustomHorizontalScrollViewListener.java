/*
 * A single callback, fired when the current widget of the scroll view changes.
 */
package javax.microedition.lcdui;

/** Callback interface
 * */
public interface ICustomHorizontalScrollViewListener {
    public void onCurrentWidgetChanged();
}
