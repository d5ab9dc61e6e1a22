/*
 * Handles a map-version check callback by running four steps in order on a new thread. It compares
 * the server map version with the local one, recording updates or fetching a missing patch list.
 * It refreshes the TMC cache version, sets a resource parameter, and downloads a symbol file on
 * Wi-Fi when its version qualifies. Server data comes from CldKCommonAPI's version info, cached
 * versions from the platform common API decide when caches are cleared, and results go to
 * CnvMapMgr, CldMapMgrUtil and CldSetting. The error argument is not examined.
 */
package com.belbetra.nv.update;

import android.content.Intent;
import android.text.TextUtils;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.file.CldFile;
import com.belbetra.log.CldLog;
import com.belbetra.mapmgr.CnvMapMgr;
import com.belbetra.net.FileDownloader;
import com.belbetra.nv.auth.AuthUtil;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.mapmgr.CldMapLoader;
import com.belbetra.nv.mapmgr.CldMapMgrUtil;
import com.belbetra.ols.module.pub.CldKCommonAPI;
import com.belbetra.ols.module.pub.CldSapKCommonParm;
import com.belbetra.setting.CldSetting;
import com.belbetra.typecode.CldTypeCode;
import com.belbetra.utils.CldAlg;

import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;

public class CldCheckMapVerListener implements CldKCommonAPI.ICldKCheckMapVerListener {
	private void checkOnlineMapVersion() {
		HPCommonAPI commonAPI = CldNvBaseEnv.getHpSysEnv().getCommonAPI();
		HPCommonAPI.HPCachedVersion version = new HPCommonAPI.HPCachedVersion();
		version.sKey = "OLMAPVER";
		// Loads the version cached under key OLMAPVER into version.sVersion; it is compared with
		// the server's online version further down.
		commonAPI.getVersion(3, version);
		
		String hpver = version.sVersion;
		CldSapKCommonParm.CldVersionInfo verInfo = CldKCommonAPI.getInstance().getVersionInfo();
		String ver = verInfo.getVer();
		// Only 16-character versions are processed; anything else is logged as an error and every
		// later map step is skipped.
		if(!TextUtils.isEmpty(ver) && ver.length()==16){
			CldMapLoader.updateMapInfo(verInfo);
			String patchmap = verInfo.getPatchMap();
			String spListver = verInfo.getPatchSp();
			//取版本号前3位与第8-11位组成版本键
			StringBuilder sb = new StringBuilder();
			// Example: for ver "ABCDEFGHIJKLMNOP", substring(0,3) gives "ABC" and substring(7,11)
			// gives "HIJK", so verKey is "ABCHIJK".
			sb.append(ver.substring(0, 3));
			sb.append(ver.substring(7, 11));
			String verKey = sb.toString();	
			
			String localSpVer = "";
			// The server's sp value is used only when its patch map equals this key; otherwise the
			// empty string is handed to parseIntOrDefault.
			if(!TextUtils.isEmpty(patchmap) && verKey.equals(patchmap)){
				localSpVer = spListver;
			}
			int remotesp = AuthUtil.parseIntOrDefault(localSpVer);
			int localsp = CldMapMgrUtil.getSpCode();
			//checkbase patch corresponding to onlineMapVer
			if(CldMapLoader.isBasePatchExist(verKey.toLowerCase(), remotesp)){
				CnvMapMgr.getInstance().setNewMapVersion(ver, remotesp, 0);
				localsp = remotesp;
			}
			
			CldLog.logInfoNoTag("map:"+ver+",patver:"+patchmap+",rmote sp:"+remotesp+",local sp:"+localsp+",olver:"+verInfo.getOnlinever());
			int mapfg = 0;
			// Positive means the server version is newer and sets bit 0x01; negative records the
			// server version with the local sp; zero changes nothing here.
			int cmpRet = CldMapMgrUtil.compareWithCurrentMapver(ver);//新旧细节版本比较
			CldLog.logInfoNoTag(""+cmpRet);
			if(cmpRet>0){
				mapfg |= 0x01;//新细节版本比当前高
			}else if(cmpRet<0){
				CnvMapMgr.getInstance().setNewMapVersion(ver, localsp, 0);
			}
			// A negative local sp means no usable sp, so the patch list for this key is downloaded
			// into the app path.
			if(localsp<0){
				mapfg |= 0x02;//本地无可用sp
				//下载sp文件
				String spFileUrl = CnvMapMgr.getInstance().getPatchListUrl(verKey.toLowerCase(), 0);
				String saveToPath = CldNvBaseEnv.getAppPath();
				new FileDownloader().download(spFileUrl, saveToPath, false, null);
				CldLog.logInfoNoTag("sp file: "+spFileUrl+", target:"+saveToPath);
			}
			// Example: a newer detail version with no local sp gives mapfg 0x03, which marks a new
			// offline version and stores the server version.
			if(mapfg>0){
				CldMapMgrUtil.setNewOffLineMapVer(true);
				CnvMapMgr.getInstance().setNewMapVersion(ver, 0, mapfg);
				CldSetting.put("ONLINE_MAP_VERSION", ver);
			}
			
			// The current map version becomes the server's version whatever the comparison gave.
			CldMapMgrUtil.setCurrentMapVer(ver);
			
			//通知 下载广播
			if(CnvMapMgr.getInstance().hasNewTask()){
				Intent it = new Intent("CnvMapMgr_has_newDownTask");
				CldNvBaseEnv.getAppContext().sendBroadcast(it);
			}
			
			String olver = verInfo.getOnlinever();
			if(!TextUtils.isEmpty(olver)){
				// The cache is cleared when no online version was cached or it differs; either way
				// the new value is then written through the same OLMAPVER object.
				if(TextUtils.isEmpty(hpver) || !hpver.equals(olver)){  //数据变化了，需要清缓存
					String unittime = Integer.toHexString(CldAppUtilJni.getIntVersion());
					commonAPI.setOnlineParams(1, null);
					CldLog.logWarnNoTag("checkOnlineMapVerion clear cache!!! app ver: "+CldNvBaseEnv.getAppVersion()+"("+unittime+""+CldMapMgrUtil.getCurrentMapVer());
				}
				version.sVersion = olver;
				commonAPI.setOnlineParams(7, version);
			}
			
		}else{
			CldLog.logErrorNoTag("map version error !!:"+ver);
		}
		
	}
	
