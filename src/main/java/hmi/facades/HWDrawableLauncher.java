package hmi.facades;

import android.graphics.drawable.Drawable;

/**
 * Looks up drawables in the picture resources of an HWPicresAPI.
 */
public class HWDrawableLauncher {
    private HWPicresAPI mPicresAPI;

    public HWDrawableLauncher(HWPicresAPI picresAPI) {
        this.mPicresAPI = picresAPI;
    }

    /**
     * The drawable of a resource uid, or null when it cannot be loaded.
     */
    public Drawable SearchBitmapOffset(int lResUid) {
        return mPicresAPI.loadImageByUId(lResUid);
    }

    /**
     * The drawable of a symbol, or null when it cannot be loaded.
     */
    public Drawable SearchSymbolOffset(HWPicresAPI.HWPRInfo objResInfo) {
        HWPicresAPI.HWPRImage image = mPicresAPI.loadImageByResInfo(objResInfo);
        if (image == null) {
            return null;
        }
        return image.getData();
    }
}
