/*
 * Java front end for a native GL layer: each public method of the outer class hands its arguments
 * unchanged to a private native hp* method and returns that method's int result, with no locking
 * or argument checks. The nested classes are holders passed to those calls. HPGLControlParams
 * gathers render limits, flags and eight nested CNV_GL_* objects for setContrlParam. HPGLRecallApi
 * carries two callback interfaces for setReCApi. The others hold texture, object attribute,
 * overpass and route-overpass data. Several holders keep typed values in Object fields, and most
 * of their getters cast them back.
 */
package hmi.packages;

import hmi.packages.HPDefine.HPIntResult;
import hmi.packages.HPDefine.HPStringResult;
import hmi.packages.HPOSALDefine.CNV_GL_2DUIRECTATTR;
import hmi.packages.HPOSALDefine.CNV_GL_3DUIFRAMES;
import hmi.packages.HPOSALDefine.CNV_GL_3DUIMODELPARAM;
import hmi.packages.HPOSALDefine.CNV_GL_3DUITEXTURE;
import hmi.packages.HPOSALDefine.CNV_GL_BUILDINGPOLYGON_COLOR;
import hmi.packages.HPOSALDefine.CNV_GL_COMMONTEXUNIT;
import hmi.packages.HPOSALDefine.CNV_GL_LIGHTEFFECT;
import hmi.packages.HPOSALDefine.CNV_GL_MIPMAPSTEXDIS;
import hmi.packages.HPOSALDefine.CNV_GL_MODELDISCTRLARRAY;
import hmi.packages.HPOSALDefine.CNV_GL_NODISLAYERID;
import hmi.packages.HPOSALDefine.CNV_GL_PFMINFO;
import hmi.packages.HPOSALDefine.CNV_GL_POIRADIUSARRAY;
import hmi.packages.HPOSALDefine.CNV_GL_SHOW3DUINATIVE;

public class HPGLAPI {
	/**
	 * Callback stored in HPGLRecallApi; both parameters are untyped Object, and the int it returns
	 * goes back to whoever invokes it.
	 */
	public static interface HPReCGetTexInfoInterface
	{
		int onReCGetTexInfo(Object pVoid,Object pInfo_Ref);
	}
	
	public static interface HPReCUpdateTextureInterface
	{
		int onReCUpdateTexture(Object pVoid,int iType,int iLayerId,Object pData_Ref);
	}

	/**
	 * Both callbacks are kept as Object and cast back to their interface on read. The setters
	 * accept only those interface types, so the casts hold; a callback never set reads as null.
	 */
	public static class HPGLRecallApi
	{
		private Object mReCGetTexInfo;
		private Object mReCUpdateTexture;
		public HPReCGetTexInfoInterface getReCGetTexInfo() {
			return (HPReCGetTexInfoInterface) mReCGetTexInfo;
		}
		public HPReCUpdateTextureInterface getReCUpdateTexture() {
			return (HPReCUpdateTextureInterface) mReCUpdateTexture;
		}
		public void setReCGetTexInfo(HPReCGetTexInfoInterface reCGetTexInfo) {
			mReCGetTexInfo = reCGetTexInfo;
		}
		public void setReCUpdateTexture(HPReCUpdateTextureInterface reCUpdateTexture) {
			mReCUpdateTexture = reCUpdateTexture;
		}
		
	}
	
