/*
 * Holds the parsed results of bus route planning. A scheme (CldPtsChangeScheme) is made of walking
 * segments and riding segments; each riding segment carries its route pieces, stations and shape
 * points, and each station lists the routes that pass it. parseDeal folds segment distances and
 * times into the scheme totals. changeOtherPath copies a separately fetched route (CldPathInfo)
 * into every riding segment whose path ID matches it. Riding segments split a route name into a
 * line name and a direction when the name is set; getters hand out the live lists, and most count
 * fields are stored apart from the list sizes.
 */
package com.belbetra.ols.module.bus;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.ols.tools.CldShapeCoords;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CldSapKRpsParm
 * @Description:  公交路径请求接口关联的类
 *
 */
public class CldSapKRpsParm {
	
	/**
	 * @ClassName: CldAvoidDest 
	 * @Description:  避让点
	 */
		public static class CldAvoidDest extends CldShapeCoords {
		/** 避让点唯一ID  **/
		private long uid;
		
		public CldAvoidDest() {

		}
		
		/**
		 * The uid is stored alongside the x and y kept by CldShapeCoords; the no-argument
		 * constructor leaves it at 0.
		 */
		public CldAvoidDest(long x, long y, long uid) {
			super(x, y);
			this.uid = uid;
		}
		public long getUid() {
			return uid;
		}
		
		public void setUid(long uid) {
			this.uid = uid;
		}
		
		@Override
		public String valueOf()  {
			/** 在坐标得基础上加上UID **/
			StringBuffer sb = new StringBuffer();
			// Joins x, y and uid with "+", so x=100, y=200, uid=7 gives "100+200+7"; code that
			// calls valueOf on a CldShapeCoords gets the uid as a third part when it is handed
			// this subclass.
			sb.append(super.getX());
			sb.append("+");
			sb.append(super.getY());
			sb.append("+");
			sb.append(uid);
			return sb.toString();
		}		
	}
	
	/**
	 * @ClassName: CldPathInfo 
	 * @Description:  公交路线类
	 */
	public static class CldPathInfo {
		private long pathID; 					/* 路线ID */
		private String pathName; 				/* 路线名*/
		private int type; 						/* 路线类型 */
		private int internalTime; 				/* 路线运营时间说明 */
		private float price;					/* 路线票价 */ 
		private long distance;					/* 路线里程 */
		private int sTime;						/* 路线首班时间说明 */
		private int eTime; 						/* 路线末班时间说明 */
		private int numOfStation; 				/* 途经站的数量	*/
		/**
		 * Set only through setListOfStations; changeOtherPath hands this same list to each
		 * matching riding segment.
		 */
		private List<CldStation> listOfStations;/* 站点信息 */
		private List<CldShapeCoords> listOfShapeCoords;/* 路段轨迹点 */

		public CldPathInfo() {
		}
		
		/**
		 * pathName, listOfStations and listOfShapeCoords are not set here, and both constructors
		 * leave the lists null; changeOtherPath allows for a null shape list when it counts
		 * points.
		 */
		public CldPathInfo(long pathID, int type , int internalTime, float price, long distance, int sTime, int eTime, int numOfStation) {
			this.pathID = pathID;
			this.type = type;
			this.internalTime = internalTime;
			this.price = price;
			this.distance = distance;
			this.sTime = sTime;
			this.eTime = eTime;
			this.numOfStation = numOfStation;
		}
		
		public long getDistance() {
			return distance;
		}
		
		public int getInternalTime() {
			return internalTime;
		}
		
		/**
		 * @Description: 获取路线轨迹点
		 */
		public List<CldShapeCoords> getListOfShapeCoords() {
			return listOfShapeCoords;
		}
		
		public List<CldStation> getListOfStations() {
			return listOfStations;
		}
		
		public int getNumOfStation() {
			return numOfStation;
		}
		
		public long getPathID() {
			return pathID;
		}
		
		public String getPathName() {
			return pathName;
		}
		
		public float getPrice() {
			return price;
		}
		
		public int getType() {
			return type;
		}
		
		public int geteTime() {
			return eTime;
		}
		
		public int getsTime() {
			return sTime;
		}

		public void setDistance(long distance) {
			this.distance = distance;
		}
		
		public void setInternalTime(int internalTime) {
			this.internalTime = internalTime;
		}
		
