package fendelor.gps;

public interface IGpsReceiver {
}
