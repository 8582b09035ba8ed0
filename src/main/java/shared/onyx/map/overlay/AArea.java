package shared.onyx.map.overlay;

import shared.onyx.map.overlay.style.FillStyle;
import shared.onyx.map.overlay.style.LineStyle;

/**
 * Base class for all Areas.
 */
public abstract class AArea
extends AOverlay
{
    /**
     * Outline style; mFillStyle below styles the enclosed interior.
     */
    public LineStyle mLineStyle;
    public FillStyle mFillStyle;
}
