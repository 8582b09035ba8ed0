package fendelor.util;
import shared.onyx.util.VectorNS;

/**
 * <code>IVectorNsConvert</code> interface is needed to
 * implement dynamic cast of VectorNS
 *
 */
public interface IVectorNsConvert {
	<TNew> VectorNS<TNew> toType();
}
