package com.belbetra.ols.tools;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.zip.Inflater;

/**
 * Shared helpers of the online services: strings, time, digests, sorting, the worker pool and the
 * byte readers of the binary replies (unsigned, little-endian; strings UTF-16LE).
 */
public class CldPubFuction {

    /** value, or def when value is null. */
    public static String safeString(String def, String value) {
        return value == null ? def : value;
    }

    /** Unix time in seconds, the unit of the server time. */
    public static long getCurTime() {
        return System.currentTimeMillis() / 1000;
    }

    /** URL-encodes a query value in UTF-8. */
    public static String encodeValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /** The posKey suffix of a signed string; "" while no key has been fetched. */
    public static String formatKey(String posKey) {
        return posKey == null ? "" : posKey;
    }

    /** prefix + value when value is non-zero, else "". */
    public static String formatParam(String prefix, long value) {
        return value != 0 ? prefix + value : "";
    }

    public static class MD5Util {
        /** Lower-case hex MD5 of the UTF-8 bytes. */
        public static String MD5(String str) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static class BubbleSort {
        /** Sorts ascending in place. */
        public static void sort(String[] values) {
            for (int i = 0; i < values.length - 1; i++) {
                for (int j = 0; j < values.length - 1 - i; j++) {
                    if (values[j].compareTo(values[j + 1]) > 0) {
                        String t = values[j];
                        values[j] = values[j + 1];
                        values[j + 1] = t;
                    }
                }
            }
        }
    }

    /**
     * Pool of the OLS background work; the init loops block until their server answers, so the
     * threads are daemons and the pool grows as needed.
     */
    public static class CldOlsThreadPool {
        private static final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "ols-pool");
                t.setDaemon(true);
                return t;
            }
        });

        public static Future<?> submit(Runnable task) {
            return pool.submit(task);
        }
    }

    public static class CldDataUtils {
        /** Unsigned 16 bits from the first 2 bytes. */
        public static int bytes2Int(byte[] b) {
            return (b[0] & 0xff) | ((b[1] & 0xff) << 8);
        }

        /** Unsigned 32 bits from the first 4 bytes. */
        public static long bytes2Long(byte[] b) {
            return (b[0] & 0xffL) | ((b[1] & 0xffL) << 8) | ((b[2] & 0xffL) << 16) | ((b[3] & 0xffL) << 24);
        }

        public static int byte2Int(byte b) {
            return b & 0xff;
        }

        /** UTF-16LE text, cut at the first NUL. */
        public static String bytes2UnicodeString(byte[] b) {
            try {
                String s = new String(b, "UTF-16LE");
                int end = s.indexOf('\0');
                return end >= 0 ? s.substring(0, end) : s;
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static class ZLibUtils {
        /** zlib inflate; the input back on a broken stream. */
        public static byte[] decompress(byte[] data) {
            Inflater inflater = new Inflater();
            inflater.setInput(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
            try {
                byte[] buf = new byte[1024];
                while (!inflater.finished()) {
                    int n = inflater.inflate(buf);
                    if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                        break;
                    }
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } catch (Exception e) {
                return data;
            } finally {
                inflater.end();
            }
        }
    }
}
