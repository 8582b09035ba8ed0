/*
 * Converts to a VectorNS whose element type the caller chooses.
 */
package shared.onyx.util;

public interface IVectorNsConvert {
  <TNew> VectorNS<TNew> toType();
}
