/*
 * Gives Java access to a native address book. Each public method passes its arguments unchanged to
 * a private native method of matching shape and returns that method's int. Any other result comes
 * back by the native side writing into objects the caller passes in: HPAddressBookItem, HPDefine
 * result holders or byte arrays. Callers therefore allocate these before the call. The Java layer
 * keeps no state of its own and interprets no return code.
 */
package hmi.packages;

public class HPAddressBookAPI {
	
	/**
	 * Group index codes 0 and 1; nothing in this file reads them.
	 */
	public static final class HPABGroupIndex {
		public static final int eABGroupIndex_BeerAndSkittles = 0;
		public static final int eABGroupIndex_GasAndPark = 1;
	};
	
	/**
	 * An entry record that the wrappers pass to native code, both as input (add, setItem) and as
	 * an object to fill (getItem, getItemByImportedFile).
	 */
	public static class HPAddressBookItem {
		public int ulKey;
		public int lTypeCode;
		/**
		 * Declared as Object but only assigned an HPWPoint, through the constructor and setPoint,
		 * so the cast in getPoint holds.
		 */
		private Object wPoint;
		public short b7VoiceIndex;
		/**
		 * Stays null until setGroupIndex is called, so getGroupIndex returns null on a fresh item.
		 */
		private Object iGroupIndex;
		public short b10GroupNum;
		public boolean blCustom;
		public String uiName;
		public String uiAddress;
		public String uiPhone;
		public String uiUserName;
		public String uiCustomContent;
		public boolean blModified;
		
		/**
		 * Preallocates the point, so getPoint returns an object rather than null on a new item.
		 */
		public HPAddressBookItem() {
			wPoint = new HPDefine.HPWPoint();
		}
		
		/**
		 * Returns the stored array itself, so changes to its elements change this item.
		 */
		public short[] getGroupIndex(){
			return (short[]) iGroupIndex;
		}
		
		public HPDefine.HPWPoint getPoint(){
			return (HPDefine.HPWPoint) wPoint;
		}
		
		public void setGroupIndex( short[] _v ){
			iGroupIndex = _v;
		}
		
		public void setPoint( HPDefine.HPWPoint _v ){
			wPoint = _v;
		}
	};
	
	/**
	 * Private natives; in this class only the public wrappers below call them.
	 */
	private native int hpSetImportedFileName(String uiFileName);
	private native int hpGetCountByImportedFile();
	private native int hpGetGroupCountByImportedFile();
	private native int hpGetGroupNameByImportedFile(int iGroupIndex, Object uiGroupName, int iSize);
	private native int hpGetItemByImportedFile(int iGroupIndex, int iIndex, Object aItem);
	
	private native int hpReInit();
	private native int hpReload();
	private native int hpRecover();
	
	private native int hpGetMaxNum();
	private native int hpGetResultNum(boolean bCustom);
	private native int hpGetGroupResultNum();
	private native int hpGetItemIndexByKey(int ulKey);
	private native int hpAdd(Object aItem);
	private native int hpDelete(int iIndex);
	private native int hpGetItem(int iIndex, Object aItem);
	private native int hpUpdate(Object aItem, int iIndex);
	private native int hpSetItem(int iIndex, Object aItem);
	private native int hpSearch(int iCenter, String uiKeyWord, int iSearchType, Object aPos);
	private native int hpSync(Object pData, int iDataSize);
	private native int hpDeleteAll(int bCustom, int iShopCode);
	private native int hpGetADUData(long lTypeCode, String uiName, Object pData, Object piSize);
	private native int hpSizeofADUData();
	private native int hpSetUploadingState(boolean bUploading);
	private native int hpIsSamePosition(Object aPos, int ulKey);
	private native int hpIsSameName(String uiName, int ulKey);
	private native int hpIsSameItem(String uiName, Object aPos);
	private native int hpGetPackageSize();
	private native int hpGetPackageData(Object pData, Object iIndex, Object ulPackageSize);
	private native int hpPointInDrewRect(Object aPoint, Object aItem,
			Object aRect);
	private native int hpHittest(Object aPoint, Object iIndex,
			Object aRect, int iSize);
	private native int hpAddDrawingRect(int ulKey, Object aRect);
	
	
	private native int hpGetVersionNo(Object aVersionNo, Object uiName, int bCustom);
	private native int hpGetVoiceCount();
	private native int hpGetVoiceInfo(int iIndex, Object ulID, Object uiName, int iSize);
	
	private native int hpSave();
	private native int hpInitGroup();
	private native int hpAddGroup(String uiName, Object ulKey);
	private native int hpDeleteGroup(int ulKey);
	
