package onyx.location;

public class LocationUtils {
}
