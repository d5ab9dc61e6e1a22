/*
 * Plain value holders that are filled from parsed server replies and passed to callers: the
 * real-time version, the map version info, the district limit info, toolbox type keys and share
 * items. Their getters and setters store and return values as given, with no checks.
 */
package com.belbetra.ols.module.pub;

public class CldSapKCommonParm  {

	/**
	 * Filled by ProtRtiVersion.protParse. Both fields start as empty strings, so they read as ""
	 * rather than null until they are set.
	 */
	public static class CldKrtiVersion {
		public String tag = "";
		public String ver = "";

		public String getT(){
			return tag;
		}
		
		public String getVer(){
			return ver;
		}
		
		public void setT(String tag){
			this.tag = tag;
		}
		
		public void setVer(String ver){
			this.ver = ver;
		}
	}

	/**
	 * Filled by ProtMapVersion.protParse, which copies each reply section only when it is present.
	 * onlineVer, symbolVer and symbolMd5 start as null while the other strings start empty, so
	 * callers must allow null on those three.
	 */
	public static class CldVersionInfo{
		private String tag = "";
		private String ver = "";
		private String onlineVer;
		private String symbolVer;
		private String symbolMd5;
		private String isbn = "";
		private String check = "";
		private String product = "";
		private String publish = "";
		
		/**
		 * Each map/sp pair comes from one section of the map version reply: camera, patch and
		 * close.
		 */
		private String cameraMap = "";
		private String cameraSp = "";
		private String patchMap = "";
		private String patchSp = "";
		private String closeMap = "";
		private String closeSp = "";

		public String getCameraMap() {
			return cameraMap;
		}

		public String getCameraSp() {
			return cameraSp;
		}

		public String getCheck() {
			return check;
		}

		public String getCloseMap() {
			return closeMap;
		}

		public String getCloseSp() {
			return closeSp;
		}

		public String getIsbn() {
			return isbn;
		}

		public String getOnlinever() {
			return onlineVer;
		}

		public String getPatchMap() {
			return patchMap;
		}

		public String getPatchSp() {
			return patchSp;
		}

		public String getProduct() {
			return product;
		}

		public String getPublish() {
			return publish;
		}

		/**
		 * 符号表MD5
		 * 
		 * @return 符号表MD5
		 */
		public String getSymbolMd5() {
			return symbolMd5;
		}

		/**
		 * 符号表版本
		 * 
		 * @return 符号表版本
		 */
		public String getSymbolVer() {
			return symbolVer;
		}

		public String getT() {
			return tag;
		}

		public String getVer() {
			return ver;
		}

		public void setCameraMap(String cameraMap) {
			this.cameraMap = cameraMap;
		}

		public void setCameraSp(String cameraSp) {
			this.cameraSp = cameraSp;
		}

		public void setCheck(String check) {
			this.check = check;
		}

		public void setCloseMap(String closeMap) {
			this.closeMap = closeMap;
		}

		public void setCloseSp(String closeSp) {
			this.closeSp = closeSp;
		}

		public void setIsbn(String isbn) {
			this.isbn = isbn;
		}

		public void setOnlinever(String onlineVer) {
			this.onlineVer = onlineVer;
		}

		public void setPatchMap(String patchMap) {
			this.patchMap = patchMap;
		}

		public void setPatchSp(String patchSp) {
			this.patchSp = patchSp;
		}

		public void setProduct(String product) {
			this.product = product;
		}

		public void setPublish(String publish) {
			this.publish = publish;
		}

		public void setSymbolMd5(String symbolMd5) {
			this.symbolMd5 = symbolMd5;
		}

		public void setSymbolVer(String symbolVer) {
			this.symbolVer = symbolVer;
		}

		public void setT(String tag) {
			this.tag = tag;
		}

		public void setVer(String ver) {
			this.ver = ver;
		}

	}
	
	/**
	 * Filled by ProtData.protparse from the first entry of a limit reply. limitinfo holds the text
	 * after Base64 and byte-pair decoding, and it is "" when decoding fails.
	 */
	public static class CldLimitInfo {
		private int districtid;
		private int linkid;
		private int cellid;
		private String limitinfo;
		private long x;
		private long y;
		public int getCellid() {
			return cellid;
		}
		public int getDistrictid() {
			return districtid;
		}
		public String getLimitinfo() {
			return limitinfo;
		}
		public int getLinkid() {
			return linkid;
		}
		public long getX() {
			return x;
		}
		public long getY() {
			return y;
		}
		public void setCellid(int cellid) {
			this.cellid = cellid;
		}
		public void setDistrictid(int districtid) {
			this.districtid = districtid;
		}
		public void setLimitinfo(String limitinfo) {
			this.limitinfo = limitinfo;
		}
		public void setLinkid(int linkid) {
			this.linkid = linkid;
		}
		public void setX(long x) {
			this.x = x;
		}
		public void setY(long y) {
			this.y = y;
		}
	}
	public static class CldToolBoxType{
		//驾驶百科
		public static String driving = "driving";
		//购车估值
		public static String carEvaluate = "car_evaluate";
		//保险计算器
		public static String insureCalculator = "insure_calculator";
		//违章查询器
		public static String violation = "violation";
	}
	
	public static class CldShareDataType{
	}

	/**
	 * Input to buildShareItemRequest, which sends name, x, y and type for each non-null item.
	 */
	public static class CldShareItem{
			public String name;
			public long x;
			public long y;
			public int type;
		}
}
