package fendelor.gps;

public class GpsReaderFile {
}