	private native int hpRenameGroup(int ulKey, String uiNewName);
	private native int hpGetGroupMaxNum();
	private native int hpGetGroupInfo(int iIndex, Object uiName, int iSize, Object aTypeCode);
	private native int hpGetGroupCount();
	private native int hpGetGroupIndexByKey(int ulKey);
	private native int hpGetGroupNo(int bCustom, Object  iGroupNo);
	private native int hpGetSortedType();
	
	private native int hpSetGroupNo(int bCustom, int iGroupNo);
	private native int hpSearchGroup(String uiKeyWord, int iSearchType);
	private native int hpExport(String uiFileName);
	private native int hpIsSameGroupName(String uiName);
	
	private native int hpSort(int eSortType, boolean bAscOrd);
	private native int hpMoveGroup(int ulKey, int eDestType);
	private native int hpArrangeGroup(Object aOrder, int bAsc);
	
	private native int hpGetRealIndex(int iIndex);
	private native int hpGetRealGroupIndex(int ulKey);
	
	
	/**
	 * Returns the native int unchanged; Java draws no meaning from it.
	 */
	public int setImportedFileName( String uiFileName ){
		return hpSetImportedFileName(uiFileName);
	}
	
	public int getCountByImportedFile(){
		return hpGetCountByImportedFile();
	}
	
	public int getGroupCountByImportedFile(){
		return hpGetGroupCountByImportedFile();
	}
	
	/**
	 * The name can come back only through uiGroupName, since the return value is the native int;
	 * iSize goes through untouched.
	 */
	public int getGroupNameByImportedFile( int iGroupIndex, HPDefine.HPStringResult uiGroupName, 
			int iSize ){
		return hpGetGroupNameByImportedFile( iGroupIndex, uiGroupName, iSize );
	}
	
	public int getItemByImportedFile( int iGroupIndex, int iIndex, HPAddressBookItem aItem ){
		return hpGetItemByImportedFile( iGroupIndex, iIndex, aItem );
	}
	
	public int reInit(){
		return hpReInit();
	}
	
	public int reload(){
		return hpReload();
	}
	
	public int recover(){
		return hpRecover();
	}
	
	public int getMaxNum(){
		return hpGetMaxNum();
	}
	
	/**
	 * bCustom is a boolean here, while deleteAll, getVersionNo, getGroupNo and setGroupNo take a
	 * flag of the same name as an int.
	 */
	public int getResultNum( boolean bCustom ){
		return hpGetResultNum( bCustom );
	}
	public int getGroupResultNum(){
		return hpGetGroupResultNum();
	}
	
	public int getItemIndexByKey( int ulKey ){
		return hpGetItemIndexByKey( ulKey );
	}
	
	public int add( HPAddressBookItem aItem ){
		return hpAdd( aItem );
	}
	
	public int delete( int iIndex ){
		return hpDelete( iIndex );
	}
	
	public int getItem( int iIndex, HPAddressBookItem aItem ){
		return hpGetItem( iIndex, aItem );
	}
	
	/**
	 * Takes Object rather than HPAddressBookItem, so the compiler places no limit on what reaches
	 * the native update.
	 */
	public int update( Object aItem, int iIndex ){
		return hpUpdate( aItem, iIndex );
	}
	
	public int setItem( int iIndex, HPAddressBookItem aItem ){
		return hpSetItem( iIndex, aItem );
	}
	
	public int search( int iCenter, String uiKeyWord, int iSearchType, HPDefine.HPWPoint aPos ){
		return hpSearch( iCenter, uiKeyWord, iSearchType, aPos );
	}
	
	/**
	 * Java does not compare iDataSize with pData.length; the native side receives both exactly as
	 * given.
	 */
	public int sync( byte[] pData, int iDataSize ){
		return hpSync( pData, iDataSize );
	}
	
	public int deleteAll( int bCustom, int iShopCode ){
		return hpDeleteAll( bCustom, iShopCode );
	}
	
	/**
	 * lTypeCode is a long here, while HPAddressBookItem.lTypeCode is an int.
	 */
	public int getADUData( long lTypeCode, String uiName, HPDefine.HPPointer pData, 
			HPDefine.HPLongResult piSize ){
		return hpGetADUData( lTypeCode, uiName, pData, piSize );
	}
	
	public int sizeofADUData(){
		return hpSizeofADUData();
	}
	
	public int setUploadingState( boolean bUploading ){
		return hpSetUploadingState( bUploading );
	}
	
	/**
	 * isSamePosition takes an HPWPoint, while isSameItem below takes an HPLPoint, so callers must
	 * pass the matching point type.
	 */
	public int isSamePosition( HPDefine.HPWPoint aPos, int ulKey ){
		return hpIsSamePosition( aPos, ulKey );
	}
	
