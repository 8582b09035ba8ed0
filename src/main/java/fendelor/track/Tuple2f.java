package fendelor.track;

public class Tuple2f {
}