	/**
	 * Settings holder handed whole to setContrlParam. Its nested objects are created once in the
	 * constructor and can be swapped through the setters.
	 */
	public static class HPGLControlParams
	{
		public int getMaxRenderVerts() {
			return maxRenderVerts;
		}
		public void setMaxRenderVerts(int maxRenderVerts) {
			this.maxRenderVerts = maxRenderVerts;
		}
		public int getMaxDisplayScale() {
			return maxDisplayScale;
		}
		public void setMaxDisplayScale(int maxDisplayScale) {
			this.maxDisplayScale = maxDisplayScale;
		}
		public int getNearstPixel() {
			return nearstPixel;
		}
		public void setNearstPixel(int nearstPixel) {
			this.nearstPixel = nearstPixel;
		}
		public int getBuildNameTopPixel() {
			return buildNameTopPixel;
		}
		public void setBuildNameTopPixel(int buildNameTopPixel) {
			this.buildNameTopPixel = buildNameTopPixel;
		}
		public byte getCompilerShader() {
			return compilerShader;
		}
		public void setCompilerShader(byte compilerShader) {
			this.compilerShader = compilerShader;
		}
		public int getTextureStyle() {
			return textureStyle;
		}
		public void setTextureStyle(int textureStyle) {
			this.textureStyle = textureStyle;
		}
		public byte getUseVBO() {
			return useVBO;
		}
		public void setUseVBO(byte useVBO) {
			this.useVBO = useVBO;
		}
		public CNV_GL_COMMONTEXUNIT getCommonTexUnit() {
			// Only the typed setter and the constructor write this field, so the cast cannot fail.
			return (CNV_GL_COMMONTEXUNIT)commonTexUnit;
		}
		public void setCommonTexUnit(CNV_GL_COMMONTEXUNIT commonTexUnit) {
			this.commonTexUnit = commonTexUnit;
		}

		public int getLighting() {
			return lighting;
		}
		public void setLighting(int lighting) {
			// The int is narrowed to byte, so only -128 to 127 survive: 200 is stored as -56, and
			// getLighting then returns -56. The same narrowing applies in setPfmAnalysis,
			// setGlBufferFmt, setTexEffcet, setNewTexSpec and setMapMode.
			this.lighting = (byte)lighting;
		}
		public CNV_GL_LIGHTEFFECT getLightEffect() {
			return (CNV_GL_LIGHTEFFECT)lightEffect;
		}
		public void setLightEffect(CNV_GL_LIGHTEFFECT lightEffect) {
			this.lightEffect = lightEffect;
		}
		public int getPfmAnalysis() {
			return pfmAnalysis;
		}
		public void setPfmAnalysis(int pfmAnalysis) {
			this.pfmAnalysis = (byte)pfmAnalysis;
		}
		public float getSugWidthRate() {
			return sugWidthRate;
		}
		public void setSugWidthRate(float sugWidthRate) {
			this.sugWidthRate = sugWidthRate;
		}
		public CNV_GL_MIPMAPSTEXDIS getMipMapsTexs() {
			return (CNV_GL_MIPMAPSTEXDIS) mipMapsTexs;
		}
		public void setMipMapsTexs(CNV_GL_MIPMAPSTEXDIS mipMapsTexs) {
			this.mipMapsTexs = mipMapsTexs;
		}
		public CNV_GL_NODISLAYERID getNoDisLayer() {
			return (CNV_GL_NODISLAYERID) noDisLayer;
		}
		public void setNoDisLayer(CNV_GL_NODISLAYERID noDisLayer) {
			this.noDisLayer = noDisLayer;
		}
		public byte getDelayDelTextures() {
			return delayDelTextures;
		}
		public void setDelayDelTextures(byte delayDelTextures) {
			this.delayDelTextures = delayDelTextures;
		}
		public Object getPoiRadiusArray() {
			return poiRadiusArray;
		}
		/**
		 * Unlike the typed setters, this one and setShow3DUINative accept any Object, and their
		 * getters return it without a cast. Storing another type therefore replaces the CNV_GL_*
		 * instance the constructor put there.
		 */
		public void setPoiRadiusArray(Object poiRadiusArray) {
			this.poiRadiusArray = poiRadiusArray;
		}
		
		
		public int getGlBufferFmt() {
			return glBufferFmt;
		}
		public void setGlBufferFmt(int glBufferFmt) {
			this.glBufferFmt = (byte)glBufferFmt;
		}
		public int getTexEffcet() {
			return texEffcet;
		}
		public void setTexEffcet(int texEffcet) {
			this.texEffcet = (byte)texEffcet;
		}
		public CNV_GL_MODELDISCTRLARRAY getModelDisCtrlArray() {
			return (CNV_GL_MODELDISCTRLARRAY) modelDisCtrlArray;
		}
		public void setModelDisCtrlArray(CNV_GL_MODELDISCTRLARRAY modelDisCtrlArray) {
			this.modelDisCtrlArray = modelDisCtrlArray;
		}
		public float getzOffsetUnit() {
			return zOffsetUnit;
		}
		public void setzOffsetUnit(float zOffsetUnit) {
			this.zOffsetUnit = zOffsetUnit;
		}
		public int getNewTexSpec() {
			return newTexSpec;
		}
		public void setNewTexSpec(int newTexSpec) {
			this.newTexSpec = (byte)newTexSpec;
		}
		public Object getShow3DUINative() {
			return show3DUINative;
		}
		public void setShow3DUINative(Object show3dUINative) {
			show3DUINative = show3dUINative;
		}
		public int getMaxGpuMemSize() {
			return maxGpuMemSize;
		}
		public void setMaxGpuMemSize(int maxGpuMemSize) {
			this.maxGpuMemSize = maxGpuMemSize;
		}
		
