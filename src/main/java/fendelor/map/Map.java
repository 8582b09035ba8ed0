package fendelor.map;

import fendelor.gui.Component;

/**
 * @see MapBase
 */
public class Map extends MapBase {

    /**
     * Refer to the base constructor.
     * 
     * @throws Exception
     */
    public Map(IMapComponentHost mapComponentHost, MapDescriptor desc, Component defaultScreen) throws Exception {
        // All setup happens in MapBase; this class adds nothing.
        super(mapComponentHost, desc, defaultScreen);
    }

}
