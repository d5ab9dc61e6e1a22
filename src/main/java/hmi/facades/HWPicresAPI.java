/*
 * Wraps a native picture-resource library, adding locking, a retry and Java-side image decoding.
 * Each load method takes an HWPRImage and passes it to a native call. When decoded data is
 * requested, the Java side reads the image's AData as encoded bytes and decodes it into a
 * Drawable. It uses Drawable.createFromResourceStream for this, with Resources from an optional
 * listener, and stores the result back on the image. Two static lock objects serialize loads
 * across every instance: one for UId-based loads and one for loads by resource info. All other
 * public methods forward their arguments straight to a native method and return its int code.
 */
package hmi.facades;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class HWPicresAPI {
    /**
     * Static, so it is shared by all instances; it serializes both UId-based load methods against
     * each other.
     */
    private static Object mPicSynObj = new Object();
    /**
     * A separate static lock for loads by resource info, so a UId load and a resource-info load
     * can run at the same time.
     */
    private static Object mSymSynObj = new Object();
    /**
     * Read at every decode rather than cached, so replacing it affects only later decodes; when it
     * is null, decoding gets null Resources.
     */
    private HWOnGetResourcesInterface mOnGetResourcesListener;
    /**
     * Created lazily by getOffset and then reused for the life of this object.
     */
    private HWLONG mOffset;
    private HWPRImage mImage;

    public interface HWGetUIDByResInfoInterface {
        int GetUIDByResInfoInter(Object objInfo);
    }

    public interface HWOnGetResourcesInterface {
        Resources OnGetResources();
    }

    /**
     * A mutable int holder passed to native calls as an out-parameter; no Java code here sets
     * mErrorCode, so it reads 0 unless changed outside these methods.
     */
    public static class HWIntResult {
        private int mData;
        private int mErrorCode;

        public HWIntResult() {
            this.mData = 0;
        }

        public HWIntResult(int iData) {
            this.mData = iData;
        }

        public void setData(int iData) {
            this.mData = iData;
        }

        public int getData() {
            return this.mData;
        }

        public int getErrorCode() {
            return this.mErrorCode;
        }
    }

    /**
     * Adds nothing to HWIntResult; it is the type used for the offset and length arguments of the
     * load methods.
     */
    public static class HWLONG extends HWIntResult {
    }

    /**
     * The record a load call fills. The Java side reads pAData as encoded image bytes and writes
     * the decoded Drawable into pData. The width and height fields set the drawable's bounds.
     */
    public static class HWPRImage {
        public boolean blAlpha;
        public int eType;
        public int eTypeEx;
        private Object pAData;
        private Object pData;
        public int uiHeight;
        public int uiWidth;
        public long ulDataLen;
        public long ulDataOffset;

        public void setData(Drawable pData) {
            this.pData = pData;
        }

        /**
         * The cast cannot fail for values set through setData, which only accepts a Drawable.
         */
        public Drawable getData() {
            return (Drawable) this.pData;
        }

        public void setAData(Object pAData) {
            this.pAData = pAData;
        }

        public Object getAData() {
            return this.pAData;
        }
    }

    /**
     * The lookup key passed to hpLoadImageByResInfo and hpGetKtmcLineUId; its fields are plain
     * ints with no Java-side validation.
     */
    public static class HWPRInfo {
        public int eCatalog;
        public int eStatus1;
        public int eStatus2;
        public int eStatus3;
        public int lAddCode1;
        public int lAddCode2;
        public int lAddCode3;
        public int lCode;
    }

    /**
     * An element of the array given to setPoiCodeMappings along with an explicit count.
     */
    public static class HWPicMapping {
        public int key;
        public int value;
    }

    public static class HWResourceMapping {
        public int iCommonIndex;
        public int iPrivateIndex;
    }

    /**
     * eKtmcSource_max equals the largest source value, 1, not the number of sources.
     */
    public static final class HWKtmcSource {
        public static final int eKtmcSource_Office = 1;
        public static final int eKtmcSource_Report = 0;
        public static final int eKtmcSource_max = 1;
    }

    /**
     * 0 means success and -1 a generic failure, which the load methods also return when decoding
     * fails; the other codes lie between MIN and MAX.
     */
    public static final class HWPRErrorCode {
        public static final int HPR_ERRORCODE_FAILED = -1;
        public static final int HPR_ERRORCODE_FILE = 200004;
        public static final int HPR_ERRORCODE_INPARAMS = 200002;
        public static final int HPR_ERRORCODE_MAX = 300000;
        public static final int HPR_ERRORCODE_MIN = 200000;
        public static final int HPR_ERRORCODE_NOIMAGE = 200007;
        public static final int HPR_ERRORCODE_NONAME = 200006;
        public static final int HPR_ERRORCODE_NOT_ENOUGH_MEM = 200001;
        public static final int HPR_ERRORCODE_NOT_INIT = 200003;
        public static final int HPR_ERRORCODE_SELF_CHECK_ERR = 200005;
        public static final int HPR_ERRORCODE_SUCCEEDED = 0;
        public static final int HPR_ERRORCODE_UNCOMPRESS = 200008;
    }

    public static final class HWPRImageCatlog {
        public static final int eImageCatalog_FilledPolygon = 5;
        public static final int eImageCatalog_GuidePos = 2;
        public static final int eImageCatalog_KTmc = 9;
        public static final int eImageCatalog_KTmcLine = 10;
        public static final int eImageCatalog_Metro = 6;
        public static final int eImageCatalog_Normal = 0;
        public static final int eImageCatalog_POI = 1;
        public static final int eImageCatalog_POIBGPic = 7;
        public static final int eImageCatalog_Reservered = 11;
        public static final int eImageCatalog_RoadArrow = 8;
        public static final int eImageCatalog_RoadBGPic = 4;
        public static final int eImageCatalog_SugArrow = 3;
    }

    public static final class HWPRImageStatus1 {
        public static final int eImageStatus1_0 = 0;
        public static final int eImageStatus1_1 = 1;
        public static final int eImageStatus1_2 = 2;
        public static final int eImageStatus1_3 = 3;
        public static final int eImageStatus1_4 = 4;
        public static final int eImageStatus1_5 = 5;
        public static final int eImageStatus1_6 = 6;
        public static final int eImageStatus1_7 = 7;
        public static final int eImageStatus1_8 = 8;
        public static final int eImageStatus1_9 = 9;
    }

    public static final class HWPRImageStatus2 {
        public static final int eImageStatus2_0 = 0;
        public static final int eImageStatus2_1 = 1;
        public static final int eImageStatus2_2 = 2;
        public static final int eImageStatus2_3 = 3;
        public static final int eImageStatus2_4 = 4;
        public static final int eImageStatus2_5 = 5;
        public static final int eImageStatus2_6 = 6;
        public static final int eImageStatus2_7 = 7;
        public static final int eImageStatus2_8 = 8;
        public static final int eImageStatus2_9 = 9;
    }

    public static final class HWPRImageStatus3 {
        public static final int eImageStatus3_0 = 0;
        public static final int eImageStatus3_1 = 1;
        public static final int eImageStatus3_2 = 2;
        public static final int eImageStatus3_3 = 3;
        public static final int eImageStatus3_4 = 4;
        public static final int eImageStatus3_5 = 5;
        public static final int eImageStatus3_6 = 6;
        public static final int eImageStatus3_7 = 7;
        public static final int eImageStatus3_8 = 8;
        public static final int eImageStatus3_9 = 9;
    }

    public static final class HWPRImageType {
        public static final int eImageTypeBMP = 1;
        public static final int eImageTypeGIF = 4;
        public static final int eImageTypeJPG = 3;
        public static final int eImageTypePNG = 2;
    }

    public static final class IMAGETYPEEXT {
        public static final int eImageTypeExt_9Patch = 5;
        public static final int eImageTypeExt_At2X = 6;
        public static final int eImageTypeExt_At3X = 7;
        public static final int eImageTypeExt_At4X = 8;
        public static final int eImageTypeExt_Normal = 0;
        public static final int eImageTypeExt_OLDRGBA565 = 9;
        public static final int eImageTypeExt_RGB565 = 1;
        public static final int eImageTypeExt_RGB888 = 3;
        public static final int eImageTypeExt_RGBA565 = 2;
        public static final int eImageTypeExt_RGBA888 = 4;
    }

    public static final class HWPRImages1BtnStatus {
        public static final int eImageS1BtnStatus_Clicked = 1;
        public static final int eImageS1BtnStatus_Disabled = 3;
        public static final int eImageS1BtnStatus_Focused = 2;
        public static final int eImageS1BtnStatus_Normal = 0;
    }

    public static final class HWPRImages2FilledPolygon {
        public static final int eImageS2FilledPolygon_2D_Day = 0;
        public static final int eImageS2FilledPolygon_2D_Night = 1;
        public static final int eImageS2FilledPolygon_3D_Day = 2;
        public static final int eImageS2FilledPolygon_3D_Night = 3;
    }

    public static final class HWPRImages2Metro {
        public static final int eImageS2Metro_2D = 0;
        public static final int eImageS2Metro_3D = 1;
    }

    public static final class HWPRImages2NoadBG {
        public static final int eImageS2RoadBG_3D_Day = 0;
        public static final int eImageS2RoadBG_3D_Night = 1;
    }

    public static final class HWPRImages2POI {
        public static final int eImageS2POI_2D = 0;
        public static final int eImageS2POI_3D_Day = 1;
        public static final int eImageS2POI_3D_Night = 2;
        public static final int eImageS2POI_BV = 3;
    }

    public static final class HWPRImages2POIBG {
        public static final int eImageS2POIBG_3D_Day = 0;
        public static final int eImageS2POIBG_3D_Night = 1;
    }

    public static final class HWPRImages2RoadNo {
        public static final int eImageS2RoadNo_2D = 0;
        public static final int eImageS2RoadNo_3D = 1;
    }

    public static final class HWPRImages2SugArrow {
        public static final int eImageS2SugArrow_Master = 0;
        public static final int eImageS2SugArrow_Slave = 1;
    }

    public static final class HWPRImages2UI {
        public static final int eImageS2UI_Day = 0;
        public static final int eImageS2UI_Night = 1;
    }

    public static final class HWPRImages3SubCatlog {
        public static final int eImageS3SubCatalog_9Patch = 3;
        public static final int eImageS3SubCatalog_At2x = 4;
        public static final int eImageS3SubCatalog_At3x = 5;
        public static final int eImageS3SubCatalog_At4x = 6;
        public static final int eImageS3SubCatalog_Large = 2;
        public static final int eImageS3SubCatalog_Middle = 1;
        public static final int eImageS3SubCatalog_Small = 0;
    }

    /**
     * Each native method must be registered by a loaded JNI library before its first call;
     * otherwise the JVM throws UnsatisfiedLinkError.
     */
    private native int hpAddResourceFile(String str);

    private native int hpGetKtmcLineUId(Object obj);

    private native int hpInitResource(int i, int i2, String str, int i3);

    private native int hpInitSymbol(String str);

    private native int hpLoadImageByResInfo(Object obj, Object obj2, Object obj3, int i, Object obj4);

    private native int hpLoadImageByUId(int i, Object obj, int i2, Object obj2);

    private native void hpLock();

    private native int hpSetDayMode(int i);

    private native int hpSetGetUIDByResInfoListener(Object obj);

    private native int hpSetKtmcMapping(int i, int i2);

    private native int hpSetPoiCodeMappings(Object[] objArr, int i);

    private native int hpSetResourceMappings(Object[] objArr, int i);

    private native int hpSwitchResource(int i, int i2, String str);

    private native int hpSwitchResourceIndex(int i);

    private native void hpUninit();

    private native void hpUnlock();

    /**
     * Fields start null; the image and offset holders are created only on demand by their getters.
     */
    public HWPicresAPI() {
        this.mOnGetResourcesListener = null;
        this.mOffset = null;
        this.mImage = null;
    }

    private void lock() {
        hpLock();
    }

    private void unlock() {
        hpUnlock();
    }

    public int switchResource(int iStatus1, int iStatus2, String szDir) {
        return hpSwitchResource(iStatus1, iStatus2, szDir);
    }

    public int switchResourceIndex(int iNewIndex) {
        return hpSwitchResourceIndex(iNewIndex);
    }

    /**
     * size is passed separately from mappings.length, and nothing in Java checks that the two
     * agree.
     */
    public int setPoiCodeMappings(HWPicMapping[] mappings, int size) {
        return hpSetPoiCodeMappings(mappings, size);
    }

    public int setResourceMappings(HWResourceMapping[] mappings, int size) {
        return hpSetResourceMappings(mappings, size);
    }

    public int addResourceFile(String szResourceFileName) {
        return hpAddResourceFile(szResourceFileName);
    }

    public int initResource(int iStatus1, int iStatus2, String szDir, int uiEngineIndex) {
        return hpInitResource(iStatus1, iStatus2, szDir, uiEngineIndex);
    }

    public int initSymbol(String path) {
        return hpInitSymbol(path);
    }

    public void uninit() {
        hpUninit();
    }

    public int setDayMode(int iDayMode) {
        return hpSetDayMode(iDayMode);
    }

    public int setKtmcMapping(int iSource, int iKtmcMapping) {
        return hpSetKtmcMapping(iSource, iKtmcMapping);
    }

    public int getKtmcLineUId(HWPRInfo objResInfo) {
        return hpGetKtmcLineUId(objResInfo);
    }

    /**
     * Lazily creates one HWPRImage per API object and returns that same instance on every call;
     * the check is not synchronized.
     */
    private HWPRImage getImage() {
        if (this.mImage == null) {
            this.mImage = new HWPRImage();
        }
        return this.mImage;
    }

    private HWLONG getOffset() {
        if (this.mOffset == null) {
            this.mOffset = new HWLONG();
        }
        return this.mOffset;
    }

    /**
     * A fresh offset and image on every call mean concurrent callers share no result objects. The
     * offset starts at -1, and iIsNeedData 1 asks for a decoded Drawable. Any nonzero code gives
     * null, including -1 after both decode attempts fail.
     */
    public Drawable loadImageByUId(int lResUid) {
        HWLONG offset = new HWLONG();
        HWPRImage image = new HWPRImage();
        offset.setData(-1);
        int iErrorCode = loadImageByUId(lResUid, offset, 1, image);
        if (iErrorCode != 0) {
            return null;
        }
        return image.getData();
    }

    /**
     * iIsNeedData 0 skips Java decoding, so the returned image carries only what the native call
     * filled in, and getData stays null.
     */
    public HWPRImage getImageInfoByUId(int lResUid) {
        HWLONG offset = new HWLONG();
        HWPRImage image = new HWPRImage();
        offset.setData(-1);
        int iErrorCode = loadImageByUId(lResUid, offset, 0, image);
        if (iErrorCode != 0) {
            return null;
        }
        return image;
    }

    /**
     * Makes at most two attempts under mPicSynObj. Without data, it stops on the first native
     * success or returns the second failure code. With data, a native success is followed by
     * decoding. A null drawable turns the code into -1 and triggers one retry. For example, a
     * native call returns 0 but decoding yields null (-1), then the second call returns 0 and
     * decodes, giving 0. Any nonzero iIsNeedData, not just 1, triggers decoding here.
     */
    public int loadImageByUId(int lResUid, HWLONG offset, int iIsNeedData, HWPRImage image) {
        int iErrorCode = 0;
        synchronized (mPicSynObj) {
            for (int i = 0; i < 2; i++) {
                iErrorCode = hpLoadImageByUId(lResUid, offset, iIsNeedData, image);
                if (iIsNeedData == 0 || iErrorCode != 0) {
                    if (iErrorCode == 0) {
                        break;
                    }
                } else {
                    Drawable drawable = createDrawable(image);
                    // Storing the result even when it is null clears any stale drawable left on a
                    // reused image.
                    image.setData(drawable);
                    if (drawable != null) {
                        break;
                    }
                    iErrorCode = -1;
                }
            }
        }
        return iErrorCode;
    }

    /**
     * Makes a single native call under the same lock as loadImageByUId, with no retry and no Java
     * decoding, so image.getData keeps whatever it held before.
     */
    public int loadImageByUIdEx(int lResUid, HWLONG offset, int iIsNeedData, HWPRImage image) {
        int iErrorCode = 0;
        synchronized (mPicSynObj) {
            iErrorCode = hpLoadImageByUId(lResUid, offset, iIsNeedData, image);
        }
        return iErrorCode;
    }

    /**
     * Follows the same two-attempt scheme as loadImageByUId, but under mSymSynObj. It decodes only
     * when iIsNeedData is exactly 1 and uses createSymbolDrawable. Other nonzero values skip
     * decoding.
     */
    public int loadImageByResInfo(HWPRInfo objResInfo, HWLONG offset, HWLONG ulLength, int iIsNeedData, HWPRImage image) {
        int iErrorCode = 0;
        synchronized (mSymSynObj) {
            for (int i = 0; i < 2; i++) {
                iErrorCode = hpLoadImageByResInfo(objResInfo, offset, ulLength, iIsNeedData, image);
                if (iErrorCode != 0 || iIsNeedData != 1) {
                    if (iErrorCode == 0) {
                        break;
                    }
                } else {
                    Drawable drawable = createSymbolDrawable(image);
                    image.setData(drawable);
                    if (drawable != null) {
                        break;
                    }
                    iErrorCode = -1;
                }
            }
        }
        return iErrorCode;
    }

    /**
     * Passes null for both offset and length, requests decoded data, and returns null on any
     * nonzero code.
     */
    public HWPRImage loadImageByResInfo(HWPRInfo objResInfo) {
        HWPRImage image = new HWPRImage();
        int iErrorCode = loadImageByResInfo(objResInfo, null, null, 1, image);
        if (iErrorCode != 0) {
            return null;
        }
        return image;
    }

    public void setOnGetResourcesListener(HWOnGetResourcesInterface listener) {
        this.mOnGetResourcesListener = listener;
    }

    /**
     * Unlike the resources listener, this one is not kept in a Java field; it is only handed to
     * the native call, whose code is returned.
     */
    public int setGetUIDByResInfoListener(HWGetUIDByResInfoInterface listener) {
        return hpSetGetUIDByResInfoListener(listener);
    }

    /**
     * Returns null when the image is null, its AData is null, or decoding fails. AData must be a
     * byte[]; any other type throws ClassCastException. The bounds come from the image's uiWidth
     * and uiHeight fields, not from the decoded bitmap's size.
     */
    protected Drawable createDrawable(HWPRImage image) {
        Drawable drawable = null;
        if (image != null) {
            byte[] imageData = (byte[]) image.getAData();
            if (imageData != null) {
                InputStream is = new ByteArrayInputStream(imageData);
                Resources resources = null;
                if (this.mOnGetResourcesListener != null) {
                    resources = this.mOnGetResourcesListener.OnGetResources();
                }
                drawable = Drawable.createFromResourceStream(resources, null, is, null);
                if (drawable != null) {
                    // Bounds are exclusive of the right and bottom edges. A 32x20 image gives
                    // bounds (0, 0, 32, 20).
                    drawable.setBounds(0, 0, image.uiWidth, image.uiHeight);
                }
                // Only this decoder logs a failure; createSymbolDrawable returns null silently.
                if (drawable == null) {
                    Log.e("CLDLOGTAG", "bbb---Decode--bitmap-----error.\n");
                }
                // Closing a ByteArrayInputStream has no effect; the catch exists only because
                // close declares IOException.
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return drawable;
    }

    /**
     * Decodes the same way as createDrawable and applies the same null rules and bounds, but does
     * not log a decode failure.
     */
    protected Drawable createSymbolDrawable(HWPRImage image) {
        Drawable drawable = null;
        if (image != null) {
            byte[] imageData = (byte[]) image.getAData();
            if (imageData != null) {
                int imageWidth = image.uiWidth;
                int imageHeight = image.uiHeight;
                InputStream is = new ByteArrayInputStream(imageData);
                Resources resources = null;
                if (this.mOnGetResourcesListener != null) {
                    resources = this.mOnGetResourcesListener.OnGetResources();
                }
                drawable = Drawable.createFromResourceStream(resources, null, is, null);
                if (drawable != null) {
                    drawable.setBounds(0, 0, image.uiWidth, image.uiHeight);
                }
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return drawable;
    }

    /**
     * Reads 3 bytes per pixel, keeps the bytes at offsets 1 and 2, and writes them as a 2-byte
     * pixel. inBuf must hold at least 3 * width * height bytes; otherwise it throws
     * ArrayIndexOutOfBoundsException.
     */
    protected ByteBuffer convRGB565A28888(int iWidth, int iHeight, byte[] inBuf) {
        int iGap = 0;
        // Pads each output row to a multiple of 4 bytes. For width 3, a row is 6 bytes, so iGap =
        // (4 - 6 % 4) % 4 = 2 and the row takes 8 bytes; at height 2 the buffer is 16 bytes. Width
        // 2 gives iGap 0, because 4 % 4 is 0.
        if (iWidth % 4 != 0) {
            iGap = (4 - ((iWidth * 2) % 4)) % 4;
        }
        ByteBuffer buffer = ByteBuffer.allocate(((iWidth * 2) + iGap) * iHeight);
        int iPos = 0;
        for (int i = 0; i < iHeight; i++) {
            for (int j = 0; j < iWidth; j++) {
                byte dataG = inBuf[iPos + 1];
                byte dataA = inBuf[iPos + 2];
                buffer.put(dataG);
                buffer.put(dataA);
                iPos += 3;
            }
            for (int k = 0; k < iGap; k++) {
                buffer.put((byte) 0);
            }
        }
        // Resets the position to 0 so the caller reads from the first byte; without it the
        // position would sit at the end.
        buffer.rewind();
        return buffer;
    }

    /**
     * Delegates to HWUnicodeUtils with no extra handling.
     */
    public byte[] getGBKBytes(String str) {
        return HWUnicodeUtils.getGBKBytes(str);
    }
}
