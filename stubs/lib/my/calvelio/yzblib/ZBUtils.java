/*
 * Stand-in for the entry class of the live-stream login/player SDK (package my.calvelio.yzblib),
 * which no registry serves. The vendor's sign-in and video service is not rebuilt: this class
 * answers as that service would when it cannot be reached. The app key comes back empty, every
 * login fails through its listener, and no player opens.
 */
package my.calvelio.yzblib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import my.calvelio.yzblib.bean.ZbListBeanDataList;

public class ZBUtils {
    private static final String MSG_UNREACHABLE = "live-stream service unreachable";

    /**
     * Answers the key request on the main thread; with no service there is no key, so it is empty.
     */
    public static void getAppKey(Context context, final ZBGetAppKeyListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.getAppKey("");
            }
        });
    }

    /**
     * Reports a failed login on the main thread.
     */
    public static void login(Context context, UserBean user, final ZBLoginListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.loginFailed(MSG_UNREACHABLE);
            }
        });
    }

    /**
     * No player can be opened without the service.
     */
    public static void openVideoActivity(Context context, ZbListBeanDataList item) {
    }
}
