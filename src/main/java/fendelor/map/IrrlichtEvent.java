package fendelor.map;

public class IrrlichtEvent {
}
