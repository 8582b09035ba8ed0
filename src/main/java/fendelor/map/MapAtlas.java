package fendelor.map;

public class MapAtlas extends MapDescriptorBase {
}