	public int isSameName( String uiName, int ulKey ){
		return hpIsSameName( uiName, ulKey );
	}
	
	public int isSameItem( String uiName, HPDefine.HPLPoint aPos ){
		return hpIsSameItem( uiName, aPos );
	}
	
	public int getPackageSize(){
		return hpGetPackageSize();
	}
	
	/**
	 * The byte array and both holders go straight through; the package size is also available on
	 * its own from getPackageSize.
	 */
	public int getPackageData( byte[] pData, HPDefine.HPIntResult iIndex, 
			HPDefine.HPLong64Result ulPackageSize ){
		return hpGetPackageData( pData, iIndex, ulPackageSize );
	}
	
	public int pointInDrewRect( HPDefine.HPLPoint aPoint, HPAddressBookItem aItem,
			HPDefine.HPLRect aRect){
		return hpPointInDrewRect( aPoint, aItem, aRect);
	}
	
	/**
	 * Both arrays and iSize go to native code together; nothing here checks iSize against either
	 * array's length.
	 */
	public int hittest(HPDefine.HPLPoint aPoint, HPDefine.HPLongResult[] iIndex,
			HPDefine.HPLRect[] aRect, int iSize){
		return hpHittest( aPoint, iIndex, aRect, iSize );
	}

	public int addDrawingRect( int ulKey, HPDefine.HPLRect aRect ){
		return hpAddDrawingRect( ulKey, aRect );
	}
	
	public int getVersionNo( HPDefine.HPLongResult aVersionNo, String uiName, int bCustom ){
		return hpGetVersionNo( aVersionNo, uiName, bCustom );
	}
	
	public int getVoiceCount() {
		return hpGetVoiceCount();
	}
	
	public int getVoiceInfo( int iIndex, HPDefine.HPLongResult ulID, HPDefine.HPStringResult uiName, int iSize ){
		return hpGetVoiceInfo( iIndex, ulID, uiName, iSize );
	}
	
	public int save(){
		return hpSave();
	}
	
	public int initGroup(){
		return hpInitGroup();
	}
	
	/**
	 * The key of the new group can come back only through ulKey.
	 */
	public int addGroup( String uiName, HPDefine.HPLongResult ulKey ){
		return hpAddGroup( uiName, ulKey );
	}
	
	public int deleteGroup( int ulKey ){
		return hpDeleteGroup( ulKey );
	}
	
	public int renameGroup( int ulKey, String uiNewName ){
		return hpRenameGroup( ulKey, uiNewName );
	}
	
	public int getGroupMaxNum(){
		return hpGetGroupMaxNum();
	}
	
	public int getGroupInfo( int iIndex, HPDefine.HPStringResult uiName, int iSize, 
			HPDefine.HPLong64Result aTypeCode ){
		return hpGetGroupInfo( iIndex, uiName, iSize, aTypeCode );
	}
	
	public int getGroupCount(){
		return hpGetGroupCount();
	}
	
	public int getGroupIndexByKey( int ulKey ){
		return hpGetGroupIndexByKey( ulKey );
	}
	
	public int getGroupNo( int bCustom, HPDefine.HPIntResult  iGroupNo ){
		return hpGetGroupNo( bCustom, iGroupNo );
	}
	
	public int getSortedType(){
		return hpGetSortedType();
	}
	
	public int setGroupNo( int bCustom, int iGroupNo ){
		return hpSetGroupNo( bCustom, iGroupNo );
	}
	
	public int searchGroup( String uiKeyWord, int iSearchType ){
		return hpSearchGroup( uiKeyWord, iSearchType );
	}
	
	public int export( String uiFileName ){
		return hpExport( uiFileName );
	}
	
	/**
	 * The final modifier only stops reassignment of uiName inside this method.
	 */
	public int isSameGroupName( final String uiName ){
		return hpIsSameGroupName( uiName );
	}
	
	public int sort( int eSortType, boolean bAscOrd ){
		return hpSort( eSortType, bAscOrd );
	}
	
	public int moveGroup( int ulKey, int eDestType ){
		return hpMoveGroup( ulKey, eDestType );
	}
	
	/**
	 * The order is handed over as the holder object itself, and bAsc is an int flag rather than a
	 * boolean.
	 */
	public int arrangeGroup( HPDefine.HPStringArrayIn aOrder, int bAsc ){
		return hpArrangeGroup( aOrder, bAsc );
	}
	
	public int getRealIndex( int iIndex ){
		return hpGetRealIndex( iIndex );
	}
	
	public int getRealGroupIndex( int ulKey ){
		return hpGetRealGroupIndex( ulKey );
	}
	
}
