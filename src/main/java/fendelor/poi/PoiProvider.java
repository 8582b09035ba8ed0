package fendelor.poi;

public class PoiProvider {
}