		/**
		 * @Description: 设置路线轨迹点
		 */
		public void setListOfShapeCoords(List<CldShapeCoords> listOfShapeCoords) {
			this.listOfShapeCoords = listOfShapeCoords;
		}
		
		public void setListOfStations(List<CldStation> listOfStations) {
			this.listOfStations = listOfStations;
		}
		
		public void setNumOfStation(int numOfStation) {
			this.numOfStation = numOfStation;
		}
		
		public void setPathID(long pathID) {
			this.pathID = pathID;
		}
		
		public void setPathName(String pathName) {
			this.pathName = pathName;
		}
		
		public void setPrice(float price) {
			this.price = price;
		}
		
		public void setType(int type) {
			this.type = type;
		}
		
		public void seteTime(int eTime) {
			this.eTime = eTime;
		}
		
		public void setsTime(int sTime) {
			this.sTime = sTime;
		}
	}
	
	 /**
	 * @ClassName: CldPtsChangeScheme 
	 * @Description: 换乘方案类
	 */
	public static class CldPtsChangeScheme {
		private CldShapeCoords startP;
		private CldShapeCoords destP;
		/**
		 * These counts change only through the constructor and setters; nothing in this class
		 * keeps them equal to the sizes of listOfWScheme and listOfCScheme.
		 */
		private int numOfWalkScheme;
		private int numOfChangeScheme;
		private List<CldWalkSegment> listOfWScheme;
		private List<CldChangeSegment> listOfCScheme;
		private long totalDis;					/* 总里程=步行+公交 */
		private long totalWalkDis;				/* 总步行里程 */
		private int totalTime; 					/* 总耗时  */
		private float price;					/* 价格   */
		private String label;					/* 标签  */
		private int triState;					/* 乘车溜达换乘  标签数据 */

		public int getTriState() {
			return triState;
		}

		public void setTriState(int triState) {
			this.triState = triState;
		}

		/**
		 * Starts with empty segment lists and zero totals, but label stays null here, unlike the
		 * other constructor, which sets it to "".
		 */
		public CldPtsChangeScheme() {
			listOfWScheme = new ArrayList<CldWalkSegment>();
			listOfCScheme = new ArrayList<CldChangeSegment>();
		}
		
		/**
		 * The counts are taken as given and the totals reset to zero; label is set to "" so that
		 * getLabel returns a non-null value.
		 */
		public CldPtsChangeScheme(CldShapeCoords startP, CldShapeCoords destP,int numOfWalkS, int numOfChangeS) {
			this.startP = startP;
			this.destP = destP;
			this.numOfWalkScheme = numOfWalkS;
			this.numOfChangeScheme = numOfChangeS;
			listOfWScheme = new ArrayList<CldWalkSegment>();
			listOfCScheme = new ArrayList<CldChangeSegment>();	
			totalDis = 0;
			totalWalkDis = 0;
			totalTime = 0;
			price = 0;
			triState = 0;
			label = "";
		}
		
		/**
		 * Only riding segments whose pathID equals info's are changed; a null info or a null or
		 * empty segment list changes nothing, and null segments are skipped.
		 */
		public void changeOtherPath(CldPathInfo info){
			if(info!=null && (listOfCScheme!=null) && (listOfCScheme.size()>0)){
				for(int k=0;k<listOfCScheme.size();k++){
					if((listOfCScheme.get(k)!=null) && (listOfCScheme.get(k).getPathID() == info.getPathID())){
						long rtPathID = listOfCScheme.get(k).getPathID();
						long originPathID = info.getPathID();
						List<CldSegPath> segs = listOfCScheme.get(k).getListOfSegPath();
						if((segs!=null) && (segs.size()>0)){
							// Route pieces with this ID take the segment's name and type as they
							// stand now, before the lines below replace them with info's values;
							// swapping the order would give the pieces the new name and type
							// instead.
							for(int j=0;j<segs.size();j++){
								if((segs.get(j)!=null) && (segs.get(j).getPathID() == originPathID) ){
									segs.get(j).setPathID(rtPathID);
									segs.get(j).setPathName(listOfCScheme.get(k).getPathName());
									segs.get(j).setType(listOfCScheme.get(k).getType());
								}
							}
						}
						
						// From here the segment takes info's data; the shape point and station
						// lists are the same list objects info holds, not copies, so later changes
						// to either show in both.
						listOfCScheme.get(k).setPathID(info.getPathID());
						listOfCScheme.get(k).setDistance(info.getDistance());
						listOfCScheme.get(k).setListOfShapeCoords(info.getListOfShapeCoords());
						listOfCScheme.get(k).setListOfStation(info.getListOfStations());
						listOfCScheme.get(k).setNumOfPassStation(info.getNumOfStation());
						// The point count comes from the new list's size, or 0 when info has no
						// shape list; the station count is taken from info's own field instead.
						listOfCScheme.get(k).setNumOfShapeCoords(info.getListOfShapeCoords()!=null ? info.getListOfShapeCoords().size() : 0);
						// Setting the name through setPathName also rebuilds pathLineName and,
						// when the name has a ")" after its last "-", strDirection.
						listOfCScheme.get(k).setPathName(info.getPathName());
						listOfCScheme.get(k).setType(info.getType());
					}
				}
			}
		}
		
