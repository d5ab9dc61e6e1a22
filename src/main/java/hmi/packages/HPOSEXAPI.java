/*
 * Bridges platform services to the native engine: file open, read, write and seek, memory
 * allocation, pack registration, image conversion, screen settings and message callbacks. Most
 * methods simply forward typed arguments to private natives. A few stay in Java: getTickCount and
 * sleep use SystemClock, and setExecutePath may switch on HPLog before passing the path on.
 * setMsgApi both stores and registers the two message handlers, and the nested constant classes
 * supply the values for setFileApi and for the seekFile origin.
 */
package hmi.packages;

import android.os.SystemClock;

import java.io.File;

public class HPOSEXAPI {
	/**
	 * References held here keep both handlers reachable for as long as this instance is, whatever
	 * the native side keeps.
	 */
	private HPOSEXMessageInterface mOnSendMessage = null;
	private HPOSEXMessageInterface mOnPostMessage  = null;
	
	/**
	 * Mode values for the eMode argument of setFileApi.
	 */
	public static final class HPFileAccessMode {
		public static final int eFileAccessMode_Default = 0;
		public static final int eFileAccessMode_ZipFile = 1;
	}
	
	/**
	 * Values for the origin argument of seekFile.
	 */
	public static class HPFileOrigin {
		public static final int SEEK_SET = 0;
		public static final int SEEK_CUR = 1;
		public static final int SEEK_END = 2;
	}
	
	public interface HPOSEXMessageInterface {
		public int onTransferMessage(Object wParam, int lParam, int tContext, int nMessage);
	}

	public int addPack(String lpFullPath)
	{
		return hpAddPack(lpFullPath);
	}

	public int addPackFast(String szIDXPathName, String lpFullPath)
	{
		return hpAddPackFast(szIDXPathName, lpFullPath);
	}
	
	public int cleanUpUtil()
	{
		return hpCleanUpUtil();
	}
	
	public void client2Window(HPDefine.HPPoint pt)
	{
		hpClient2Window(pt);
	}
	
	public int closeFile(HPDefine.HPFile p)
	{
		return hpCloseFile(p);
	}
	
	public int day2NightJV(byte[] pDataIn, int inLen, int COL, int ROW, int rowstep, int endx, int endy, int posx, int posy)
	{
		return hpDay2NightJV(pDataIn, inLen, COL, ROW, rowstep, endx, endy, posx, posy);
	}

	public int delayWriteFile()
	{
		return hpDelayWriteFile();
	}

	public int deleteFile(String lpFullPath)
	{
		return hpDeleteFile(lpFullPath);
	}

	public int free(HPDefine.HPPointer p)
	{
		return hpFree(p);
	}
	
	public int getManifestGetInfo(HPOSALDefine.HPManifestInfo info) {
		return hpGetManifestGetInfo(info);
	}
	
	/**
	 * Milliseconds since boot from SystemClock.uptimeMillis, which does not advance during deep
	 * sleep, so intervals that span device sleep come out short.
	 */
	public long getTickCount() {
		return SystemClock.uptimeMillis();
	}
	
	public int initUtil()
	{
		return hpInitUtil();
	}

	public HPDefine.HPPointer malloc(int size)
	{
		// The native Object result is cast to HPPointer; a null result passes through the cast
		// unchanged.
		return (HPDefine.HPPointer)hpMalloc(size);
	}
	
	public HPDefine.HPFile openFile(String lpFullPath, String lpWay)
	{
		return (HPDefine.HPFile)hpOpenFile(lpFullPath, lpWay);
	}
	
	public int readFile(byte[] buf, int size, int count, HPDefine.HPFile p)
	{
		return hpReadFile(buf, size, count, p);
	}
	
	public int resetScreenSize(int x, int y) {
		return hpResetScreenSize(x, y);
	}
	
	public int scaleJPEGJV(byte[] pDataIn, int inLen, byte[] data, int colorBytes, int matchFlag, HPDefine.HPIntResult pWidth, HPDefine.HPIntResult pHeight, int trackdatatag, int value1, int value2, int value3, int mapTileRegion, int noValue, int pWdith, int pHeight2)
	{
		// pWidth and pHeight are HPIntResult holders, while pWdith and pHeight2 are plain ints.
		// All fifteen arguments go to hpScaleJPEGJv in the same order, so swapping the look-alike
		// names changes which slot gets which value.
		return hpScaleJPEGJv(pDataIn, inLen, data, colorBytes, matchFlag, pWidth, pHeight, trackdatatag, value1, value2, value3, mapTileRegion, noValue, pWdith, pHeight2);
	}
	