		public byte getBuildingMode() {
			return buildingMode;
		}
		/*
		 *  0: check type
		 *  1: don't check type
		 *  2: hide building if has been check
		 **/
		public void setBuildingMode(byte buildingMode) {
			// The value is stored without a range check, so codes outside the three listed are
			// kept as given.
			this.buildingMode = buildingMode;
		}
		public CNV_GL_BUILDINGPOLYGON_COLOR gettBPColor() {
			return (CNV_GL_BUILDINGPOLYGON_COLOR) tBPColor;
		}
		public void settBPColor(CNV_GL_BUILDINGPOLYGON_COLOR tBPColor) {
			this.tBPColor = tBPColor;
		}
		
		private byte glBufferFmt;/*如果glBufferFmt为0,则不控制缓冲,可以全渲染*/
		private int maxRenderVerts;/*手机屏幕最多可以显示的可显示的像素*/
		private int maxDisplayScale;/*最远放到多少公里*/
		private int buildNameTopPixel;/*最远显示建筑物名称距离*/
		private int nearstPixel;/*最近显示2D非建筑多边形专题距离*/
		private byte compilerShader;/*是否编译shader*/
		private byte lighting;/*是否需要打光,设置为false,则不需要打光*/
		private byte texEffcet;/*纹理处理效果,0为不处理*/
		private byte newTexSpec;/*新版本纹理规则*/
		private byte delayDelTextures;/*延迟删除纹理*/
		private byte pfmAnalysis;/*性能分析*/
		private byte buildingMode;/*0: check type; 1: don't check type; 2: hide building if has been check*/
		private byte useVBO;/*是否使用VBO*/
		private float sugWidthRate;/*大转向宽细比例*/
		private float zOffsetUnit;/*偏移细节度*/
		/**
		 * mapMode has no note of its own and is written only through setMapMode, which narrows an
		 * int to byte.
		 */
		private byte mapMode;
		private int textureStyle;
		private Object commonTexUnit;/*common texture*/
		private Object lightEffect;/*light*/
		private Object poiRadiusArray;/*POI Icon Texture*/
		private Object noDisLayer;/*layers not to display*/
		private Object mipMapsTexs;/*POI Icon Mipmaps Texture*/
		private Object modelDisCtrlArray;/*check model display level*/
		private Object show3DUINative;
		private Object tBPColor;//building polygon colors
		private int maxGpuMemSize;//max gpu mem size
		
		public int getMapMode() {
			return mapMode;
		}
		public void setMapMode(int mapMode) {
			this.mapMode = (byte)mapMode;
		}
		