	private boolean isSymbolVersionNewer(String expver, String vercount){
		boolean downsyb = false;
		String oldver = CldTypeCode.getSymbolVersion();		
		// Download requires a local symbol version, a non-empty expver it does not already
		// contain, a three-character count and a local prefix not above expver.
		if(!TextUtils.isEmpty(oldver)&&!TextUtils.isEmpty(expver)&&!TextUtils.isEmpty(vercount)
				&&!oldver.contains(expver)&&vercount.length()==3
				&&oldver.substring(0, expver.length()).compareTo(expver)<=0){
			if(vercount.equals("000")){
				downsyb = true;
			}else{	
				String oldmapver = CldMapMgrUtil.getCurrentMapVer();
				// Uses raw character codes: for count "A05", '0' is 48 and '5' is 53, giving
				// 48*36+53 = 1781, compared with the same sum over characters 9 and 10 of the
				// current map version.
				int newver = vercount.charAt(1)*36+vercount.charAt(2);//图标更新版本
				int oldver1 =  oldmapver.charAt(9)*36;
				int oldver2 = oldmapver.charAt(10);
				int oldcnt = oldver1 + oldver2;
				if(oldcnt>newver){
					downsyb = true;		
				}
			}
		}
		return downsyb;
	}
	
	private void checkTmcVersion(){
		String newver = CldKCommonAPI.getInstance().getVersion();
		CldLog.logInfoNoTag("handleTmcCache get online tmc version: "+newver);
		if(!TextUtils.isEmpty(newver)){
			HPCommonAPI commonAPI = CldNvBaseEnv.getHpSysEnv().getCommonAPI();
			HPCommonAPI.HPCachedVersion version = new HPCommonAPI.HPCachedVersion();
			// Uses an empty key, unlike the OLMAPVER key of the map check.
			version.sKey = "";
			commonAPI.getVersion(3, version);
			String olver = version.sVersion;
			// Clears the cache when no version is cached or it differs from the server's, then
			// stores the server's version.
			if(TextUtils.isEmpty(olver) || !olver.equals(newver)){
				String unittime = Integer.toHexString(CldAppUtilJni.getIntVersion());
				commonAPI.setOnlineParams(4, null);	
				CldLog.logWarnNoTag("handleTmcCache clear cache!!! app ver: "+CldNvBaseEnv.getAppVersion()+"("+unittime+""+newver);
			}			
			version.sVersion = newver;
			commonAPI.setOnlineParams(7, version);
		}
	}

