package hmi.packages;

/**
 * Event handed to a widget's window procedure. eventType 2 is a touch; its eventSubtype is 1 down,
 * 2 up, 3 move, and the touch position is in the touch argument.
 */
public class HPWidgetEvent {

	public static class HPWidgetTouchArgument {
		public int iX;
		public int iY;
	}

	public static class HPWidgetEventArgument {
		public int eventType;
		public int eventSubtype;
		private HPWidgetTouchArgument mTouchEventArgs = new HPWidgetTouchArgument();

		public HPWidgetTouchArgument getTouchEventArgs() {
			return mTouchEventArgs;
		}
	}
}
