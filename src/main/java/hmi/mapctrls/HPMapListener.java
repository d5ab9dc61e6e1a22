/*
 * Keeps one optional callback for each of thirteen map drawing, update and notification hooks,
 * each declared as a nested interface with a single method. A setter stores its listener in a
 * private field typed Object, and the matching getter casts that field back to the interface.
 * Because each field is written only by its typed setter, the cast cannot fail. A hook that was
 * never set makes its getter return null, so whoever fires a hook has to check for null before
 * calling it.
 */
package hmi.mapctrls;

public class HPMapListener
{
	/**
	 * Each nested interface declares exactly one method, so a lambda can implement it. Canvas,
	 * pen, rectangle and view arguments are typed Object, and an implementation casts them to
	 * whatever types the caller passes.
	 */
	public interface HPOnDrawAlongRouteRestrictInterface
	{
		boolean OnDrawAlongRouteRestrict(Object pCanvas,Object pOldPen,short special);
	};
	
	public interface HPOnDrawAlongRoutePinExInterface
	{
		boolean OnDrawAlongRoutePinEx(Object pCanvas,Object pOldPen,Object lPOs,short special);
	};
	
	public interface HPOnDrawCameraInterface
	{
		boolean OnDrawCamera(Object pCanvas,Object pOldPen,Object lPOs,byte direction,byte type,short special);
	};
	
	public interface HPOnDrawSafetyInterface
	{
		boolean OnDrawSafety(Object pCanvas,Object pOldPen,byte p,short special);
	};
	public interface HPOnFillPolygonInterface     
	{
		/**
		 * Points and count are passed separately, so an implementation should read only the first
		 * count entries and not rely on the array length.
		 */
		boolean OnFillPolygon(int Points[],int count,int PenIndex,int BrushIndex,short mMapView,int mode,int attr,short special);
	};

	public interface HPIsPlugInInterface
	{
		boolean IsPlugIn(int type);	
	};

	public interface HPOnBeforeUpdateInterface
	{
		int OnBeforeUpdate(Object pUpdateBox,Object pMapView,Object pSelectMode,Object pGesture);	
	};

	public interface HPOnDrawBirdViewSkyInterface
	{
		boolean OnDrawBirdViewSky(Object oCanvas,Object OldPan,Object pMapView,int flag);	
	};


	public interface HPOnDrawingTileInterface
	{
		int OnDrawingTile(int iLayerId,int iTileId,Object pCanvas,Object pOldPen,Object oRect,Object PolyWrite);	
	};

	public interface HPOnMasterAfterUpdateInterface
	{
		int OnMasterAfterUpdate(Object pClipRect,int ClipNum);	
	};

	public interface HPOnNotifyInterface
	{
		int OnNotify(int iEventID,Object pData);	
	};

	public interface HPOnSlaveAfterUpdateInterface
	{
		int OnSlaveAfterUpdate(Object pClipRect,int ClipNum);	
	};
	
	public interface HPOnDrawAddressBookInterface
	{
		boolean OnDrawAddressBook(Object pCanvas,Object pOldPen,short x,short y);	
	};
	
	/**
	 * Each field holds at most one listener and starts as null. Setting a hook again replaces the
	 * earlier listener instead of adding a second one, and passing null clears it.
	 */
	private Object mAlongRouteRestrict;
	private Object mDrawAlongRoutePinEx;
	private Object mDrawCamera;
	private Object mDrawSafety;
	private Object mFillPolygon;
	private Object mIsPlugPoi;
	private Object mOnBeforeUpdate;
	private Object mOnDrawSky;
	private Object mDrawingTile;
	private Object mOnMasterAfterUpdate;
	private Object mOnNotify;
	private Object mOnSlaveAfterUpdate;
	private Object mDrawingAddressBook;

	/**
	 * Every getter returns the stored reference unchanged, so it gives back the very object handed
	 * to the setter, or null if no setter was called.
	 */
	public HPOnDrawAlongRouteRestrictInterface getAlongRouteRestrict() {
		return (HPOnDrawAlongRouteRestrictInterface)mAlongRouteRestrict;
	}

