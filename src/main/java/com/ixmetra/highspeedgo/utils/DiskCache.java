/*
 * Keeps string values as files in a cache directory, one file per key hash, with an optional
 * expiry header and limits on total bytes and file count. getInstance keeps one object per
 * directory and process id. putString takes the old file out of the counters, writes, then admits
 * the file through CacheStore, which evicts least recently accessed files to fit.
 * putStringWithExpiry prefixes write time and lifetime via ExpiryCodec; getString strips that
 * header, or deletes the entry once expired.
 */
package com.ixmetra.highspeedgo.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {

	private CacheStore store;
	private static Map<String, DiskCache> instances = new HashMap<String, DiskCache>();

	private DiskCache(File cacheDir, long sizeLimit, int fileLimit) {
		if (!cacheDir.exists() && !cacheDir.mkdirs())
			throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
		store = new CacheStore(cacheDir, sizeLimit, fileLimit);
	}

	public static DiskCache getInstance(Context context) {
		return getInstance(context,"InvokerCache");
	}

	/**
	 * 每个缓存目录在每个进程中各有一个实例
	 */
	public static DiskCache getInstance(Context context,String cacheDir) {
		File cache = new File(context.getCacheDir(), cacheDir);
		System.out.println("huanchupd-------"+context.getCacheDir());
		// 50,000,000 bytes in total and no practical file-count limit.
		return getInstance(cache, 50 * 1000 * 1000, Integer.MAX_VALUE);
	}

	public static DiskCache getInstance(File cacheDir, long sizeLimit, int fileLimit) {

		// Concatenating a File uses its path, so this key matches the getAbsolutePath key stored
		// below.
		DiskCache instance = instances.get(cacheDir.getAbsoluteFile() + pidSuffix());
		if (null == instance) {
			instance = new DiskCache(cacheDir, sizeLimit, fileLimit);
			instances.put(cacheDir.getAbsolutePath() + pidSuffix(), instance);
		}
		return instance;
	}


	/**
	 * 按进程区分实例的后缀
	 */
	private static String pidSuffix() {
		int pid = android.os.Process.myPid();
		return "_" + pid;
	}

	public String getString(String key) {
		File file = store.touchEntry(key);

		BufferedReader reader = null;
		String result = null;
		if (file.exists()) {
			try {
				reader = new BufferedReader(new FileReader(file));
				String str = "";
				char[] buffer = new char[1024];
				int count;
				// Characters are read as stored, so line breaks written by putString are returned.
				while ((count = reader.read(buffer)) != -1) {
					str += new String(buffer, 0, count);
				}

				// Only values written with a header can expire; the reader is closed before
				// removeKey deletes the file.
				if (ExpiryCodec.isStringExpired(str)) {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					this.removeKey(key);
					return null;
				}
				// Values without a valid header come back unchanged.
				result = ExpiryCodec.stripHeader(str);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	public void putString(String key, String value) {
		// Keys with equal hashCode share one file, so a later write replaces the other key's
		// value.
		File file = store.fileFor(key);
		// Takes the previous file's size and count out of the totals before overwriting, so
		// admitFile adds the new size without counting twice.
		store.releaseFile(file);

		BufferedWriter writer = null;
		boolean written = false;
		try {
			try {
				writer = new BufferedWriter(new FileWriter(file), 1024);
				writer.write(value);
				written = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			if (writer != null) {
				try {
					writer.flush();
					writer.close();
				} catch (IOException e) {
					written = false;
					e.printStackTrace();
				}
			}
			// This runs in finally; a file whose write failed is deleted instead of admitted.
			if (written)
				store.admitFile(file);
			else
				file.delete();
		}
	}

	public void putStringWithExpiry(String key, String value, int expireSeconds) {
		putString(key, ExpiryCodec.wrapWithHeader(expireSeconds, value));
	}

	public boolean removeKey(String key) {
		return store.removeEntry(key);
	}


	private static class ExpiryCodec {

		private static int indexOfChar(byte[] array, char ch) {
			for (int i = 0; i < array.length; i++) {
				if (array[i] == ch)
					return i;
			}
			return -1;
		}

		/**
		 * Pads the millisecond clock to 13 digits so the dash always sits at index 13; e.g. a
		 * clock of 123 with 60 seconds gives 0000000000123-60 and a space.
		 */
		private static String buildTimePrefix(int expirySeconds) {
			int totalLength = 13;
			String timestamp = System.currentTimeMillis() + "";
			while (timestamp.length() < totalLength) {
				timestamp = "0" + timestamp;
			}
			return timestamp + "-" + expirySeconds + " ";
		}

		/**
		 * Without a header nothing expires. Example: written at 1000 ms with 60 seconds, the entry
		 * expires once the clock passes 61000 ms.
		 */
		private static boolean isExpired(byte[] data) {
			String[] parts = splitHeader(data);
			if (null == parts || parts.length != 2)
				return false;

			String timestampStr = parts[0];
			while (timestampStr.startsWith("0")) {
				timestampStr = timestampStr.substring(1, timestampStr.length());
			}
			long timestamp = Long.valueOf(timestampStr);
			long expiryMillis = Long.valueOf(parts[1]);

			long currentTimeMillis = System.currentTimeMillis();
			if (currentTimeMillis > timestamp + expiryMillis * 1000) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * When toIndex runs past the array end, the missing tail stays as zero bytes.
		 */
		private static byte[] copyRange(byte[] array, int fromIndex, int toIndex) {
			int length = toIndex - fromIndex;
			if (length < 0)
				throw new IllegalArgumentException(fromIndex + " > " + toIndex);
			byte[] result = new byte[length];
			System.arraycopy(array, fromIndex, result, 0, Math.min(array.length - fromIndex, length));
			return result;
		}

		private static String wrapWithHeader(int expirySeconds, String s) {
			return buildTimePrefix(expirySeconds) + s;
		}

		/**
		 * A header needs more than 15 bytes, a dash at index 13, its first space after index 14 so
		 * the lifetime has a digit, and only digits before that space apart from the dash.
		 */
		private static boolean hasHeader(byte[] array) {
			if (null == array || array.length <= 15)
				return false;

			if ((array[13] != '-')
					|| (indexOfChar(array, ' ') <= 14))
				return false;
			for (int i = indexOfChar(array, ' ') - 1; i >= 0; i--) {
				if (i != 13 && (array[i] < '0' || array[i] > '9'))
					return false;
			}

			return true;
		}

		private static boolean isStringExpired(String s) {
			return isExpired(s.getBytes());
		}

		private static String[] splitHeader(byte[] data) {
			String[] result = null;
			if (hasHeader(data)) {
				result = new String[2];
				/**
				 * 分割时间戳和过期时间
				 */
				result[0] = new String(copyRange(data, 0, 13));
				result[1] = new String(copyRange(data, 14, indexOfChar(data, ' ')));
			}
			return result;
		}

		private static String stripHeader(String s) {
			// Header checks use bytes but the cut uses char indices; they agree because the header
			// is ASCII and ends at the first space.
			return (null == s || !hasHeader(s.getBytes())) ? s : s.substring(s.indexOf(' ') + 1, s.length());
		}
	}


	/**
	 * 按文件数和总大小限制缓存，超限时剔除最久未访问的文件
	 */
	public class CacheStore {

		protected File directory;

		private final long maxSize;

		private final AtomicLong totalSize;

		private final int maxCount;

		private final AtomicInteger fileCount;

		/**
		 * Last access time per file, used to choose eviction victims; iterating it must hold the
		 * map's lock, as evictOldest does.
		 */
		private final Map<File, Long> accessTimes = Collections.synchronizedMap(new HashMap<File, Long>());

		private CacheStore(File directory, long maxSize, int maxCount) {
			this.directory = directory;
			this.maxSize = maxSize;
			this.maxCount = maxCount;

			totalSize = new AtomicLong();
			fileCount = new AtomicInteger();
			// Scanning runs on its own thread, so the counters read zero until it finishes. Its
			// totals are added to any admissions made meanwhile.
			scanDirectory();
		}


		/**
		 * 获取文件并更新最后访问时间
		 */
		private File touchEntry(String key) {
			File file = fileFor(key);
			Long now = System.currentTimeMillis();
			/**
			 * 更新文件最后访问时间
			 */
			file.setLastModified(now);
			if (file.exists())
				accessTimes.put(file, now);
			return file;
		}

		private void scanDirectory() {
			new Thread(new Runnable() {
				public void run() {
					int totalSizeInt = 0;
					int fileCountInt = 0;
					File[] files = directory.listFiles();
					if (null != files) {
						for (File file : files) {
							long fileSize = fileSize(file);
							totalSizeInt += fileSize;
							fileCountInt++;
							// Modification time stands in for last access, matching what
							// touchEntry and admitFile set.
							accessTimes.put(file, file.lastModified());
						}
						totalSize.addAndGet(totalSizeInt);
						fileCount.addAndGet(fileCountInt);
					}
				}
			}).start();
		}

		private void admitFile(File file) {
			// 文件数超限时剔除最久未访问的文件
			while (fileCount.get() + 1 > maxCount) {
				long size = evictOldest();
				totalSize.addAndGet(-size);
				fileCount.addAndGet(-1);
			}
			fileCount.addAndGet(1);

			long sizeFile = fileSize(file);
			long sizeFilesTotal = totalSize.get();

			// 达到了缓存上限，剔除最老的文件，直到放下新文件
			while (sizeFilesTotal + sizeFile > maxSize) {
				long size = evictOldest();
				sizeFilesTotal = totalSize.addAndGet(-size);
			}
			totalSize.addAndGet(sizeFile);

			Long now = System.currentTimeMillis();
			file.setLastModified(now);
			accessTimes.put(file, now);
		}

		/**
		 * 最近最久未使用的文件被剔除
		 */
		private long evictOldest() {
			if (accessTimes.isEmpty())
				return 0;
			File youngest = null;
			Long minAccessTime = null;
			Set<Map.Entry<File, Long>> entrys = accessTimes.entrySet();
			synchronized (accessTimes) {
				for (Map.Entry<File, Long> e : entrys) {
					if (null == youngest) {
						youngest = e.getKey();
						minAccessTime = e.getValue();
					} else {
						Long accessTime = e.getValue();
						if (accessTime < minAccessTime) {
							youngest = e.getKey();
							minAccessTime = accessTime;
						}
					}
				}
			}
			long size = fileSize(youngest);
			// 删除后移出访问记录，删除失败也移出，否则每次都选中它
			youngest.delete();
			accessTimes.remove(youngest);
			return size;
		}

		private long fileSize(File file) {
			return file.length();
		}

		private void releaseFile(File file) {
			if (file.exists()) {
				totalSize.addAndGet(-fileSize(file));
				fileCount.addAndGet(-1);
			}
			accessTimes.remove(file);
		}

		/**
		 * Example: key "a" has hashCode 97 and maps to file 97; negative hashes give names
		 * starting with a minus sign.
		 */
		private File fileFor(String key) {
			int hashcode = key.hashCode();
			return new File(directory, hashcode + "");
		}

		/**
		 * Returns false when no file existed for the key.
		 */
		private boolean removeEntry(String key) {
			File f = touchEntry(key);
			releaseFile(f);
			boolean status = f.delete();
			return status;
		}
	}

}