	public int scaleRGB565JV(byte[] pDataIn, int inLen, int inStep, byte[] pDst, int dstStep, int width, int height)
	{
		return hpScaleRGB565JV(pDataIn, inLen, inStep, pDst, dstStep, width, height);
	}
	
	public int seekFile(HPDefine.HPFile p, int offset, int origin)
	{
		return hpSeekFile(p, offset, origin);
	}

	public int setExecutePath(String lpExePath)
	{
		// logging is switched on when hplog.txt exists in the execute path
		File f = new File(lpExePath + "/hplog.txt");
		// Only ever sets the flag to true: a missing file leaves HPLog.isLog as it was, and the
		// check runs before the native call whatever that call returns. A path of /app/run is
		// checked as /app/run/hplog.txt.
		if(f.exists()) {
			HPLog.isLog = true;
		}
		return hpSetExecutePath(lpExePath);
	}

	public int setFileApi(int eMode)
	{
		return hpSetFileApi(eMode);
	}

	public int setFontPath(String lpExePath)
	{
		return hpSetFontPath(lpExePath);
	}
	
	public void setFreetypeMapTable(int[] buffer) {
		hpSetFreetypeMapTable(buffer);
	}

	public int setMagicCode(long magic_code)
	{
		return hpSetMagicCode(magic_code);
	}
	
	public void setMapVersionFile(String filename) {
		hpSetMapVersionFile(filename);
	}

	public int setMsgApi(HPOSEXMessageInterface postHandler, HPOSEXMessageInterface sendHandler)
	{
		mOnSendMessage = sendHandler;
		mOnPostMessage = postHandler;
		// The native receives the post handler first and the send handler second, matching this
		// method's parameters rather than the order in which the fields are assigned.
		return hpSetMsgApi(postHandler, sendHandler);
	}
	
	public int setScreenLayout(boolean lOpen) {
		return hpSetScreenLayout(lOpen);
	}

	public void sleep(long time) {
		// SystemClock.sleep keeps sleeping through interrupts instead of throwing
		// InterruptedException, and sets the thread's interrupt status again afterwards.
		SystemClock.sleep(time);
	}

	public int tellFile(HPDefine.HPFile p)
	{
		return hpTellFile(p);
	}

	public void window2Client(HPDefine.HPPoint pt)
	{
		hpWindow2Client(pt);
	}

	public int writeFile(byte[] buf, int size, int count, HPDefine.HPFile p)
	{
		return hpWriteFile(buf, size, count, p);
	}
	/**
	 * The natives take Object for every handle, buffer and holder, so the typed wrappers above are
	 * the only compile-time check on what is passed.
	 */
	private native int hpAddPack(String lpFullPath);
	private native int hpAddPackFast(String szIDXPathName, String lpFullPath);
	private native int hpCleanUpUtil();
	private native void hpClient2Window(Object pt);
	private native int hpCloseFile(Object p);
	private native int hpDay2NightJV(Object pDataIn, int inLen, int COL, int ROW, int rowstep, int endx, int endy, int posx, int posy);
	private native int hpDelayWriteFile();
	private native int hpDeleteFile(String lpFullPath);
	private native int hpFree(Object p);
	private native int hpGetManifestGetInfo(Object info);
	private native int hpInitUtil();
	private native Object hpMalloc(int size);
	private native Object hpOpenFile(String lpFullPath, String lpWay);
	private native int hpReadFile(Object buf, int size, int count, Object p);
	private native int hpResetScreenSize(int x, int y);
	private native int hpScaleJPEGJv( Object pDataIn, int inLen, Object data, int colorBytes, int matchFlag, Object pWidth, Object pHeight, int trackdatatag, int value1, int value2, int value3, int mapTileRegion, int noValue, int pWdith, int pHeight2);
	private native int hpScaleRGB565JV( Object pDataIn, int inLen, int inStep, Object pDst, int dstStep, int width, int height);
	private native int hpSeekFile(Object p, int offset, int origin);
	private native int hpSetExecutePath(String lpExePath);
	private native int hpSetFileApi(int eMode);
	private native int hpSetFontPath(String lpExePath);
	private native void hpSetFreetypeMapTable(int[] p);
	private native int hpSetMagicCode(long magic_code);
	private native void hpSetMapVersionFile(String lpFullPath);
	private native int hpSetMsgApi(Object FPostMegHandler, Object FSendMsgHandler);
	private native int hpSetScreenLayout(boolean bLandscape);
	private native int hpTellFile(Object p);
	private native void hpWindow2Client(Object pt);
	private native int hpWriteFile(Object buf, int size, int count, Object p);

}
