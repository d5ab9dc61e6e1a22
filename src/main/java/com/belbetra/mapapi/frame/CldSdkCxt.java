/*
 * Holds process-wide navigation state in static fields: the application Context and Application,
 * the launch intent data, the resource directory name, a new-map-version flag and a lazily fetched
 * sp code. Its main job is finding the resource root in getAppPath. That method tries the cached
 * field, then the saved "navione_path" setting, then a storage lookup, and caches and persists
 * whatever it settles on. The log and parameter paths are built on that root. setNavioneDir
 * changes the directory name the lookup uses, so it only has an effect if called before the first
 * resolution.
 */
package com.belbetra.mapapi.frame;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.device.CldPhoneStorage;
import com.belbetra.log.CldLog;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldPackage;

import java.io.File;
import java.util.List;

/** 导航环境类
 * 
 * 保存导航需要的应用上下文、路径等信息
 * 
 */
public class CldSdkCxt {
	/** 导航公共资源文件 */
    public final static String COMMON_RES = "symbol.ndz";
    private static Context appContext = null;
    private static String appPath = null;
    /**
     * Directory name searched for on storage. setNavioneDir appends to it: suffix "x" gives
     * "NaviOne.SDK.x", and a second call appends again.
     */
    private static String naviOneDir = "NaviOne.SDK";
    private static String appIntentData = null;
	private static boolean newMapVer = false;
	private static int spCode = -1;
	// 应用级保存全局Application对象
    private static Application mApplication;
    
    /**获取上下文
     * 
     * @return 上下文
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static String getAppIntentData() {
        return appIntentData;
    }
	
	/**获取app日志目录
	 * 
	 * @return app日志目录
	 */
	public static String getAppLogFilePath() {
		String path = getAppPath();
		// With no resolved root there is no log directory; otherwise "<root>/log" is created on
		// demand, and the path is returned even if mkdirs fails.
		if(TextUtils.isEmpty(path)){
			return null;
		}
		path += "/log";
		File paramFile = new File(path);
		if (!paramFile.exists()) // create it if not exist
			paramFile.mkdirs();
		return path;
	}
	
	/**获取app参数目录
	 * 
	 * @return app参数目录
	 */
	public static String getAppParamFilePath() {
		// Unlike the log path, this directory is not created here.
		return getAppPath() + "/" + "NaviParamsFile";
	}
	
	/**获取app目录
	 * 
	 * @return app目录
	 */
	public static String getAppPath() {
		// A non-null result is cached for the process; a null result is resolved again on the next
		// call.
		if(appPath != null){
			return appPath;
		}
		// 先从设置中读取，检查路径下资源文件是否存在
        appPath = readNaviOnePath();
        // The saved path was missing or lacks COMMON_RES, so storage is searched for a directory
        // named naviOneDir that holds that file.
        if(TextUtils.isEmpty(appPath)){
        	CldPhoneStorage storage = CldPhoneStorage.getInstance();
        	appPath = storage.getDesignationPath(naviOneDir, COMMON_RES);
        	Log.i("CldNaviCtx", "mNaviOnePath: " + appPath);
        	if(!TextUtils.isEmpty(appPath)) {
        		if (Build.VERSION.SDK_INT >= 19){
        			// API 19 及以上，指定路径须在内置存储区域或包名目录下
        			List<String> paths = storage.getStorageCardPaths();
        			String internalPath = paths.get(0);
        			String pkgName = CldPackage.getPackageName();
        			CldLog.logVerboseNoTag("builtin: " + internalPath + ", pkgName: " + pkgName);
        			// On API 19+, a found path is kept only if it contains the first storage card
        			// path or the package name; a directory on a second card outside the package
        			// folder is dropped, leaving null.
        			if(!appPath.contains(internalPath) 
        					&& !appPath.contains(pkgName)){
        				// 指定的路径不是APK内置存储区域下面
        				appPath = null;
        			}
        		}
        	} else {
        		// 没有在指定路径下找到导航资源目录，到默认的地方找
        		List<String> paths = storage.getStorageCardPaths();
            	if(paths != null && paths.size() > 0){
            		// The fallback builds "<first card>/<naviOneDir>" without checking that it
            		// exists.
            		appPath = getNaviOnePath(paths.get(0));
            	}
        	}
        }
        // Persists the outcome, including null, so the setting always mirrors the cached field.
        setAppPath(appPath);
        return appPath;
	}
	
	/**获取初始化Application   
	 * 
	 * @return Application对象
	 */
    public static Application getApplication() {
		return mApplication;
	}
	
	/**获取工具apk文件名
	 * 
	 * @return 工具apk文件名
	 */
	public static String getNaviApkFileName() {
		return "NaviOneSDK.apk";
	}
	
	/**获取app目录
	 * 
	 * @param rootDir 根目录
	 * @return app目录
	 */
    public static String getNaviOnePath(String rootDir) {
        return rootDir + "/" + naviOneDir;
    }
	
	/**获取导航资源包目录
	 * 
	 * @return 导航资源包目录
	 */
	public static String getNavioneDir() {
		return naviOneDir;
	}
	
	/**获取客户端的包名
	 * 
	 * @return 包名
	 */
	public static String getPkName() {
        return getAppContext() != null ? getAppContext().getPackageName() : null;
	}

	/**
	 * 获取经销商序号
	 */
	public static int getSpCode() {
		if(spCode < 0){
			// If the native call returns a negative value, the sentinel stays in place and the
			// native call is made again next time.
			spCode = CldAppUtilJni.getSpCode();
		}
		return spCode;
	}
	
	/**获取地图是否有新版本
	 * 
	 * @return true 有新版本 false 无新版本
	 */
	public static boolean hasNewMapVer() {
		return newMapVer;
	}
	
	/**读取上次使用的app路径
	 * 
	 * @return app路径
	 */
    public static String readNaviOnePath() {
        String path = null;
    	try {
    		path = CldSetting.getString("navione_path", path);
            if(path != null){
            	File file = new File(path, COMMON_RES);
        		// A saved path is accepted only while COMMON_RES is still present under it;
        		// exceptions are printed rather than thrown.
        		if(!file.exists()){
        			path = null;
        		}
            }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        return path;
    }
	
	/**设置app上下文
	 * 
	 * @param context app上下文
	 */
	public static void setAppContext(Context context) {
        appContext = context;
    }

	/**设置启动数据
	 * 
	 * @param appIntentData 启动数据
	 */
    public static void setAppIntentData(String appIntentData) {
        CldSdkCxt.appIntentData = appIntentData;
    }
	
	/**设置app路径
	 * 
	 * @param appPath app路径
	 */
	public static void setAppPath(String appPath) {
    	CldSdkCxt.appPath = appPath;
        CldSetting.put("navione_path", appPath);
    }
	
	/**设置Application上下文
	 * 
	 * @param application Application上下文
	 */
	public static void setApplication(Application application) {
		mApplication = application;
	}
	
	/**在导航资源包目录名后追加后缀
	 * 
	 * @param path 追加的后缀
	 */
	public static void setNavioneDir(String path) {
		naviOneDir = naviOneDir + "." + path;
	}
	
	/**设置新地图版本标志
	 * 
	 * @param newMapVer true 有新版本 false 无新版本
	 */
	public static void setNewMapVer(boolean newMapVer) {
		CldSdkCxt.newMapVer = newMapVer;
	}
}
