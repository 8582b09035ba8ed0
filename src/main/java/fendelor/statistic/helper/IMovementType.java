package fendelor.statistic.helper;

public interface IMovementType {
}