		public CldShapeCoords getDestP() {
			return destP;
		}

		public String getLabel() {
			return label;
		}

		/**
		 * Returns the live list, so edits by the caller are seen by parseDeal and changeOtherPath.
		 */
		public List<CldChangeSegment> getListOfCScheme() {
			return listOfCScheme;
		}

		public List<CldWalkSegment> getListOfWScheme() {
			return listOfWScheme;
		}

		public int getNumOfChangeScheme() {
			return numOfChangeScheme;
		}

		public int getNumOfWalkScheme() {
			return numOfWalkScheme;
		}

		public float getPrice() {
			return price;
		}

		public CldShapeCoords getStartP() {
			return startP;
		}

		public long getTotalDis() {
			return totalDis;
		}
		
		public int getTotalTime() {
			return totalTime;
		}
		public long getTotalWalkDis() {
			return totalWalkDis;
		}
		
		/**
		 * @Description: parse deal
		 */
		public void parseDeal(){
			/**
			 * 总路线距离计算逻辑 逻辑是分段累加
			 * */
			if(listOfWScheme.size()>0){
				// Adds onto the current totals instead of resetting them, so each call after the
				// first counts every segment again; both lists must be non-null. Starting from
				// zero, walks of 300 and 200 with times 5 and 3 and one ride of 4000 with time 20
				// give totalWalkDis 500, totalDis 4500 and totalTime 28.
				for(int i=0;i<listOfWScheme.size();i++){
					totalWalkDis += listOfWScheme.get(i).getDistance();
					totalTime += listOfWScheme.get(i).getTime();
				}
				// The walking total is added to totalDis once, after the loop, so totalDis ends up
				// as walking plus riding distance.
				totalDis += totalWalkDis;
			}
			
			if(listOfCScheme.size()>0){
				for(int i=0;i<listOfCScheme.size();i++){
					// Riding time goes into the same totalTime as the walking time above.
					totalDis += listOfCScheme.get(i).getDistance();
					totalTime += listOfCScheme.get(i).getTime();
				}
			}
			// The logged values include anything carried over from earlier calls or setters.
			CldLog.logDebugWithTag("total", "totalDis="+totalDis+",totalWalkDis=" +totalWalkDis+",totalTime="+totalTime);
		}
		
		
		public void setDestP(CldShapeCoords destP) {
			this.destP = destP;
		}
		
		public void setLabel(String label) {
			this.label = label;
		}
		
		/**
		 * Replaces the list object that parseDeal and changeOtherPath read; parseDeal calls size()
		 * on it and needs it non-null.
		 */
		public void setListOfCScheme(List<CldChangeSegment> listOfCScheme) {
			this.listOfCScheme = listOfCScheme;
		}
		
		public void setListOfWScheme(List<CldWalkSegment> listOfWScheme) {
			this.listOfWScheme = listOfWScheme;
		}
		
		public void setNumOfChangeScheme(int numOfChangeScheme) {
			this.numOfChangeScheme = numOfChangeScheme;
		}
		
		public void setNumOfWalkScheme(int numOfWalkScheme) {
			this.numOfWalkScheme = numOfWalkScheme;
		}
		
		public void setPrice(float price) {
			this.price = price;
		}
		
		public void setStartP(CldShapeCoords startP) {
			this.startP = startP;
		}
		
		public void setTotalDis(long totalDis) {
			this.totalDis = totalDis;
		}
		
		public void setTotalTime(int totalTime) {
			this.totalTime = totalTime;
		}
		
