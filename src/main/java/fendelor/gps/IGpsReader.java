package fendelor.gps;

public interface IGpsReader {
}
