/*
 * Registers offline map data packs (.ndz files in the app directory) with the engine through
 * HPOSEXAPI.addPack and records which region codes were loaded. loadData is the entry point: it
 * adds the base pack, then either a fixed set of full-country packs when data3.ndz exists, or the
 * newest version of the nvdd_p packs, which moves older packs into nvdd_00, deletes superseded
 * files and adds matching nvdd_e packs. It finally adds the symbol, typecode and dynmap packs. It
 * sets flags in CldMapMgrUtil and fills installedMapCodes for isInstalled, while updateMapInfo
 * fills the shared mapVerInfo.
 */
package com.belbetra.nv.mapmgr;

import android.text.TextUtils;

import com.belbetra.file.CldDirectory;
import com.belbetra.file.CldFile;
import com.belbetra.log.CldLog;
import com.belbetra.nv.auth.AuthUtil;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.ols.module.pub.CldSapKCommonParm;

import hmi.packages.HPOSALDefine;
import hmi.packages.HPOSEXAPI;
import hmi.packages.HPSysEnv;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图加载工具
 */
public class CldMapLoader {
    
    /**
     * Plain holder of map version text; updateMapInfo writes its fields and getMapVerInfo returns
     * the single shared instance.
     */
    public static class MapVerInfo {
        public String version;
        public String check;
        public String product;
        public String publish;
        public String isbn;
    }
    
    /**
     * Slot 0 holds how many codes follow and slots from 1 hold region codes; it stays null until
     * loadData fills it, and {1, -1} marks the full-country set.
     */
    private static int[] installedMapCodes = null;
    private static MapVerInfo mapVerInfo = new MapVerInfo();
    
    private static void backup(String path, List<String> vers, List<String> items) {
        // compareMapver returns -2 when either side is invalid, so a later entry replaces the
        // current pick only when both are valid and the later one is strictly newer.
        String newMapVer = "";
        if(vers.size() > 0) {
            newMapVer = vers.get(0);
        } else {
            return;
        }
        
        for(int i=1; i < vers.size(); i++) {
            String v = vers.get(i);
            int ret = CldMapMgrUtil.compareMapver(v, newMapVer);
            if(ret > 0) {
                newMapVer = v;
            }
        }

        String dirName = path + "nvdd_00";
        File d = new File(dirName);
        // Inside nvdd_00, every file that is not an m_ file of the kept version is deleted, so
        // afterwards the directory holds only that version's m_ packs.
        if(d.isDirectory() && d.exists()) {
            for (String filename : d.list()) {
                if(!filename.contains(newMapVer) || !filename.contains("m_")) {
                    CldFile.delete(dirName + "/" + filename);
                }
            }
        } else {
            CldDirectory.makeDir(dirName);
        }
        
        dirName += "/";
        
        for(int i=0; i < vers.size(); i++) {
            String v = vers.get(i);
            
            for(String item : items) {
                if(item.contains(v)) {
                    // Among the passed versions, only the kept version's m_ files move into
                    // nvdd_00; every other name in path that contains one of these version strings
                    // is deleted.
                    if(v.equals(newMapVer) && item.contains("m_")) {
                        CldFile.rename(path + item, dirName + item);
                    } else {
                        CldFile.delete(path + item);
                    }
                }
            }
        }
    }
    
    public static MapVerInfo getMapVerInfo() {
        return mapVerInfo;
    }
    
    private static List<String> getNdzFileList(String dirName, final String match) {
        File d = new File(dirName);
        final List<String> values = new ArrayList<String>();
        // The filter collects matching names into values as a side effect, and the returned array
        // is ignored. If dirName is not a directory, listFiles never calls the filter, so the list
        // stays empty. The order of the names follows the file system listing.
        d.listFiles(new FilenameFilter() {
            
            @Override
            public boolean accept(File dir, String name) {
                if (name.startsWith(match) && name.endsWith(".ndz")) {
                    values.add(name);
                    return true;
                } else {
                    return false;
                }
            }
        });
        
        return values;
    }

    private static List<String> getPatchList(String path, String newMapVer) {
        // Levels are tried from 06 down to 01, so the highest existing level wins. For example,
        // with newMapVer 33010M2, extName is 0M2; if nvdd_e_0M203.ndz is the highest level
        // present, extName becomes 0M203.
        String extName = newMapVer.substring(4, 7);
        boolean findPatch = false;
        List<String> target = new ArrayList<String>();
        List<String> source = getNdzFileList(path, "nvdd_e");

        // 1、检查是否存在最大的独立版本
        for (int i = 6; i > 0; --i) {
            String findName = path + "nvdd_e_" + extName + "0" + i + ".ndz";
            if (CldFile.isExist(findName)) {
                extName += "0" + i;
                findPatch = true;
                break;
            }
        }

        // 2、删除与当前版本不匹配的独立版本
        for (String item : source) {
            if(!item.contains(extName)){
                CldFile.delete(path + item);
            }
        }

        // 3、如果存在独立版本，返回指定的版本包
        if (findPatch) {
            for (String item : source) {
                if (item.contains(extName)) {
                    target.add(item);
                }
            }
        }
        return target;
    }
    