		public void setTotalWalkDis(long totalWalkDis) {
			this.totalWalkDis = totalWalkDis;
		}
	}

	/**
	 * @ClassName: CldWalkSegment 
	 * @Description:  公交方案中的所有步行路段
	 */
	public static class CldWalkSegment {
		private long distance;						/* 步行段路段长度* */
		/**
		 * Stored as given; it need not match the size of listOfShapeCoords, which both
		 * constructors create empty.
		 */
		private int numOfShapeCoords;				/* 路段里的轨迹点的数量 */
		private List<CldShapeCoords> listOfShapeCoords;/* 路段轨迹点列表* */
		private int time;							/* 步行段用时*/
		
		public CldWalkSegment() {
			listOfShapeCoords = new ArrayList<CldShapeCoords>();
		}
		
		public CldWalkSegment(long distance, int numOfShapeCoords, int time) {
			this.distance = distance;
			this.numOfShapeCoords = numOfShapeCoords;
			listOfShapeCoords = new ArrayList<CldShapeCoords>();
			this.time = time;
			CldLog.logDebugWithTag("bus", "walk: distance="+ distance+",time="+time + ",SCSize="+numOfShapeCoords);
		}
		
		public long getDistance() {
			return distance;
		}
		
		/**
		 * @Description: 获取轨迹点列表
		 */
		public List<CldShapeCoords> getListOfShapeCoords() {
			return listOfShapeCoords;
		}
		
		public int getNumOfShapeCoords() {
			return numOfShapeCoords;
		}
		
		public int getTime() {
			return time;
		}
		
		public void setDistance(long distance) {
			this.distance = distance;
		}
		
		/**
		 * @Description: 设置轨迹点列表
		 */
		public void setListOfShapeCoords(
				List<CldShapeCoords> listOfShapeCoords) {
			this.listOfShapeCoords = listOfShapeCoords;
		}
		
		public void setNumOfShapeCoords(int numOfShapeCoords) {
			this.numOfShapeCoords = numOfShapeCoords;
		}
		
		public void setTime(int time) {
			this.time = time;
		}
	}
	
	 /**
	 * @ClassName: CldChangeSegment 
	 * @Description:公交方案中公交路段
	 */
	public static class CldChangeSegment {
		private long pathID;						/* 公交路线ID */	
		private String pathName;					/* 公交路线名称 */ 
		private int type; 							/*  公交才类型	 */
		private long distance;						/* 公交路段里程 */
		/**
		 * changeOtherPath rewrites the pathID, pathName and type of the pieces here that match a
		 * replaced route.
		 */
		private List<CldSegPath> listOfSegPath;		/* 路线轨迹点列表 */
		private int numOfPath;					/* 路线数量 */
		private int numOfShapeCoords;			/* 轨迹点数量 */
		private List<CldShapeCoords> listOfShapeCoords;/* 轨迹点列表 */
		private int numOfPassStation;				/* 途经站点数量 */
		private List<CldStation> listOfStation;		/* 站点数据 */
		private int time;							/* 路线时间 */
		private String strDirection;				/* 路线开往方向 */
		private String pathLineName;				/* 路线名称走 */

		/**
		 * Creates the three lists but leaves pathLineName and strDirection null until setPathName
		 * or their setters run.
		 */
		public CldChangeSegment() {
			listOfSegPath = new ArrayList<CldSegPath>();
			listOfShapeCoords = new ArrayList<CldShapeCoords>();
			listOfStation = new ArrayList<CldStation>();
		}
		
		/**
		 * numOfPath arrives as a long and is cast to int, keeping only its low 32 bits; the line
		 * name and direction start as "", while pathName itself stays null.
		 */
		public CldChangeSegment(long distance, long numOfPath, int numOfShapeCS, int numOfPassS, int time) {
			this.distance = distance;
			this.numOfPath = (int) numOfPath;
			this.numOfShapeCoords = numOfShapeCS;
			this.numOfPassStation = numOfPassS;
			listOfSegPath = new ArrayList<CldSegPath>();
			listOfShapeCoords = new ArrayList<CldShapeCoords>();
			listOfStation = new ArrayList<CldStation>();
			this.time = time;
			this.pathLineName = "";
			this.strDirection = "";
			CldLog.logDebugWithTag("bus", "change:"+time);
		}
		
		public long getDistance() {
			return distance;
		}
		
