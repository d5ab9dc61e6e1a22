package com.belbetra.device;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage helpers: the storage card roots, the card that holds a given data folder, and the
 * identity of the memory card.
 */
public class CldPhoneStorage {
    private static CldPhoneStorage instance = null;

    /**
     * Identity of the memory card: i is its CID.
     */
    public static class MMCInfo {
        public String i;
    }

    private CldPhoneStorage() {
    }

    public static synchronized CldPhoneStorage getInstance() {
        if (instance == null) {
            instance = new CldPhoneStorage();
        }
        return instance;
    }

    /**
     * Reads the memory card CID; null when it cannot be read.
     */
    public MMCInfo getMMCInfo() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/block/mmcblk0/device/cid"));
            String cid = reader.readLine();
            reader.close();
            if (cid != null && cid.trim().length() > 0) {
                MMCInfo info = new MMCInfo();
                info.i = cid.trim();
                return info;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The storage card roots; the built-in (primary) one comes first.
     */
    public List<String> getStorageCardPaths() {
        List<String> paths = new ArrayList<String>();
        paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        return paths;
    }

    /**
     * Returns card/dirName for the first storage card whose dirName folder holds markerFile, or
     * null when none does.
     */
    public String getDesignationPath(String dirName, String markerFile) {
        for (String card : getStorageCardPaths()) {
            File dir = new File(card, dirName);
            if (new File(dir, markerFile).exists()) {
                return dir.getAbsolutePath();
            }
        }
        return null;
    }
}