		/**
		 * Every nested object starts as a fresh instance, so its getter returns non-null until a
		 * setter stores null. All primitive fields start at 0 or 0.0f.
		 */
		public HPGLControlParams()
		{
			 mipMapsTexs = new CNV_GL_MIPMAPSTEXDIS();
			 noDisLayer = new CNV_GL_NODISLAYERID();
			 poiRadiusArray = new CNV_GL_POIRADIUSARRAY();
			 modelDisCtrlArray = new CNV_GL_MODELDISCTRLARRAY();
			 commonTexUnit = new CNV_GL_COMMONTEXUNIT();
			 lightEffect = new CNV_GL_LIGHTEFFECT();
			 show3DUINative = new CNV_GL_SHOW3DUINATIVE();
			 tBPColor = new CNV_GL_BUILDINGPOLYGON_COLOR();
		}
	}
	
	/**
	 * Attributes of one drawn object. pEglImage is an untyped Object, stored and returned without
	 * a cast.
	 */
	public static class HPGlObjAttr
	{
		public short layerId;
		public short objIdxType;
		public int textureUId;
		public byte mipmapsLevel;/*表示纹理中含有Mipmaps信息，没有为0*/
		public byte objType;/*表示链的类型,点,多边形,面三种类型*/
		public byte texInVBuffer;/*表示纹理是否已经使用VBO，用0-255表示需处理类型*/
		public byte reserved;
		private Object pEglImage;
		
		public Object getpEglImage() {
			return pEglImage;
		}
		public void setpEglImage(Object pEglImage) {
			this.pEglImage = pEglImage;
		}
		
	}
	
	/**
	 * texDataSize is a separate field from the array's length, and nothing here keeps the two
	 * equal. The texture bytes are stored as Object and cast back to byte[]; only the byte[]
	 * setter writes them.
	 */
	public static class HPGlTexture
	{
		public byte texFormat;/* HPGLDefine::eGL_PACKAGE_PNG ...*/
		public byte grade;
		public short width;
		public short height;
		public short reserved2;
		public int texDataSize;
		public int textureUId;
		private Object pTexData;
		
		public byte[] getpTexData() {
			return (byte[]) pTexData;
		}
		public void setpTexData(byte[] pTexData) {
			this.pTexData = pTexData;
		}
	}
	
	/**
	 * Plain field holder; getOverPassInfo takes an array of these.
	 */
	public static class HPGlOverPass
	{
		public short layerId;
		public int cellId;
		public int modelId;
		public int originX;
		public int originY;
		public int minX;
		public int maxX;
		public int minY;
		public int maxY;
		public byte type;
		public byte reserved;
	}
	
	/**
	 * Holder read and written by the get and set route-overpass calls. The two array getters
	 * return the stored array itself, so writes through it change this object.
	 */
	public static class HPGlSugRouteOverPassJVParams
	{
		public short beginDistance;
		public short endDistance;
		public short continueDistance;
		public int aheadDownloadDistance;
		private int[] lScaleValue;
		private short[] iLookDownAngle;
		public String sDataVersion;

		public byte eDisplayRouteMode;
		public boolean blHide;

		public int[] getScaleValue() {
			return lScaleValue;
		}
		public short[] getLookDownAngle() {
			return iLookDownAngle;
		}
		public void setScaleValue(int[] lScaleValue) {
			this.lScaleValue = lScaleValue;
		}
		public void setLookDownAngle(short[] iLookDownAngle) {
			this.iLookDownAngle = iLookDownAngle;
		}
		
		/**
		 * Both arrays start with three zeroed slots. sDataVersion starts as null, and a setter may
		 * replace either array with one of another length.
		 */
		public HPGlSugRouteOverPassJVParams()
		{
			iLookDownAngle = new short[3];
			lScaleValue = new int[3];
		}
	}
	
	public int clearBuffer(int glBufFlag)
	{
		return hpClearBuffer(glBufFlag);
	}
	
	private native int hpClearBuffer(int glBufFlag);
	
	public int clearSugRouteOverpassJVState()
	{
		return hpClearSugRouteOverpassJVState();
	}
	
