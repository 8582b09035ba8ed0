package fendelor.map;

public abstract class MapBase extends MapComponentAdapter {
	public MapBase(IMapComponentHost mapComponentHost, MapDescriptor desc, fendelor.gui.Component defaultScreen) throws Exception {
		super(mapComponentHost, desc);
	}
}
