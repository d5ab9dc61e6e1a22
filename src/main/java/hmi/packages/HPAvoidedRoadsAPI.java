/*
 * Wraps a native avoided-roads store: each public method forwards to a private native with a
 * matching name and returns its int unchanged. Data crosses in objects the caller supplies:
 * HPAvoidedRoadsItem entries, each carrying an HPARHWPinInfo, and HPARUserSettings. The record
 * classes store their object fields as Object behind typed getters and setters. Their constructors
 * preallocate those fields, so getters on fresh objects return objects rather than null.
 */
package hmi.packages;

public class HPAvoidedRoadsAPI {

	/**
	 * Codes 0, 1 and 2 meant for HPARHWPinInfo.ePinType.
	 */
	public final static class HPARHWPinType {
		public static final int eARHWPinType_SA = 0x00;
		
		public static final int eARHWPinType_IC = 0x01;
		
		public static final int eARHWPinType_JC = 0x02;
	}
	
	static public class HPARHWPinInfo {
	    public int ePinType;
	    
	    public int b3NumOfExitName;
	    
	    public int b3NumOfLastExitName;
	    
	    private Object uiExitNameArray;
	    
	    private Object uiLastExitNameArray;
	    
	    public int lDistance;
	    
	    /**
	     * Both arrays get five slots, each starting as null. The b3NumOf... counts are separate
	     * ints that nothing here ties to those lengths.
	     */
	    public HPARHWPinInfo(){
	    	setExitNameArray( new String[5] );
	    	setLastExitNameArray( new String[5] );
	    }
	    
	    /**
	     * Returns the stored array itself, so writes into it change this object.
	     */
	    public String[] getExitNameArray(){
	    	return (String[]) uiExitNameArray;
	    }
	    
	    public String[] getLastExitNameArray(){
	    	return (String[]) uiLastExitNameArray;
	    }
	    
	    public void setExitNameArray( String _v[] ){
	    	uiExitNameArray = _v;
	    }
	    
	    public void setLastExitNameArray( String _v[] ){
	    	uiLastExitNameArray = _v;
	    }
	}
	
	static public class HPAvoidedRoadsItem {
	    public int ePulledOutRoadType;
	    
	    public long ulKey;
	    
	    private Object worldRect;
	    
	    private Object worldCenter;
	    
	    private Object tHWPinInfo;
	    
	    public int eFromType;
	    
	    public int eSamePostion;
	    
	    public boolean blDisplayed;
	    
	    public String uiRoadName;
	    
	    public String uiRoadNo;
	    
	    public String uiLastRoadName;
	    
	    public String uiLastRoadNo;
	    
	    public boolean blHWPinInfo;
	    
	    public boolean blItemInRp;
	    
	    /**
	     * Fills all three object fields, so the getters return non-null values until a setter
	     * stores null.
	     */
	    public HPAvoidedRoadsItem(){
	    	setWorldRect( new HPDefine.HPLRect() );
	    	setWorldCenter( new HPDefine.HPLPoint() );
	    	tHWPinInfo = new HPARHWPinInfo();
	    }
	    
	    public HPDefine.HPLPoint getWorldCenter(){
	    	return (HPDefine.HPLPoint) worldCenter;
	    }
	    
	    public HPDefine.HPLRect getWorldRect(){
	    	return (HPDefine.HPLRect) worldRect;
	    }
	    
	    public HPARHWPinInfo gettHWPinInfo(){
	    	return (HPARHWPinInfo) tHWPinInfo;
	    }
	    
	    public void setWorldCenter( HPDefine.HPLPoint _v ){
	    	worldCenter = _v;
	    }
	    
	    public void setWorldRect( HPDefine.HPLRect _v ){
	    	worldRect = _v;
	    }
	    
	    public void settHWPinInfo( HPARHWPinInfo _v ){
	    	tHWPinInfo = _v;
	    }
	}
	
	/**
	 * Plain flags and a distance, holding Java defaults (false, 0) until set. setUserSettings and
	 * getUserSettings pass this same object to native code.
	 */
	static public class HPARUserSettings {
	    public boolean blDisplayOnlyOne;
	    
	    public boolean blHWExit;
	    
	    public boolean blHWSA;
	    
	    public int lDistanceOfHWPinInfo;
	    
	    public boolean blAdditionRD;
	    
	    public boolean blAdditionPosition;
	};
	
	private native int hpSetUserSettings(Object pSettings);
	private native int hpGetUserSettings(Object pSettings);
	private native int hpGetNum();
	private native int hpGetItem(int iIndex, Object pItem);
	private native int hpDeleteRpItem();
	private native int hpGetAbleItem(int iIndex, Object pItem);
	private native int hpSetAbleItem(int iIndex, Object pItem);
	private native int hpGetRoadUIDs(int ulKey, Object[] pAUID, Object pINUMRoads);
	private native int hpSetItem(int iIndex, Object pItem);
	private native int hpDelete(int iIndex);
	private native int hpSaveRpItem();
	private native int hpSave();
	
	public int setUserSettings(HPARUserSettings pSettings){
		return hpSetUserSettings(pSettings);
	}
	
	public int getUserSettings(HPARUserSettings pSettings){
		return hpGetUserSettings(pSettings);
	}
	
	public int getNum(){
		return hpGetNum();
	}
	
	/**
	 * getItem and setItem take Object, unlike the typed getAbleItem and setAbleItem, so the
	 * compiler does not check what is passed.
	 */
	public int getItem(int iIndex, Object pItem){
		return hpGetItem(iIndex, pItem);
	}
	
	public int deleteRpItem(){
		return hpDeleteRpItem();
	}
	
	public int getAbleItem(int iIndex, HPAvoidedRoadsItem pItem){
		return hpGetAbleItem(iIndex, pItem);
	}
	
	public int setAbleItem(int iIndex, HPAvoidedRoadsItem pItem){
		return hpSetAbleItem(iIndex, pItem);
	}
	
	/**
	 * pAUID reaches native code as an Object[], and the road count can come back only through
	 * pINUMRoads.
	 */
	public int getRoadUIDs(int ulKey, HPRoutePlanAPI.HPRoadUID[] pAUID, Object pINUMRoads){
		return hpGetRoadUIDs(ulKey, pAUID, pINUMRoads);
	}
	
	public int setItem(int iIndex, Object pItem){
		return hpSetItem(iIndex, pItem);
	}
	
	public int delete(int iIndex){
		return hpDelete(iIndex);
	}
	
	public int saveRpItem(){
		return hpSaveRpItem();
	}
	
	public int save(){
		return hpSave();
	}
	
}
