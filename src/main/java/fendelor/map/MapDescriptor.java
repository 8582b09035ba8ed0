package fendelor.map;

public class MapDescriptor extends MapDescriptorBase {
}
