/*
 * Empty base class with no members, which GeoPoint extends.
 */
package onyx.mapobject;

public class GeoObject {
}
