/*
 * Abstract base for area overlays, adding public line and fill styles to the inherited overlay
 * data.
 */
package shared.onyx.map.overlay;

import fendelor.map.overlay.style.FillStyle;
import fendelor.map.overlay.style.LineStyle;
import fendelor.map.overlay.AOverlay;

/**
 * Base class for all Areas.
 */
public abstract class AArea
extends AOverlay
{
    public LineStyle mLineStyle;
    public FillStyle mFillStyle;
}
