/*
 * Thin wrapper over native task control: cancel, getType and waitEx each forward to a private
 * native method and return its int result. HPTaskType lists the task kinds.
 */
package hmi.packages;

public class HPTaskAPI {

	private native int hpCancel(int nID);

	private native int hpGetType();

	private native int hpWait();

	public int cancel(int nID) {
		return hpCancel(nID);
	}

	public int getType() {
		return hpGetType();
	}

	public int waitEx() {
		return hpWait();
	}

	/**
	 * eTaskType_Max, 11, is one past the last kind, eTaskType_GdSetAvoidedRoadByRDItem at 10, so
	 * it can serve as a count.
	 */
	public static final class HPTaskType {
		public static final int eTaskType_None = 0;
		public static final int eTaskType_MapUpdate = 1;
		public static final int eTaskType_MapInertialDragging = 2;
		public static final int eTaskType_MapScreenshot16 = 3;
		public static final int eTaskType_RpPlan = 4;
		public static final int eTaskType_RpReplanh = 5;
		public static final int eTaskType_RpAnother = 6;
		public static final int eTaskType_RpReverse = 7;
		public static final int eTaskType_Search = 8;
		public static final int eTaskType_RDGetNext = 9;
		public static final int eTaskType_GdSetAvoidedRoadByRDItem = 10;
		public static final int eTaskType_Max = 11;
	};
}