	private void downloadSymbolFile(){
		// Returns without doing anything unless Wi-Fi is connected.
		if(!CldPhoneNet.isWifiConnected()){
			return;
		}
		CldSapKCommonParm.CldVersionInfo verInfo = CldKCommonAPI.getInstance().getVersionInfo();
		String symbolver = verInfo.getSymbolVer();
		String symbolmd5= verInfo.getSymbolMd5();
		CldLog.logInfoNoTag(symbolver+""+symbolmd5);
		if(!TextUtils.isEmpty(symbolver)&&!TextUtils.isEmpty(symbolmd5)){
			boolean downsyb = false;
			// Spaces at the ends and commas are removed; example: "12345678" splits into expver
			// "12345" and count "678", while strings of four characters or fewer never download.
			String expver = symbolver.trim().replace(",", "");
			String vercount=null;
			if(expver.length()>4){
				//末3位为更新号
				vercount = expver.substring(expver.length()-3);
				expver = expver.substring(0, expver.length()-3);
				CldLog.logInfoNoTag("expver: "+expver+"["+vercount+"]");
				downsyb = isSymbolVersionNewer(expver, vercount);
			}
			
			if(downsyb){
				//download
				String symbolurl = "http://download.mapdata.example/data/"+expver+"/symbol.ndz";
				String saveToPath = CldNvBaseEnv.getAppDownloadFilePath();
				CldLog.logInfoNoTag("symbol file: "+symbolurl+", target:"+saveToPath);
				new FileDownloader().download(symbolurl, saveToPath, false, null);
				String symbolFile = saveToPath+"/symbol.ndz";
				// The file is moved to symbol.ndz_new in the app path only when its MD5 matches
				// the server's, ignoring case; on a mismatch it stays in the download path.
				String md5 = CldAlg.getMd5(symbolFile);
				if(symbolmd5.equalsIgnoreCase(md5)){
					//文件重命名为保存到final路径
					CldFile.rename(symbolFile, CldNvBaseEnv.getAppPath()+"/symbol.ndz_new");
				}else{
					CldLog.logErrorNoTag("symbol download fail!, md5: "+md5+", expmd5: "+symbolmd5);
				}
			}
			
		}
	}
	
	@Override
	public void onGetVersionResult(int error) {
		// Each callback starts its own thread, so the blocking downloads do not run on the
		// caller's thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				//map version
				checkOnlineMapVersion();
				checkTmcVersion();
				 //资源文件
				HPDefine.HPLongResult verRet = new HPDefine.HPLongResult();
				verRet.setData(1);
				CldNvBaseEnv.getHpSysEnv().getCommonAPI().setOnlineParams(3, verRet);
				downloadSymbolFile();
			}
		}).start();	
	}

}
