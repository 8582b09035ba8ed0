/*
 * A polygon overlay type that adds no members to AArea.
 */
package fendelor.map.overlay;

public class PolygonOverlay extends AArea {}
