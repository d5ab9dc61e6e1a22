package hmi.packages;

/**
 * Checks of values before they are handed to the engine.
 */
public class HPValidator {

	/**
	 * A world point is valid when it is not null and both coordinates are positive.
	 */
	public static boolean validateWorldPoint(HPDefine.HPWPoint point) {
		return point != null && point.x > 0 && point.y > 0;
	}
}
