package hmi.packages;

/**
 * Basic value types shared by the engine APIs: points, rectangles, sizes and the result holders
 * that native calls fill in place.
 */
public class HPDefine {

	/**
	 * World point in 1/3600000 degree (x = longitude, y = latitude).
	 */
	public static class HPWPoint {
		public long x;
		public long y;

		public HPWPoint() {
		}
	}

	/**
	 * Screen point in pixels.
	 */
	public static class HPPoint {
		public short x;
		public short y;

		public HPPoint() {
		}

		public HPPoint(short x, short y) {
			this.x = x;
			this.y = y;
		}

		public void setXY(float x, float y) {
			this.x = (short) x;
			this.y = (short) y;
		}

		public void setXY(int x, int y) {
			this.x = (short) x;
			this.y = (short) y;
		}
	}

	public static class HPLPoint {
		public long x;
		public long y;
	}

	public static class HPLPoint3D {
		public long x;
		public long y;
		public long z;
	}

	public static class HPDPoint {
		public double x;
		public double y;
	}

	public static class HPLRect {
		public long left;
		public long top;
		public long right;
		public long bottom;
	}

	public static class HPIRect {
		public short left;
		public short top;
		public short right;
		public short bottom;
	}

	public static class HPSize {
		public int width;
		public int height;

		public HPSize() {
		}

		public HPSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	public static class HPString {
		private String mData;

		public String getData() {
			return mData;
		}

		public void setData(String data) {
			mData = data;
		}
	}

	public static class HPIntResult {
		private int mData;
		private int mErrorCode;

		public int getData() {
			return mData;
		}

		public void setData(int data) {
			mData = data;
		}

		public int getErrorCode() {
			return mErrorCode;
		}
	}

	/**
	 * The engine's 32-bit "long"; same shape as HPIntResult.
	 */
	public static class HPLongResult extends HPIntResult {
	}

	public static class HPLong extends HPIntResult {
	}

	public static class HPLong64Result {
		private long mData;

		public long getData() {
			return mData;
		}

		public void setData(long data) {
			mData = data;
		}
	}

	public static class HPDoubleResult {
		private double mData;

		public double getData() {
			return mData;
		}

		public void setData(double data) {
			mData = data;
		}
	}

	public static class HPDOUBLE extends HPDoubleResult {
	}

	public static class HPBooleanResult {
		private boolean mData;

		public boolean getData() {
			return mData;
		}

		public void setData(boolean data) {
			mData = data;
		}
	}

	/**
	 * Holder of one value (an array or a string) that native code fills.
	 */
	public static class HPArrayList<T> {
		private T mArrayList;

		public T getArrayList() {
			return mArrayList;
		}

		public void setArrayList(T arrayList) {
			mArrayList = arrayList;
		}
	}

	public static class HPStringResult extends HPArrayList<String> {
	}

	public static class HPLongArrayResult extends HPArrayList<int[]> {
	}

	public static class HPByteArrayResult extends HPArrayList<byte[]> {
	}

	public static class HPStringArrayIn extends HPArrayList<String[]> {
	}

	public static class HPSysTime {
		public int Year;
		public int Month;
		public int Day;
		public int DayOfWeek;
		public int Hour;
		public int Minute;
		public int Second;
		public int Milliseconds;
	}

	/**
	 * Opaque handle of a native file.
	 */
	public static class HPFile {
	}

	/**
	 * Opaque handle of native memory.
	 */
	public static class HPPointer {
	}

	public static class HPFileHeader {
	}

	public static class HPNaviResourceID {
	}
}
