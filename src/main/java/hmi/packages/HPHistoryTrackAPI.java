package hmi.packages;

/**
 * Native history of tracks. No method of it is used on the Java side yet.
 */
public class HPHistoryTrackAPI {

	public HPHistoryTrackAPI() {
	}
}