	private native int hpClearSugRouteOverpassJVState();
	
	public int clearTextures()
	{
		return hpClearTextures();
	}
	
	private native int hpClearTextures();
	
	/**
	 * iCnt is passed separately from the array, and nothing here checks it against
	 * p2DUiRect.length.
	 */
	public int draw2DUIRect(int iCnt,CNV_GL_2DUIRECTATTR[] p2DUiRect)	
	{
		return hpDraw2DUIRect(iCnt,p2DUiRect);
	}
	
	private native int hpDraw2DUIRect(int iCnt,Object p2DUiRect);
	
	public int getLastError(HPIntResult objIdx,HPIntResult textureUId,HPStringResult textrueOrBuild,HPStringResult extrainfo,int size)
	{
		// Results come back through the four holders; size is passed on unchanged and is not
		// checked against them.
		return hpGetLastError(objIdx,textureUId,textrueOrBuild,extrainfo,size);
	}
	
	private native int hpGetLastError(Object objIdx,Object textureUId,Object textrueOrBuild,Object extrainfo,int size);
	
	public int getOverPassInfo(HPGlOverPass[] pOverPass,int iCnt)
	{
		// The typed array reaches native code as Object[]; iCnt is not compared with
		// pOverPass.length.
		return hpGetOverPassInfo(pOverPass,iCnt);
	}
	
	private native int hpGetOverPassInfo(Object[] pOverPass,int iCnt);
	
	public int getPerformaceAnalysis(CNV_GL_PFMINFO pGLPFMInfo)
	{
		return hpGetPerformaceAnalysis(pGLPFMInfo);
	}
	
	private native int hpGetPerformaceAnalysis(Object pGLPFMInfo);
	
	public int getSugRouteOverpassJVParams(HPGlSugRouteOverPassJVParams pRCSugRtJVInfo)
	{
		return hpGetSugRouteOverpassJVParams(pRCSugRtJVInfo);
	}
	
	private native int hpGetSugRouteOverpassJVParams(Object pRCSugRtJVInfo);
	
	public int reEnter()
	{
		return hpReEnter();
	}
	
	private native int hpReEnter();
	
	public int setContrlParam(HPGLControlParams m_pControlParam,long size)
	{
		// size is whatever the caller supplies; it is not derived here from the object passed.
		return hpSetContrlParam(m_pControlParam,size);
	}
	
	private native int hpSetContrlParam(Object m_pControlParam,long size);
	
	public int setReCApi(HPGLRecallApi pGLReCApi)
	{
		// The holder, with whatever callbacks it has at this moment, is passed as one Object.
		return hpSetReCApi(pGLReCApi);
	}
	
	private native int hpSetReCApi(Object pGLRecApi);
	
	public int setSugRouteOverpassJVParams(HPGlSugRouteOverPassJVParams pRCSugRtJVInfo)
	{
		return hpSetSugRouteOverpassJVParams(pRCSugRtJVInfo);	
	}
	
	private native int hpSetSugRouteOverpassJVParams(Object pRCSugRtJVInfo);
	
	public int show3DUIModelAnimation(CNV_GL_3DUIMODELPARAM pUIModelInfo,CNV_GL_3DUITEXTURE[] pUIModelTex,int iCnt,CNV_GL_3DUIFRAMES pUIModelFrames)
	{
		// iCnt is passed separately from pUIModelTex, and nothing here checks it against the
		// array's length.
		return hpShow3DUIModelAnimation(pUIModelInfo,pUIModelTex,iCnt,pUIModelFrames);
	}
	
	private native int hpShow3DUIModelAnimation(Object pUIModelInfo,Object pUIModelTex,int iCnt,Object pUIModelFrames);
	
	public int swapBuffer()
	{
		// Forwarded unchanged; like every method here, it takes no lock.
		return hpSwapBuffer();
	}
	
	private native int hpSwapBuffer();
	
	public int unInit()
	{
		return hpUnInit();
	}
	
	private native int hpUnInit();
	
	
}
