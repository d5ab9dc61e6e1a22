package hmi.facades;

import java.io.UnsupportedEncodingException;

/**
 * Text conversions for the native libraries, which take GBK-encoded strings.
 */
public class HWUnicodeUtils {

    /**
     * The GBK bytes of str, or null when the charset is not available.
     */
    public static byte[] getGBKBytes(String str) {
        try {
            return str.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