		/**
		 * @Description: 获取路段上路线轨迹列表
		 */
		public List<CldSegPath> getListOfSegPath() {
			// Returns the live list, which changeOtherPath edits in place.
			return listOfSegPath;
		}
		
		/**
		 * @Description: 获取换乘路段的轨迹点
		 */
		public List<CldShapeCoords> getListOfShapeCoords() {
			return listOfShapeCoords;
		}
		
		/**
		 * @Description: 获取路段上的站点数据
		 */
		public List<CldStation> getListOfStation() {
			return listOfStation;
		}
		
		public int getNumOfPassStation() {
			return numOfPassStation;
		}
		
		public int getNumOfPath() {
			return numOfPath;
		}

		public int getNumOfShapeCoords() {
			return numOfShapeCoords;
		}

		
		public long getPathID() {
			return pathID;
		}
		
		public String getPathLineName() {
			return pathLineName;
		}
		
		public String getPathName() {
			return pathName;
		}
		
		public String getStrDirection() {
			return strDirection;
		}
		
		public int getTime() {
			return time;
		}
		
		public int getType() {
			return type;
		}
		
		public void setDistance(long distance) {
			this.distance = distance;
		}
		
		/**
		 * @Description: 设置路段上的路线轨迹列表
		 */
		public void setListOfSegPath(List<CldSegPath> listOfSegPath) {
			this.listOfSegPath = listOfSegPath;
		}

		/**
		 * @Description: 设置路段的轨迹点
		 */
		public void setListOfShapeCoords(
				List<CldShapeCoords> listOfShapeCoords) {
			this.listOfShapeCoords = listOfShapeCoords;
		}
		
		/**
		 * @Description: 设置路段途经站点
		 */
		public void setListOfStation(List<CldStation> listOfStation) {
			this.listOfStation = listOfStation;
		}
		
		public void setNumOfPassStation(int numOfPassStation) {
			this.numOfPassStation = numOfPassStation;
		}
	
		public void setNumOfPath(int numOfPath) {
			this.numOfPath = numOfPath;
		}
		
		public void setNumOfShapeCoords(int numOfShapeCoords) {
			this.numOfShapeCoords = numOfShapeCoords;
		}
		
		public void setPathID(long pathID) {
			this.pathID = pathID;
		}
		
		public void setPathLineName(String pathLineName) {
			this.pathLineName = pathLineName;
		}
		
		/**
		 * @Description: 根据路线名称设置路线 和 方向
		 * @param pathname    
		 */
		public void setPathName(String pathname) {
			// A null or empty name skips the split and leaves pathLineName and strDirection as
			// they were, but pathName is still stored below.
			if(!TextUtils.isEmpty(pathname)){
				StringBuilder sbName = new StringBuilder(pathname);
				// The line name is the text before the first "(", or the whole name without one.
				this.pathLineName = sbName.indexOf("(") < 0 ? pathname : sbName.substring(0, sbName.indexOf("("));
				// The direction is the text between the last "-" and the last ")". For
				// "K1(East-West)" this gives pathLineName "K1" and strDirection "West". Without a
				// "-" it starts at index 0. Without a ")" after it the direction is kept.
				if (sbName.lastIndexOf(")") > sbName.lastIndexOf("-"))
					this.strDirection = sbName.substring(sbName.lastIndexOf("-")+1,sbName.lastIndexOf(")"));
				CldLog.logDebugWithTag("ols", pathLineName+"开往:"+strDirection);
			}
			// The full text is kept, bracket part included, so "K1(East-West)" is stored here
			// while pathLineName holds "K1".
			this.pathName = pathname;
		}
		
		public void setStrDirection(String strDirection) {
			this.strDirection = strDirection;
		}
		
		public void setTime(int time) {
			this.time = time;
		}
		
		public void setType(int type) {
			this.type = type;
		}
	}


	/**
	 * @ClassName: CldSegPath 
	 * @Description:  路段轨迹点信息
	 */
	public static class CldSegPath {
		/**
		 * Of these fields, changeOtherPath may rewrite pathID, pathName and type; sTime and eTime
		 * are never touched there.
		 */
		private long pathID;					/* 路线ID */	
		private String pathName;				/* 路线名称 */ 
		private int type; 						/*  路线类型 */
		private int sTime;						/* 时间首站 */
		private int eTime;						/* 时间尾站   */

		public CldSegPath() {
		}
		
