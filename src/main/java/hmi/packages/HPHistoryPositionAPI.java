package hmi.packages;

/**
 * Native history of positions.
 */
public class HPHistoryPositionAPI {

	public HPHistoryPositionAPI() {
	}

	/**
	 * Switches recording of new positions on or off.
	 */
	public int switchAdding(boolean blAdding) {
		return hpSwitchAdding(blAdding);
	}

	private native int hpSwitchAdding(boolean blAdding);
}
