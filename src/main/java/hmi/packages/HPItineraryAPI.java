package hmi.packages;

/**
 * Native itinerary. No method of it is used on the Java side yet.
 */
public class HPItineraryAPI {

	public HPItineraryAPI() {
	}
}
