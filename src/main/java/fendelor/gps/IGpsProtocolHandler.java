package fendelor.gps;

public interface IGpsProtocolHandler {
}
