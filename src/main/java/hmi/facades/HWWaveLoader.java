/*
 * Exposes a native init and teardown pair that take a skin type and path, plus a GBK-encoding
 * helper that delegates to HWUnicodeUtils.
 */
package hmi.facades;

public class HWWaveLoader {
    private native int hwInit(int i, String str);

    private native void hwUnInit();

    public byte[] getGBKBytes(String str) {
        return HWUnicodeUtils.getGBKBytes(str);
    }

    public int init(int iSkinType, String path) {
        return hwInit(iSkinType, path);
    }

    public void unInit() {
        hwUnInit();
    }
}
