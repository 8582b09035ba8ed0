package fendelor.map;

import fendelor.apps.common.IAppCommand;

/**
 * Options of a map layer, as returned by IMapLayer.getOptions().
 */
public interface IMapLayerOptions {
	
	/**
	 * obtain currently supported operations from within the map dialog to be added to the application.
	 */
	IAppCommand[] getOperations();
	
	/**
	 * reset operations, to be called when any application operation invalidates one of the current operations.
	 */
	void resetOperations();
	
	boolean canSwitchCategories();

}
