package hmi.packages;

/**
 * Native list of user cameras. No method of it is used on the Java side yet.
 */
public class HPCustomCameraAPI {

	public HPCustomCameraAPI() {
	}
}