		public CldSegPath(long pathID, int type , int sTime, int eTime) {
			this.pathID = pathID;
			this.type = type;
			this.sTime = sTime;
			this.eTime = eTime;
		}
		
		public long getPathID() {
			return pathID;
		}
		
		public String getPathName() {
			return pathName;
		}
		
		public int getType() {
			return type;
		}
		
		public int geteTime() {
			return eTime;
		}
		
		public int getsTime() {
			return sTime;
		}
		
		public void setPathID(long pathID) {
			this.pathID = pathID;
		}
		
		public void setPathName(String pathName) {
			this.pathName = pathName;
		}
		
		public void setType(int type) {
			this.type = type;
		}
		
		public void seteTime(int eTime) {
			this.eTime = eTime;
		}
		
		public void setsTime(int sTime) {
			this.sTime = sTime;
		}
	}

	/**
	 * @ClassName: CldStation 
	 * @Description:  站点信息
	 *
	 */
	public static class CldStation {
		private long x; 						/* 点X坐标 */
		private long y; 						/* 点Y坐标 */
		private long id;						/* 站点编号 */
		private int type; 						/* 站点类型 */
		private String name; 					/* 站点名称 */
		/**
		 * Stored as given; listOfPassPath starts empty and is not sized from this count.
		 */
		private long numOfPassPath; 			/* 可换乘路段数 */
		private List<CldPassPath> listOfPassPath; /* 可换乘的路段编号 */

		public CldStation() {
			listOfPassPath = new ArrayList<CldPassPath>();
		}
		
		/**
		 * The name is not set here and stays null until setName runs.
		 */
		public CldStation(long x, long y, long id, int type, long numOfPassPath) {
			this.x = x;
			this.y = y;
			this.id = id;
			this.type = type;
			this.numOfPassPath = numOfPassPath;
			listOfPassPath = new ArrayList<CldPassPath>();
		}
		
		public long getID() {
			return id;
		}
		
		public String getName() {
			return name;
		}
		
		public List<CldPassPath> getListOfPassPath() {
			return listOfPassPath;
		}
		
		public long getNumOfPassPath() {
			return numOfPassPath;
		}
		
		public int getType() {
			return type;
		}
		
		public long getX() {
			return x;
		}
		
		public long getY() {
			return y;
		}
		
		public void setID(long id) {
			this.id = id;
		}
		
		public void setListOfPassPath(List<CldPassPath> listOfPassPath) {
			this.listOfPassPath = listOfPassPath;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setNumOfPassPath(long numOfPassPath) {
			this.numOfPassPath = numOfPassPath;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setX(long x) {
			this.x = x;
		}

		public void setY(long y) {
			this.y = y;
		}
	}

	 /**
	 * @ClassName: CldPassPath 
	 * @Description:  站点可过的路线信息
	 *
	 */
	public static class CldPassPath {
		private long pathID; 					/* 公交路线ID  */
		private String pathName;				/* 路线名称   */
		private int sTime; 						/* 时间首站  */
		private int eTime;						/* 时间尾站    */
		private int numOfStation; 				/* 站点数量  */
		private long distance;					/* 总里程    */

		public CldPassPath() {
		}
		
		/**
		 * pathName is left null until setPathName runs; the other values are stored as given.
		 */
		public CldPassPath(long pathID, int sTime , int eTime, int numOfStation, long distance) {
			this.pathID = pathID;
			this.sTime = sTime;
			this.eTime = eTime;
			this.numOfStation = numOfStation;
			this.distance = distance;
		}
		
		public long getDistance() {
			return distance;
		}
		
		public int getNumOfStation() {
			return numOfStation;
		}
		
		public long getPathID() {
			return pathID;
		}
		
		public String getPathName() {
			return pathName;
		}
		
		public int geteTime() {
			return eTime;
		}
		
		public int getsTime() {
			return sTime;
		}

		public void setDistance(long distance) {
			this.distance = distance;
		}

		public void setNumOfStation(int numOfStation) {
			this.numOfStation = numOfStation;
		}
		
		public void setPathID(long pathID) {
			this.pathID = pathID;
		}
		public void setPathName(String pathName) {
			this.pathName = pathName;
		}

		public void seteTime(int eTime) {
			this.eTime = eTime;
		}

		public void setsTime(int sTime) {
			this.sTime = sTime;
		}
	}

	 
}
