package fendelor.statistic.helper;

public class RingBuffer {
}