	public HPOnDrawAlongRoutePinExInterface getDrawAlongRoutePinEx() {
		return (HPOnDrawAlongRoutePinExInterface)mDrawAlongRoutePinEx;
	}

	public HPOnDrawCameraInterface getDrawCamera() {
		return (HPOnDrawCameraInterface)mDrawCamera;
	}

	public HPOnDrawSafetyInterface getDrawSafety() {
		return (HPOnDrawSafetyInterface)mDrawSafety;
	}

	public HPOnFillPolygonInterface getFillPolygon() {
		return (HPOnFillPolygonInterface)mFillPolygon;
	}

	public HPIsPlugInInterface getIsPlugPoi() {
		return (HPIsPlugInInterface)mIsPlugPoi;
	}

	public HPOnBeforeUpdateInterface getOnBeforeUpdate() {
		return (HPOnBeforeUpdateInterface)mOnBeforeUpdate;
	}

	public HPOnDrawBirdViewSkyInterface getOnDrawSky() {
		return (HPOnDrawBirdViewSkyInterface)mOnDrawSky;
	}
	
	public HPOnDrawingTileInterface getOnDrawingTile()
	{
		return (HPOnDrawingTileInterface)mDrawingTile;
	}

	public HPOnMasterAfterUpdateInterface getOnMasterAfterUpdate() {
		return (HPOnMasterAfterUpdateInterface)mOnMasterAfterUpdate;
	}

	public HPOnNotifyInterface getOnNotify() {
		return (HPOnNotifyInterface)mOnNotify;
	}

	public HPOnSlaveAfterUpdateInterface getOnSlaveAfterUpdate() {
		return (HPOnSlaveAfterUpdateInterface)mOnSlaveAfterUpdate;
	}
	
	/**
	 * The address-book getter and setter keep the m prefix in their names, unlike the other hooks,
	 * and callers have to use these exact names.
	 */
	public HPOnDrawAddressBookInterface getmDrawingAddressBook(){
		return (HPOnDrawAddressBookInterface)mDrawingAddressBook;
	}

	/**
	 * Setters take the reference as given, with no null check and no copy.
	 */
	public void setAlongRouteRestrict(HPOnDrawAlongRouteRestrictInterface mlistener) {
		this.mAlongRouteRestrict = mlistener;
	}

	public void setDrawAlongRoutePinEx(HPOnDrawAlongRoutePinExInterface mlistener) {
		this.mDrawAlongRoutePinEx = mlistener;
	}

	public void setDrawCamera(HPOnDrawCameraInterface mlistener) {
		this.mDrawCamera = mlistener;
	}

	public void setDrawSafety(HPOnDrawSafetyInterface mlistener) {
		this.mDrawSafety = mlistener;
	}

	public void setFillPolygon(HPOnFillPolygonInterface mlistener) {
		this.mFillPolygon = mlistener;
	}
	
	public void setIsPlugPoi(HPIsPlugInInterface mlistener) {
		this.mIsPlugPoi = mlistener;
	}

	public void setOnBeforeUpdate(HPOnBeforeUpdateInterface mlistener) {
		this.mOnBeforeUpdate = mlistener;
	}

	public void setOnDrawSky(HPOnDrawBirdViewSkyInterface mlistener) {
		this.mOnDrawSky = mlistener;
	}

	public void setOnDrawingTile(HPOnDrawingTileInterface mlistener) {
		this.mDrawingTile = mlistener;
	}

	public void setOnMasterAfterUpdate(HPOnMasterAfterUpdateInterface mlistener) {
		this.mOnMasterAfterUpdate = mlistener;
	}

	public void setOnNotify(HPOnNotifyInterface mlistener) {
		this.mOnNotify = mlistener;
	}

	public void setOnSlaveAfterUpdate(HPOnSlaveAfterUpdateInterface mlistener) {
		this.mOnSlaveAfterUpdate = mlistener;
	}

	public void setmDrawingAddressBook(HPOnDrawAddressBookInterface mlistener) {
		this.mDrawingAddressBook = mlistener;
	}
}