    public static boolean isBasePatchExist(String currentMapVer, int newLevel) {
        String extName = currentMapVer.substring(4, 7);
        // Uses the same name pattern as getPatchList; for example, level 3 with version 33010M2
        // checks for nvdd_e_0M203.ndz under the app path.
        String findName = CldNvBaseEnv.getAppPath() + "/" + "nvdd_e_" + extName + "0" + newLevel + ".ndz";
        return CldFile.isExist(findName);
    }
    
    public static boolean isInstalled(int spCode) {
        if(installedMapCodes != null) {
            // {1, -1} answers true for any code. Otherwise, slots 1 up to the count in slot 0 are
            // scanned for an exact match. A null array means nothing has been loaded yet, so the
            // result is false.
            if(1 == installedMapCodes[0] && -1 == installedMapCodes[1]) {
                return true; // 全国包
            } else {
                for(int i=1; i < installedMapCodes[0] + 1; i++) {
                    if(spCode == installedMapCodes[i]) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    /**
     * nvdd_e_ patches always match. Any other patch matches when some loaded name has the patch's
     * five characters from index 6 at its own index 6.
     */
    private static boolean isMatchMap(String patch, List<String> source) {
        if(!patch.contains("nvdd_e_")) {
            String base = patch.substring(6, 11);
            for(String item : source) {
                if(item.startsWith(base, 6)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    
    private static boolean isMatchPatch(String map, List<String> source) {
        // The mirror of isMatchMap: names containing nvdd_p-1 always load, and others need a patch
        // that shares their five characters from index 6.
        if(!map.contains("nvdd_p-1")) {
            String base = map.substring(6, 11);
            for(String item : source) {
                if(item.startsWith(base, 6)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    
    /**
     * True when any non-nvdd_e_ patch shares those five characters with a map name; nvdd_e_
     * patches alone never turn patch filtering on.
     */
    private static boolean isToUsePatch(List<String> maps, List<String> patchs) {
        for(String patch : patchs) {
            if(patch.contains("nvdd_e_")) {
                continue;
            }
            String base = patch.substring(6, 11);
            for(String map : maps) {
                if(map.startsWith(base, 6)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int loadData(HPSysEnv hpSysEnv) {
        String path = CldNvBaseEnv.getAppPath() + "/";
        HPOSEXAPI osexapi = hpSysEnv.getOSEXAPI();
        osexapi.addPack(path + "olbase.ndz");
        
        // 加载基础图，查找离线图
        CldMapMgrUtil.setDistrictFileExist(false);
        
        if(CldFile.isExist(path + "data3.ndz")) {
            // 全国性包
            String[] maps = new String[] {path + "data1.ndz", path + "data2.ndz", path + "data3.ndz", path + "3d_a1.ndz", path + "rjv.ndz", path +"net.ndz", path +"copoi.ndz", path +"patches.ndz"};
            
            for(String item : maps) {
                int ret = osexapi.addPack(item);
                CldLog.logInfoNoTag("addPack: " + item + ", ret: " + ret);
            }
            
            CldMapMgrUtil.setDistrictFileExist(true);
            // new int[2] starts as {0, 0}; the pre-increment sets slot 0 to 1 and writes -1 into
            // slot 1, which gives the {1, -1} full-country marker.
            installedMapCodes = new int[2];
            installedMapCodes[++installedMapCodes[0]] = -1;
        } else {
            List<String> files = getNdzFileList(path, "nvdd_p");
            List<String> vers = new ArrayList<String>();
            
            boolean findNdz = false;
            for(String filename : files) {
                // The seven characters after the ten-character prefix nvdd_p-1m_ are taken as the
                // version; for the example name below, that is 33010M2.
                if(filename.startsWith("nvdd_p-1m")) {
                    findNdz = true;
                    // nvdd_p-1m_33010M22T0D010R0.ndz
                    vers.add(filename.substring(10, 17));
                }
            }
            
            if(findNdz) {
                String newMapVer = vers.get(0);
                
                int newMapIdx = 0;
                for(int i=1; i < vers.size(); i++) {
                    String v = vers.get(i);
                    int ret = CldMapMgrUtil.compareMapver(v, newMapVer);
                    if(ret > 0) {
                        newMapIdx = i;
                        newMapVer = v;
                    }
                }
                
                // 备份旧版本地图包
                vers.remove(newMapIdx);
                // The newest version's index is removed first, so backup only handles older
                // versions: it moves the newest older version's m_ packs into nvdd_00 and deletes
                // the rest.
                backup(path, vers, files);

                // Without an nvdd_p-1n_ pack for the newest version, every name containing n_ is
                // skipped in the loading loop below.
                boolean bExist = CldFile.isExist(path + "nvdd_p-1n_" + newMapVer + ".ndz");
                vers.clear();
                
                for(String filename : files) {
                    if(filename.contains(newMapVer)) {
                        vers.add(filename);
                    }
                }
                
                // files is reused to hold keys: the first eight characters of any name whose text
                // from index 8 starts with 0000.
                files.clear();
                List<String> all = new ArrayList<String>();
                for(String filename : vers) {
                    String value = filename.substring(8);
                    if(value.startsWith("0000")) {
                        String base = filename.substring(0, 8);
                        if(!files.contains(base)) {
                            files.add(base);
                        }
                    }
                }
                
                List<String> delete = new ArrayList<String>();
                // For each key, names that share it but have no 0000 in their tail from index 8
                // are deleted from disk and kept out of all.
                for(String key : files) {
                    for(String filename : vers) {
                        if(filename.startsWith(key)) {
                            String value = filename.substring(8);
                            if(!value.contains("0000")) {
                                CldFile.delete(path + filename);
                                delete.add(filename);
                            }
                        }
                    }
                }
                
                for(String filename : vers) {
                    if(!delete.contains(filename)) {
                        all.add(filename);
                    }
                }
    
                // getPatchList also deletes nvdd_e packs that do not match the newest version, and
                // it does so before usePatch is decided.
                List<String> patches = getPatchList(path, newMapVer);
                boolean usePatch = isToUsePatch(all, patches);
                
                File d = new File(path + "nvdd_00");
                String[] backs = null;
                if(d.isDirectory() && d.exists()) {
                    backs = d.list();
                }
                
                // loadedVer records what gets added so that isMatchMap can pair patches with it.
                // installedMapCodes gets one slot per name plus the count slot, which is enough
                // because at most one code is written per name.
                List<String> loadedVer = new ArrayList<String>();
                // 第0项为已安装数量，其后为各区域编码
                installedMapCodes = new int[all.size() + 1];
                
                int count = 0;
                for(String filename : all) {
                    if(!bExist && (filename.contains("n_"))) {
                        continue;
                    }
                    
                    // With patch filtering off, every remaining name loads; with it on, a name
                    // loads only if isMatchPatch accepts it.
                    if(!usePatch || isMatchPatch(filename, patches)) {
                        int ret = osexapi.addPack(path + filename);
                        CldLog.logInfoNoTag("addPack: " + path + filename + ", ret: " + ret);
                        ++count;
                        loadedVer.add(filename);
                        
                        if(filename.contains("m_")) {
                            // Example: nvdd_p-1m_33010M22T0D010R0.ndz splits on _ into nvdd, p-1m
                            // and the rest. Stripping p and m from p-1m leaves -1, which is parsed
                            // and stored after the pre-incremented count.
                            String[] base = filename.split("_");
                            base[1] = base[1].replace("p", "");
                            base[1] = base[1].replace("m", "");
                            int spCode = AuthUtil.parseIntOrDefault(base[1]);
                            installedMapCodes[++installedMapCodes[0]] = spCode;
                        }
                    }

                    // The nvdd_00 cleanup below runs for every name that was not skipped, whether
                    // or not that name was loaded.
                    if (backs == null) {
                        continue;
                    }

                    // A single backup file is deleted outright. With more files, an item is
                    // deleted when the current name contains its first 9 characters (for items
                    // containing 85) or its first 8 characters (for other items), except items
                    // starting with nvdd_p-1m.
                    if (1 == backs.length) {
                        CldFile.delete(path + "nvdd_00/" + backs[0]);
                    }
                    else {
                        for (String item : backs) {
                            if (item.contains("85")) {
                                if (filename.contains(item.subSequence(0, 9))) {
                                    if (!item.startsWith("nvdd_p-1m")) {
                                        CldFile.delete(path + "nvdd_00/" + item);
                                    }
                                }
                            }
                            else {
                                if (filename.contains(item.subSequence(0, 8))) {
                                    if (!item.startsWith("nvdd_p-1m")) {
                                        CldFile.delete(path + "nvdd_00/" + item);
                                    }
                                }
                            }
                        }
                    }
                }
                
                // Patches are added after all map packs, and only for maps that were actually
                // loaded.
                if(usePatch) {
                    for(String patch : patches) {
                        if(isMatchMap(patch, loadedVer)) {
                            int ret = osexapi.addPack(path + patch);
                            CldLog.logInfoNoTag("addPack: " + path + patch + ", ret: " + ret);
                        }
                    }
                }
                
                // removeBackup runs after loading, so the packs that backup moved into nvdd_00
                // earlier in this call are deleted once the new version is in.
                removeBackup(path);
                CldMapMgrUtil.setDistrictFileExist(true);
                CldMapMgrUtil.setUsePartMapData(true);
            }
        }

        String symbolfile = path + "symbol.ndz";
        // A pending symbol.ndz_new replaces symbol.ndz before that pack is added; the symbol and
        // typecode packs are both optional.
        CldFile.rename(path + "/symbol.ndz_new", symbolfile);
        if (CldFile.isExist(symbolfile)) {
            CldLog.logInfoNoTag("addPack: " + symbolfile);
            osexapi.addPack(symbolfile);
        }

        String typecodefile = path + "typecode.ndz";
        if (CldFile.isExist(typecodefile)) {
            CldLog.logInfoNoTag("addPack: " + typecodefile);
            osexapi.addPack(typecodefile);
        }
        
        String dynpack = path + "dynmap.ndz";
        // dynmap.ndz is added without an existence check, and its addPack result is the only value
        // loadData returns.
        int nRet = osexapi.addPack(dynpack);
        CldLog.logInfoNoTag("addPack: " + dynpack);
        
        return nRet;
    }

    /**
     * Adds every nvdd_p pack found in nvdd_00 to the engine; if that directory is missing, the
     * listing is empty and nothing is added.
     */
    protected static void loadOldMap(String path, HPSysEnv hpSysEnv) {
        HPOSEXAPI osexapi = hpSysEnv.getOSEXAPI();
        String dirName = path + "nvdd_00";
        List<String> list = getNdzFileList(dirName, "nvdd_p");
            
        for (String filename : list) {
            osexapi.addPack(dirName + "/" + filename);
        }
    }
    
    private static void removeBackup(String path) {
        
        String dirName = path + "nvdd_00";
        File directory = new File(dirName);
        if(directory.isDirectory() && directory.exists()) {
            List<String> list = getNdzFileList(dirName, "nvdd_p");
            for (String filename : list) {
                CldFile.delete(dirName + "/" + filename);
            }
            
            // Only nvdd_p .ndz files are deleted first, and java.io.File.delete removes a
            // directory only when it is empty, so any other file keeps nvdd_00 in place.
            directory.delete();
        }
    }

    /**
     * 保存新的地图版本信息
     * @param mapVer 新的地图版本
     */
    public static void saveMapVer2File(String mapVer) {
        // Only a 16-character version is written, and the existing mapver.cld is deleted before
        // the new text is written.
        if (TextUtils.isEmpty(mapVer) || mapVer.length() != 16) {
            return;
        }

        String mapVerName = CldNvBaseEnv.getAppPath() + "/" + "mapver.cld";
        CldFile.delete(mapVerName);
        CldLog.writeText(mapVerName, mapVer, false);
    }

    public static void updateMapInfo(Object info) {
        if (info == null) {
            return;
        }
        if (info instanceof HPOSALDefine.HPManifestInfo) {
            // Manifest data overwrites all five fields unconditionally, including empty values.
            HPOSALDefine.HPManifestInfo vInfo = (HPOSALDefine.HPManifestInfo) info;
            mapVerInfo.version = vInfo.strMapVersion2;
            mapVerInfo.isbn = vInfo.strISBN;
            mapVerInfo.check = vInfo.strCheckVersion;
            mapVerInfo.product = vInfo.strProduction;
            mapVerInfo.publish = vInfo.strPublish;
        } else if(info instanceof CldSapKCommonParm.CldVersionInfo) {
            // Online version data is ignored once offline district data has been loaded;
            // otherwise, only non-empty values replace the stored ones.
            if(CldMapMgrUtil.isDistrictFileExist()) {
                return;
            }
            
            CldSapKCommonParm.CldVersionInfo vInfo = (CldSapKCommonParm.CldVersionInfo)info;
            String value = vInfo.getOnlinever();
            if(!TextUtils.isEmpty(value)) {
                mapVerInfo.version = value;
            }
            
            value = vInfo.getIsbn();
            if(!TextUtils.isEmpty(value)) {
                mapVerInfo.isbn = value;
            }
            
            value = vInfo.getCheck();
            if(!TextUtils.isEmpty(value)) {
                mapVerInfo.check = value;
            }
            
            value = vInfo.getProduct();
            if(!TextUtils.isEmpty(value)) {
                mapVerInfo.product = value;
            }
            
            value = vInfo.getPublish();
            if(!TextUtils.isEmpty(value)) {
                mapVerInfo.publish = value;
            }
        }
    }
}
