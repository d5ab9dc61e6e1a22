/*
 * Reports device free memory and a process's private dirty memory through a shared static
 * ActivityManager. init must run first with a non-null Context, because until then mAm stays null
 * and every query returns 0. getCurrentProcessUsedMemory passes the app's package name, used as a
 * process name, to getProcessUsedMemory and reuses that result for one second.
 */
package com.belbetra.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.belbetra.utils.CldPackage;

import java.util.List;

/**
 * 设备运行时信息处理类
 */
public class CldRuntime {

    public static ActivityManager mAm = null;
    /**
     * Reused across calls, so getAvailableMemory allocates it once and refills it on each call.
     */
    private static ActivityManager.MemoryInfo memoryInfo = null;

    // 提供一个缓存，避免频繁读取内存
    private static long lastMemoryCheckTime = 0;
    /**
     * Last result of getProcessUsedMemory, returned unchanged until more than 1000 ms have passed
     * since lastMemoryCheckTime.
     */
    private static int cachedProcessMemory = 0;

    /**
     * 获取设备当前可用内存(单位KB)
     * 
     * @return
     */
    public static int getAvailableMemory() {
        int mem = 0;
        if (null != mAm) {
            if (null == memoryInfo) {
                memoryInfo = new ActivityManager.MemoryInfo();
            }
            mAm.getMemoryInfo(memoryInfo);
            // availMem is in bytes and dividing by 1024 gives KB, e.g. 2147483648 bytes becomes
            // 2097152.
            mem = (int) (memoryInfo.availMem / 1024);
        }
        return mem;
    }

    /**
     * 获取当前程序所占内存
     * 
     * @return
     */
    public static int getCurrentProcessUsedMemory() {
        // 为了防止频繁读取内存，这里使用了一个缓存
        long currentTime = System.currentTimeMillis();
        // The comparison is strictly greater than 1000 ms, and the first call always refreshes
        // because lastMemoryCheckTime starts at 0.
        if (currentTime - lastMemoryCheckTime > 1000) {
            // 超过1s，更新数据
            lastMemoryCheckTime = currentTime;
            cachedProcessMemory = getProcessUsedMemory(CldPackage.getPackageName());
        }

        return cachedProcessMemory;
    }

    /**
     * 获取指定进程所占内存
     * 
     * @param processName
     * @return
     */
    public static int getProcessUsedMemory(String processName) {
        int curMem = 0;
        if (null != mAm) {
            List<ActivityManager.RunningAppProcessInfo> pids = mAm.getRunningAppProcesses();
            if (null != pids) {

                int procCount = pids.size();
                // Single-element array for getProcessMemoryInfo; if no running process matches,
                // the slot keeps its default 0 and that value is what gets queried.
                int[] curPids = new int[1];

                ActivityManager.RunningAppProcessInfo procInfo;
                for (int i = 0; i < procCount; i++) {
                    procInfo =  pids.get(i);

                    if (processName.equals(procInfo.processName)) {
                        curPids[0] = procInfo.pid;
                        break;
                    }
                }

                Debug.MemoryInfo[] memInfo = mAm.getProcessMemoryInfo(curPids);
                // getTotalPrivateDirty is in KB, the same unit getAvailableMemory returns.
                curMem = memInfo[0].getTotalPrivateDirty();
            }
        }
        return curMem;
    }

    /**
     * 初始化
     * 
     * @param context 上下文
     */
    public static void init(Context context) {
        if (null != context) {
            mAm = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
        }
    }

}
