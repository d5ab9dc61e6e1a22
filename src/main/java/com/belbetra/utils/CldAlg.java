package com.belbetra.utils;

import com.belbetra.file.CldFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * 各算法相关方法
 */
public class CldAlg {

	/**
	 * 得到文件CRC值
	 * 
	 * @param filePath
	 * @return
	 */
	public static long getCrcValue(String filePath) {
		// Returns 0 when the file is missing or unreadable. An empty file also gives 0, so 0 alone
		// does not prove success.
		FileInputStream inputStream = null;
		CRC32 crc = new CRC32();
		CheckedInputStream checkedInputStream = null;
		long value = 0;
		try {
			inputStream = new FileInputStream(new File(filePath));
			checkedInputStream = new CheckedInputStream(inputStream, crc);
			byte[] buf = new byte[1024];
			// Each read feeds the CRC through CheckedInputStream. The buffer contents are
			// discarded, and the loop ends when read returns -1.
			while (checkedInputStream.read(buf) >= 0)
				;
			value = crc.getValue();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Closing the checked stream closes inputStream a second time; a repeated close of a
			// FileInputStream has no effect.
			if (checkedInputStream != null) {
				try {
					checkedInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}

	/**
	 * 得到byte[]的CRC值
	 * 
	 * @param data
	 *            输入数据源
	 * @return
	 */
	public static long getCrcValue(byte[] data) {
		// data must not be null.
		return CldAlg.getCrcValue(data, data.length);
	}
	
	/**
	 * 得到byte[]前 size 字节的CRC值。
	 * 如果 size 大于 data 的实际长度 data.length，则以 data.length 为准
	 * 
	 * @param data
	 *            输入数据源
	 * @param size
	 *            数据实际长度
	 * @return
	 */
	public static long getCrcValue(byte[] data, int size) {
	    CRC32 crc = new CRC32();
        // size is clamped to data.length: with 10 bytes and size 20, only 10 bytes are checked. A
        // negative size still throws.
        crc.update(data, 0, (size >= data.length ? data.length : size));
        return crc.getValue();
	}

	public static long getCrcValue(byte[] data, int off, int len) {
		CRC32 crc = new CRC32();
		// No clamping here; off and len must lie within data.
		crc.update(data, off, len);
		return crc.getValue();
	}

	/**
	 * 获取文件 digest 值
	 * 
	 * @param filename
	 *            文件名
	 * @param algorithm
	 *            算法类型（MD5，SHA-1）
	 * @return
	 */
	public static String getDigest(String filename, String algorithm,
			boolean isAddColons) {
		// Returns "" when the file is missing, the algorithm is unknown or reading fails.
		String string = "";
		if (CldFile.isExist(filename)) {
			try {
				// Initialize the digest
				MessageDigest digest = java.security.MessageDigest
						.getInstance(algorithm);
				digest.reset();
				// Create an FileInputStream to read from file
				FileInputStream in = new FileInputStream(filename);
				try {
					// Read the file, updating the digest as we go
					byte[] bytes = new byte[1024];
					int count;
					while ((count = in.read(bytes)) != -1) {
						digest.update(bytes, 0, count);
					}
				} finally {
					in.close();
				}
				// Get the digest value
				byte[] hash = digest.digest();
				// Convert to upper-case hexadecimal, optionally delimited with colons
				int length = hash.length;
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < length; i++) {
					// Masking with 0xff reads the byte as unsigned, so -1 gives "ff" rather than
					// "ffffffff". A single digit such as "f" is padded to "0f".
					String text = Integer.toHexString(((int) hash[i]) & 0xff);
					if (text.length() < 2) {
						buffer.append(0);
					}
					buffer.append(text);
					// Colons go only between bytes: MD5's 16 bytes give 32 hex chars, or 47 with
					// 15 colons.
					if (isAddColons && i < length - 1) {
						buffer.append(":");
					}
				}
				string = buffer.toString().toUpperCase();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return string;
	}

	public static String getDigest(byte[] buf, int size, String algorithm,
			boolean isAddColons) {
		String string = "";
		try {
			// Initialize the digest
			MessageDigest digest = java.security.MessageDigest
					.getInstance(algorithm);
			digest.reset();

			// Unlike getCrcValue, size is not clamped here and must not exceed buf.length.
			digest.update(buf, 0, size);
			// Get the digest value
			byte[] hash = digest.digest();
			// Convert to upper-case hexadecimal, optionally delimited with colons
			int length = hash.length;
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < length; i++) {
				String text = Integer.toHexString(((int) hash[i]) & 0xff);
				if (text.length() < 2) {
					buffer.append(0);
				}
				buffer.append(text);
				if (isAddColons && i < length - 1) {
					buffer.append(":");
				}
			}
			string = buffer.toString().toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return string;
	}

	/**
	 * 获取buffer digest 值
	 * 
	 * @param buf
	 *            缓存数据
	 * @param algorithm
	 *            算法类型（MD5，SHA-1）
	 * @return
	 */
	public static String getDigest(byte[] buf, String algorithm,
			boolean isAddColons) {
		return getDigest(buf, buf.length, algorithm, isAddColons);
	}

	/**
	 * 获取文件 md5 值
	 * 
	 * @param filename
	 *            文件名
	 * @return
	 */
	public static String getMd5(String filename) {
		return getDigest(filename, "MD5", false);
	}

	public static String getMd5(byte[] buf) {
		// Same as getMd5(buf, buf.length): 32 upper-case hex chars with no colons.
		return getDigest(buf, buf.length, "MD5", false);
	}

	/**
	 * 获取buffer md5 值
	 * 
	 * @param buf
	 *            缓存数据
	 * @param size
	 *            数据实际的长度
	 * @return
	 */
	public static String getMd5(byte[] buf, int size) {
		return getDigest(buf, size, "MD5", false);
	}
}
