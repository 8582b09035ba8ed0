package fendelor.gps;

public interface IGpsReaderMoniker {
}
