/*
 * Wraps a native item store. HPOffenUsedItem carries one entry's point, names and deleted and
 * modified flags, and getItem and setItem exchange it with the native side by index. Deletion goes
 * by key, and getIndexByKey turns a key into the index that the other item methods take. Saving,
 * reloading, syncing and package export are each a single native call, with no state held in Java.
 */
package hmi.packages;

public class HPOffenUsedAPI {
	
	public static class HPOffenUsedItem {
		public HPOffenUsedItem() {
			wPoint = new HPDefine.HPWPoint();
		}
		/**
		 * Typed as Object but only ever holds the HPWPoint created in the constructor, since
		 * setPoint copies into it and never replaces it; both accessors cast it back.
		 */
		private Object wPoint;
		public String uiName;
		public String uiTypeName;
		public boolean blDeleted;
		public boolean blModified;
		
		/**
		 * Returns the item's own point rather than a copy, so changing the result changes the
		 * item.
		 */
		public HPDefine.HPWPoint getPoint() {
			return ((HPDefine.HPWPoint)this.wPoint);
		}
		
		/**
		 * Copies x and y into the existing point instead of keeping the caller's object; a null
		 * argument throws NullPointerException.
		 */
		public void setPoint(HPDefine.HPWPoint wPoint) {
			((HPDefine.HPWPoint)this.wPoint).x = wPoint.x;
			((HPDefine.HPWPoint)this.wPoint).y = wPoint.y;
		}
	}

	/**
	 * Takes a key, unlike getItem, setItem and swap, which take an index; use getIndexByKey to
	 * move between the two.
	 */
	public int delete(int key_id)
	{
		return hpDelete(key_id);
	}

	public int getADUData(long param1, String param2, HPDefine.HPPointer param3, HPDefine.HPLongResult param4)
	{
		return hpGetADUData(param1, param2, param3, param4);
	}
	
	public int getCount()
	{
		return hpGetCount();
	}
	
	public int getIndexByKey(int key)
	{
		return hpGetIndexByKey(key);
	}
	
	public int getItem(int index, HPOffenUsedItem pItem)
	{
		// The caller supplies pItem and receives the entry through it; the int return carries only
		// the native result.
		return hpGetItem(index, pItem);
	}
	
	public int getNumOfExistent()
	{
		return hpGetNumOfExistent();
	}
	
	public int getPackageData(byte[] param1, HPDefine.HPIntResult param2, HPDefine.HPLong64Result param3)
	{
		return hpGetPackageData(param1, param2, param3);
	}
	
	public int getPackageSize()
	{
		return hpGetPackageSize();
	}
	
	public int getVersionNo(HPDefine.HPLongResult param1, String param2, int param3)
	{
		return hpGetVersionNo(param1, param2, param3);
	}
	
	public int hittest(HPDefine.HPLPoint param1, HPDefine.HPLongResult[] param2, HPDefine.HPLRect[] param3, int param4)
	{
		return hpHittest(param1, param2, param3, param4);
	}
	
	public int reInit()
	{
		return hpReInit();
	}
	
	public int reload()
	{
		return hpReload();
	}
	
	public int save()
	{
		return hpSave();
	}
	
	public int setItem(int index, HPOffenUsedItem pItem)
	{
		return hpSetItem(index, pItem);
	}
	
	public int setUploadingState(boolean param1)
	{
		return hpSetUploadingState(param1);
	}
	
	public int sizeofADUData()
	{
		return hpSizeofADUData();
	}
	
	public int swap(int index1, int index2)
	{
		return hpSwap(index1, index2);
	}
	
	public int sync(byte[] param1, int param2)
	{
		return hpSync(param1, param2);
	}
	
	public int update(Object param1, int param2)
	{
		return hpUpdate(param1, param2);
	}
	
	private native int hpDelete(int key);
	private native int hpGetADUData(long param1, String param2, Object param3, Object param4);
	private native int hpGetCount();
	private native int hpGetIndexByKey(int key);
	private native int hpGetItem(int index, Object poItem);
	private native int hpGetNumOfExistent();
	private native int hpGetPackageData(Object param1, Object param2, Object param3);
	private native int hpGetPackageSize();
	private native int hpGetVersionNo(Object param1, Object param2, int param3);
	private native int hpHittest(Object param1, Object param2, Object param3, int param4);
	private native int hpReInit();
	private native int hpReload();
	private native int hpSave();
	private native int hpSetItem(int index, Object param1);
	private native int hpSetUploadingState(boolean param1);
	private native int hpSizeofADUData();
	private native int hpSwap(int index1, int index2);
	private native int hpSync(Object param1, int param2);
	private native int hpUpdate(Object param1, int param2);
}
