/*
 * Translates colours through a lookup table filled by chained add calls. Each key is forced to
 * full alpha before it is stored. translateColor returns the stored value, or the input unchanged
 * for an unmapped colour.
 */
package shared.onyx.util.icon;

import java.util.HashMap;
import java.util.Map;

public class MultiColorTranslator implements IColorTranslator {
    private Map<Integer, Integer> colorLookup = new HashMap<Integer, Integer>();

    public MultiColorTranslator add(String fullAlphaAndDstColor, String srcColor) {
        int color = IconUtil.fullAlpha(IconUtil.getHex(fullAlphaAndDstColor));
        int value = IconUtil.getHex(srcColor);

        // A repeated key replaces the earlier value. The value keeps whatever alpha getHex parsed.
        colorLookup.put(color, value);
        return this;
    }

    public MultiColorTranslator add(String fullAlphaAndDstColor, int hex) {
        int color = IconUtil.fullAlpha(IconUtil.getHex(fullAlphaAndDstColor));
        colorLookup.put(color, hex);
        return this;
    }

    public MultiColorTranslator add(int fullAlphaAndDstColor, int hex) {
        int color = IconUtil.fullAlpha(fullAlphaAndDstColor);
        colorLookup.put(color, hex);
        return this;
    }

    @Override
    public int translateColor(int fullAlphaHex) {
        // Matching is exact, so a caller must pass the colour with alpha 0xFF to hit a key.
        Integer result = colorLookup.get(fullAlphaHex);
        return result != null
                ? result.intValue()
                : fullAlphaHex;
    }
}
