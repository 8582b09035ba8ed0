/*
 * Maps one colour value, given as a full-alpha int, to the colour to use instead.
 */
package shared.onyx.util.icon;

public interface IColorTranslator {
    int translateColor(int fullAlphaHex);
}
