/*
 * Holds the process-wide INavDefaults, which starts as NavDefaultsDefault until setup replaces it.
 * Setup rejects a null replacement with an exception.
 */
package shared.onyx.nav;

import onyx.mapobject.nav.impl.AlgorithmicDistance;

public class NavDefaults {

	private static INavDefaults mInstance = new NavDefaultsDefault();
	
	private AlgorithmicDistance mShowNavpointDistance = new AlgorithmicDistance(100, 10);
	
	public static void setup(INavDefaults navDefaults) {
		if(navDefaults==null){
			throw new NullPointerException("navDefaults must not be null!");
		}
		NavDefaults.mInstance = navDefaults;
	}

	public static INavDefaults getInstance() {
		return mInstance;
	}
}
