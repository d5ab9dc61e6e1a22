/*
 * Static logging helper. Each level method tags the message with the caller's simple class name,
 * appends the caller's method, file and line, and sends it to logcat. Depending on static flags,
 * it also appends the message to a size-rotated text file through writeFile. verbose gates logcat
 * output, debug adds file output for debug messages, and saveToFile adds it for info, warn and
 * error. LogTraceService also calls writeFile directly for its trace file.
 */
package com.belbetra.log;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.belbetra.utils.CldPackage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CldLog {
	private static boolean verbose = true;
	private static boolean debug = true;
	private static boolean saveToFile = false;
	/**
	 * 200 KB; a file larger than this is rotated before the next write.
	 */
	private static long maxFileSize = 200L * 1024;
	/**
	 * Backup names use the suffixes 0 to maxFileCount - 1.
	 */
	private static long maxFileCount = 10L;
	private static String logFile = "/sdcard/cldlog.txt";

	/**
	 * An empty path, or one containing "null", falls back to cldlog.txt in external storage.
	 */
	public static void setLogFile(String logfile) {
		if (!TextUtils.isEmpty(logfile) && !logfile.contains("null")) {
			logFile = logfile;
		} else {
			logFile = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/cldlog.txt";
		}
	}
	
	public static void setVerbose(boolean enable) {
		verbose = enable;
	}

	public static void setDebug(boolean enable) {
		debug = enable;
	}

	public static boolean isEnabled() {
		return verbose || debug || saveToFile;
	}

	public static void setSaveToFile(boolean enable) {
		saveToFile = enable;
	}
	
	/**
	 * An empty info becomes "log". The banner lists package, version name and code, a timestamp,
	 * device, model and OS release, with each line ending in CRLF.
	 */
	public static String buildHeader(String info) {
		String header = null;
		if (TextUtils.isEmpty(info)) {
			info = "log";
		}
		String pkgName = CldPackage.getPackageName();
		String version = CldPackage.getAppVersion();
		int versioncode = CldPackage.getAppVersionCode();

		if (TextUtils.isEmpty(header)) {
			header = "\r\n" + info + " info for " + pkgName + " V" + version
					+ "(" + versioncode + ")\r\n";
			header += "=========================================\r\n";
			header += "time: " + timestamp() + "\r\n";
			header += "device: " + Build.DEVICE + "\r\n";
			header += "model: " + Build.MODEL + "\r\n";
			header += "build: " + Build.VERSION.RELEASE + "\r\n";
			header += "=========================================\r\n";
		}

		return header;
	}

	/**
	 * Appends length bytes of content, rotating the file first if needed. Returns true only when
	 * the write completed, and false for a length below 1 or any exception.
	 */
	public static boolean writeFile(String logfile, byte[] content, int length,
			boolean allowLevel) {
		boolean ret = false;
		if (length < 1) {
			return ret;
		}

		// Locks on the String object, so only writers passing the same instance are serialized.
		synchronized (logfile) {
			try {
				File file = new File(logfile);
				if (!file.exists()) {
					file.createNewFile();
				} else if (file.length() > maxFileSize) {
					File lastfile = new File(logfile + (maxFileCount - 1));
					if (lastfile.exists()) {
						for (int i = 1; i < maxFileCount; ++i) {
							File tmp = new File(logfile + i);
							if (tmp.exists()) {
								tmp.renameTo(new File(logfile + (i - 1)));
							}
						}
						file.renameTo(lastfile);
					} else {
						for (int i = 0; i < maxFileCount; ++i) {
							File tmp = new File(logfile + i);
							if (!tmp.exists()) {
								file.renameTo(tmp);
								break;
							}
						}
					}

					file.createNewFile();
				}

				FileOutputStream fos = new FileOutputStream(file, true);
				try {
					// allowLevel adds a month-day time prefix such as "03-07 14:05:09 ".
					if (allowLevel) {
						Calendar cal = new GregorianCalendar();
						String timeinfo = String.format("%02d-%02d %02d:%02d:%02d ",
								cal.get(Calendar.MONTH) + 1,
								cal.get(Calendar.DAY_OF_MONTH),
								cal.get(Calendar.HOUR_OF_DAY),
								cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
						fos.write(timeinfo.getBytes());
					}

					fos.write(content, 0, length);
					// Adds CRLF unless the content already ends in a newline byte.
					if (content[length - 1] != '\n') {
						fos.write("\r\n".getBytes());
					}
				} finally {
					fos.close();
				}
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	private static String timestamp() {
		Calendar cal = new GregorianCalendar();
		String ret = String.format(
				"%04d-%02d-%02d %02d:%02d:%02d ",
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
				cal.get(Calendar.SECOND));

		return ret;
	}

	/**
	 * The frame is taken at a fixed depth 5, so the result depends on the exact call chain: each
	 * public method calls callerTag or callerLocation directly, and they call this.
	 */
	protected static StackTraceElement callerElement() {
		StackTraceElement el = Thread.currentThread().getStackTrace()[5];
		return el;
	}

	/**
	 * An empty tag becomes the caller's simple class name, e.g. "com.example.Foo" gives "Foo"; a
	 * non-empty tag is returned unchanged.
	 */
	protected static String callerTag(String tag) {
		StackTraceElement elem = callerElement();
		String cls = elem.getClassName();
		int start = cls.lastIndexOf(".");
		String simple = cls.substring(start + 1);
		if (TextUtils.isEmpty(tag)) {
			tag = simple;
		}
		
		return tag;
	}

	/**
	 * Writes to System.out rather than android.util.Log, and never to the file.
	 */
	public static void printVerbose(String msg) {
		if (verbose) {
			msg += callerLocation();

			System.out.println(msg);
		}
	}

	public static void logVerboseNoTag(String msg) {
		if (verbose) {
			String tag = callerTag("");
			msg += callerLocation();

			Log.d(tag, msg);
		}
	}

	/**
	 * The only method gated by debug: it logs to logcat when verbose or debug is set, and to the
	 * file only when debug is set.
	 */
	public static void logDebugNoTag(String msg) {
		if (verbose || debug) {
			String tag = callerTag("");
			msg += callerLocation();

			Log.d(tag, msg);

			if (debug) {
				byte[] content = ("["+tag+"]"+msg).getBytes();
				writeFile(logFile, content, content.length, true);
			}
		}
	}

	/**
	 * Logcat only, and only when verbose is set.
	 */
	public static void logDebugWithTag(String tag, String msg) {
		if (verbose) {

			msg += callerLocation();

			Log.d(callerTag(tag), msg);
		}
	}

	public static void logInfoNoTag(String msg) {
		if (verbose || saveToFile) {
			String tag = callerTag("");
			msg += callerLocation();

			Log.i(tag, msg);
			
			if (saveToFile) {
			byte[] content = ("["+tag+"]"+msg).getBytes();
	        	writeFile(logFile, content, content.length, true);
			}
		}
	}

	public static void logInfo(String tag, String msg) {
		if (verbose||saveToFile) {
			tag = callerTag(tag);
			msg += callerLocation();

			Log.i(tag, msg);
			
			if (saveToFile) {
			byte[] content = ("["+tag+"]"+msg).getBytes();
	        	writeFile(logFile, content, content.length, true);
			}
		}
	}

	public static void logWarnNoTag(String msg) {
		if (verbose || saveToFile) {
			String tag = callerTag("");
			msg += callerLocation();

			Log.w(tag, msg);
			
			if (saveToFile) {
			byte[] content = ("["+tag+"]"+msg).getBytes();
	        	writeFile(logFile, content, content.length, true);
			}
		}
	}

	public static void logWarn(String tag, String msg) {
		if (verbose || saveToFile) {
			tag = callerTag(tag);
			msg += callerLocation();

			Log.w(tag, msg);
			
			if (saveToFile) {
			byte[] content = ("["+tag+"]"+msg).getBytes();
	        	writeFile(logFile, content, content.length, true);
			}
		}
	}

	public static void logErrorNoTag(String msg) {
		if (verbose || saveToFile) {
			String tag = callerTag("");
			msg += callerLocation();

			Log.e(tag, msg);
			
			if (saveToFile) {
			byte[] content = ("["+tag+"]"+msg).getBytes();
	        	writeFile(logFile, content, content.length, true);
			}
		}
	}

	public static void logError(String tag, String msg) {
		if (verbose || saveToFile) {
			tag = callerTag(tag);
			msg += callerLocation();

			Log.e(tag, msg);
			
			if (saveToFile) {
			byte[] content = ("["+tag+"]"+msg).getBytes();
	        	writeFile(logFile, content, content.length, true);
			}
		}
	}
	
	public static void writeFileText(String logfile, String msg) {
		byte[] content = msg.getBytes();
		writeFile(logfile, content, content.length, true);
    }

	public static void writeText(String logfile, String msg,
			boolean allowLevel) {
		byte[] content = msg.getBytes();
		writeFile(logfile, content, content.length, allowLevel);
	}

	protected static String callerLocation() {
		StackTraceElement sf = callerElement();
		String loc = String.format(" @%s:%s(%d)", sf.getMethodName(),
				sf.getFileName(), sf.getLineNumber());
		return loc;
	}
}
