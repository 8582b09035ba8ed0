package fendelor.gui;

/**
 * The drawing style that a menu bar item hands on to its sub menu list and that render objects
 * keep; a null style means the defaults of the render object.
 */
public class Style
{
}
