package fendelor.statistic;

public abstract class AStatisticFilter {
}
