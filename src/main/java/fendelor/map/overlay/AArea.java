package fendelor.map.overlay;

import fendelor.map.overlay.style.FillStyle;
import fendelor.map.overlay.style.LineStyle;

/**
 * Area overlay with an outline style and a fill style; both stay null until assigned.
 */
abstract public class AArea extends AOverlay
{
	/**
	 * Line outline
	 */
	public LineStyle		mLineStyle;

	/**
	 * Fill 'colour' in or recognisable 'texture' like crosshatching or dots.
	 */
	public FillStyle		mFillStyle;

	/************************************************/
	/**
	 * Constructor
	 */
	public AArea ()
	{
		super ();
	}
}
