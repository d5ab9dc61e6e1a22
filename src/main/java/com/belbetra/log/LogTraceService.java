/*
 * Captures the app's logcat output into the crash trace file. One thread keeps looking up the pid
 * of the package's process and stops the service once the process is gone. Another clears logcat,
 * runs a logcat command for the process, keeps crash-dump lines and the lines of the target pid
 * that match no filter keyword, and flushes them through a 2048-byte buffer with CldLog.writeFile.
 * Both threads and onDestroy share stopped and logcatProcess; destroying the process ends the
 * blocking read.
 */
package com.belbetra.log;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

public class LogTraceService extends Service {
	private byte[] logBuffer = null;
	private int bufferLength = 0;
	/**
	 * 0 means not found; the trace thread then drops every line except I/DEBUG crash lines.
	 */
	private int targetPid = 0;
	private volatile boolean stopped = false;
	private String traceFile = null;
	private String processName = null;
	private volatile Process logcatProcess = null;
	/**
	 * Lines containing any of these are dropped unless they are I/DEBUG lines; "I/", " D/" and "
	 * V/" drop the info, debug and verbose levels.
	 */
	private static final String[] filterKeywords = {
		"dalvikvm",
		"W/linker",
		"W/KeyCharacterMap",
		"W/SignalStrength",
		"I/",
		" D/",
		" V/",
		"E/asdasd",                                                                    
		"nativeGetEnabledTags",//主要过滤掉java.io.FileDescriptor异常
		"MobclickAgent",
		"NafRequest",
		"GbaRequest",
		"rto value",
		"W/MediaPlayer",
		"sendUserActionEvent",
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Returns the pid of the running process whose name equals strProcessName exactly, or 0 when
	 * none matches or the list is unavailable.
	 */
	private int findPid(String strProcessName) {
		ActivityManager actMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		if (actMgr != null) {
			List<RunningAppProcessInfo> runProc = actMgr
					.getRunningAppProcesses();
			if (runProc != null) {
				Iterator<RunningAppProcessInfo> it = runProc.iterator();
				if (it != null) {
					while (it.hasNext()) {
						RunningAppProcessInfo ps = it.next();
						if (ps.processName.equals(strProcessName)) {
							return ps.pid;
						}
					}
				}
			}
		}

		return 0;
	}

	@Override
	public void onCreate() {
		processName = getPackageName();
		traceFile = CldCrashHandler.getTraceLogFile();
		logBuffer = new byte[2048];
		this.checkThread.start();
		this.traceThread.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		this.stopped = true;
		Process proc = this.logcatProcess;
		if (proc != null) {
			proc.destroy();
			this.logcatProcess = null;
		}
	}

	/**
	 * Reads the text between the first '(' and the first ')', e.g. "E/Tag( 1234): msg" gives 1234,
	 * and returns 0 when the brackets are missing or out of order. Text that is not a number
	 * throws, which ends the current logcat session.
	 */
	private int parsePid(String line) {
		int index1 = line.indexOf('(');
		if (index1 != -1) {
			int index2 = line.indexOf(')');
			if (index2 != -1 && index1 < index2) {
				String pid = line.substring(index1 + 1, index2);
				if (pid != null) {
					return Integer.valueOf(pid.trim());
				}
			}
		}

		return 0;
	}
	
	private boolean isDebugLine(String line){
		return -1 != line.indexOf("I/DEBUG");
	}

	/**
	 * True when the line contains a built-in or configured keyword; the trace loop drops such
	 * lines.
	 */
	private boolean shouldKeep(String line) {
		for (int i = 0; i < filterKeywords.length; ++i) {
			String keyword = filterKeywords[i];
			if (-1 != line.indexOf(keyword)) {
				return true;
			}
		}

		String[] filters = CldCrashHandler.getLogFilter();
		if (filters != null) {
			for (int i = 0; i < filters.length; ++i) {
				String selectKey = filters[i];
				if (-1 != line.indexOf(selectKey)) {
					return true;
				}
			}
		}

		return false;
	}

	private Thread checkThread = new Thread() {
		@Override
		public void run() {
			try {
				// Polls every 5 s. After one miss it waits 10 s and checks again; a second miss
				// stops both threads, kills logcat and stops the service.
				while (!stopped) {
					targetPid = findPid(processName);
					if (targetPid == 0) {
						//没有找到该进程
						Thread.sleep(10000);
						targetPid = findPid(processName);
						if (targetPid == 0) {
							stopped = true;
							
							Process proc = logcatProcess;
							if (proc != null) {
								proc.destroy();
								logcatProcess = null;
							}
							stopSelf();
						}
					} else {
						Thread.sleep(5000);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private Thread traceThread = new Thread(new Runnable() {
		@Override
		public void run() {
			// The header has no time prefix and is written once per service start, not once per
			// logcat session.
			String outFile = traceFile;
			String header = CldLog.buildHeader("trace");
			byte[] content = header.getBytes();
			CldLog.writeFile(outFile, content, content.length, false);

			while (!stopped) {
				Process proc = null;
				try {
					String clear[] = { "logcat", "-c" };
					// Clearing first keeps lines already in the log buffer out of the new session.
					Process clearProc = Runtime.getRuntime().exec(clear);
					clearProc.waitFor();
					clearProc.destroy();
					String command[] = { "logcat", "-v", "time", "process",
							processName, "&" };
					proc = Runtime.getRuntime().exec(command);
					logcatProcess = proc;

					BufferedReader br = new BufferedReader(
							new InputStreamReader(
									proc.getInputStream()));
					long lastSave = System.currentTimeMillis();

					String line;
					while (!stopped) {
						line = br.readLine();
						// readLine returns null at end of stream, so after 1 s the session ends
						// and the outer loop starts a new one instead of spinning.
						if (line == null) {
							Thread.sleep(1000);
							break;
						}

						line += "\r\n";

						// Pending bytes are flushed only when a new line arrives more than 2 s
						// after the last flush; if the write fails, the bytes stay for the next
						// try.
						if (bufferLength > 0) {
							long now = System.currentTimeMillis();
							if (now - lastSave > 2000) {
								lastSave = now;
								CldLog.printVerbose("try save log length: "
										+ bufferLength);
								if (CldLog.writeFile(outFile, logBuffer,
										bufferLength, false)) {
									bufferLength = 0;
								}
							}
						}

						// Keep crash dumps, and unfiltered lines of the traced process
						if (isDebugLine(line)
								|| !(shouldKeep(line)
										|| targetPid == 0
										|| targetPid != parsePid(line))) {
							byte[] arr = line.getBytes();
							// Overflow example: with 1900 bytes pending, a 300-byte line gives
							// n=148 and a full 2048-byte write, and the remaining 152 bytes move
							// to the start of the buffer. A remainder of 2048 bytes or more is
							// written straight to the file.
							if (bufferLength + arr.length < 2048) {
								System.arraycopy(arr, 0, logBuffer,
										bufferLength, arr.length);
								bufferLength += arr.length;
								CldLog.printVerbose("try copy length: "
										+ bufferLength);
							} else {
								int n = 2048 - bufferLength;
								System.arraycopy(arr, 0, logBuffer,
										bufferLength, n);
								bufferLength += n;
								CldLog.printVerbose("try save log length: "
										+ bufferLength);
								if (CldLog.writeFile(outFile, logBuffer,
										bufferLength, false)) {
									int rest = arr.length - n;
									if (rest >= 2048) {
										byte[] tail = new byte[rest];
										System.arraycopy(arr, n, tail, 0, rest);
										CldLog.writeFile(outFile, tail, rest, false);
										bufferLength = 0;
									} else if (rest > 0) {
										bufferLength = 0;
										System.arraycopy(arr,
												n, logBuffer,
												bufferLength, rest);
										bufferLength = rest;
									} else {
										bufferLength = 0;
									}
								} else {
									// A failed write ends this session; the full buffer stays
									// pending and is written again after the loop.
									proc.destroy();
									logcatProcess = null;
									break;
								}
							}
						}
					}

					CldLog.printVerbose("save log length: "
							+ bufferLength);
					if (CldLog.writeFile(outFile, logBuffer, bufferLength, false)) {
						bufferLength = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
					
					CldLog.printVerbose("trace log file error");
				}
				if (proc != null) {
					proc.destroy();
				}
				
				CldLog.printVerbose("trace log file restart");
			}
		}
	});
}
