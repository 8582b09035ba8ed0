package fendelor.map;

/**
 * An input event of the native 3D renderer (libmap3d, built on Irrlicht). The renderer is not part
 * of the project; the 3D layer only keeps its last event, without reading it.
 */
public class IrrlichtEvent {
}
