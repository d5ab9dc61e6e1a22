/*
 * A full-screen navigation guidance view for an activity. init inflates a layout by resource name,
 * wires its widgets and click handlers, and sizes them for the current orientation. Guidance data
 * moves through handler, which is also handed to CldModeUtils: message 2001 stores the latest
 * guidance info, and message 34 pushes it into the text, direction and progress widgets through
 * updateGuideUi. updateGuideUi switches between a normal panel and a half-screen enlarged picture
 * that JVDrawer draws. A static mirror flag, toggled by a button, makes three containers paint
 * flipped vertically. onClose or the guide-finish message releases the pixel buffers used for
 * drawing.
 */
package com.belbetra.navisdk.guide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.frame.MessageId;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.mapapi.util.ReflectResource;
import com.belbetra.navisdk.util.view.CldProgress;
import com.belbetra.navisdk.utils.CldGuideRecord;
import com.belbetra.navisdk.utils.CldGuideUtil;
import com.belbetra.navisdk.utils.CldModeUtils;
import com.belbetra.navisdk.utils.CldNaviUtil;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.route.CldRoute;

import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPLocAPI;

/**
 * 全屏实景放大界面
 */
public class FullScreenGuideView extends RelativeLayout {
    /**
     * The owning activity, used for display metrics, layout inflation, window flags and finishing
     * when guidance ends.
     */
    private Activity activity;

    private CldMirrorView bgMain;
    private CldMirrorView bgHalfJv;
    private CldMirrorView layNormal;
    private RelativeLayout rlSatelliteSearch;
    private RelativeLayout rlSatelliteSuccess;
    private RelativeLayout layBottom;
    private ProgressBar halfJvProgress;
    private CldJvImageView halfJvPic;
    private ImageView imgDirection;

    private TextView nextText;
    private TextView nextRoad;
    private TextView upDistance;
    private TextView downDistanceNum;
    private TextView downTimeNum;
    private TextView halfJvDistance;
    private TextView halfJvNext;
    private TextView halfJvNextRoad;
    private TextView searchPosition;
    private TextView btnMirror;
    private RelativeLayout btnReturn;
    private ImageView imgReturn;

    private ImageView halfJvDirection;

    private Button halfJvClose;

    private TextView saveText;
    private Drawable cachedDrawable;
    private ReflectResource reflectResource;
    private View guideView;

    private ImageView mirrorClose;
    private int jvHeight;
    private int jvWidth;
    private int jvTopMargin;
    private int jvLandscapeOffset;

    /**
     * Holds the last guidance info received through message 2001, or fetched once by message 34
     * while still null. Repaints reuse it.
     */
    private HPGuidanceAPI.HPGDInfo guideInfo;

    private OnStopListener stopListener;
    private CldMirrorView.MirrorDrawListener mirrorListener;

    public interface OnStopListener {
        public void onStop();
    }

    /**
     * This is static, so the mirror choice outlives this view and carries to the next instance;
     * initView sets the button label from it.
     */
    private static boolean isMirrored = false;

    /**
     * The handler field initializer has already run at this point, because field initializers run
     * before the constructor body. init can therefore post messages to it.
     */
    public FullScreenGuideView(Activity context) {
        super(context);
        activity = context;
        init();
        CldModeUtils.setHandler(handler);
    }

    /**
     * Converts dp to pixels, adding 0.5 before truncating so positive values round to the nearest
     * pixel: 377dp at density 2.0 gives 754.5, stored as 754.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Working buffers passed, with their lengths, to CldGuide.buildGuideBitmap on every picture
     * draw. onClose and guide finish set them to null; after that, JVDrawer's try block throws at
     * pixelBytes.length and paints nothing.
     */
    private byte[] pixelBytes;
    private int[] pixelInts;

    /**
     * Builds or rebuilds the whole view. It is called from the constructor and again on each
     * orientation change, so it removes any previously added layout before inflating a fresh one
     * and looking up every widget again.
     */
    private void init() {
        // Picture geometry per orientation. Portrait takes the screen width, a 225dp height, a 6dp
        // top margin and no offset. Landscape takes a 377dp width, the full screen height, no
        // margin and a 263dp offset.
        jvWidth = CldModeUtils.isPortraitScreen() ? getScreenWorH(true) : dip2px(getContext(), 377);
        jvHeight = CldModeUtils.isPortraitScreen() ? dip2px(getContext(), 225) : getScreenWorH(false);
        jvTopMargin = CldModeUtils.isPortraitScreen() ? dip2px(getContext(), 6) : 0;
        jvLandscapeOffset = CldModeUtils.isPortraitScreen() ? 0 : dip2px(getContext(), 263);
        // This pairs with setHud(false) in onClose and in the guide-finish message.
        CldGuideUtil.setHud(true);
        // Each init allocates new buffers, replacing the previous ones.
        try {
            pixelBytes = new byte[960010];
            pixelInts = new int[480010];
        } catch (Exception e) {
            e.printStackTrace();
            pixelBytes = null;
            pixelInts = null;
        }
        // guideView is null on the first call from the constructor, so only a rebuild removes an
        // old layout.
        if (guideView != null) {
            removeView(guideView);
        }
        reflectResource = new ReflectResource(activity);
        guideView = reflectResource.getResLayoutView(
                activity, "navisdk_full_screen_guide",
                ReflectResource.ResourcesType.LAYOUT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(guideView, layoutParams);
        initView(guideView);
        initListener();
    }

    /**
     * Tapping either normal-mode container hides the enlarged picture if it is showing. Otherwise
     * the tap shows the bottom bar and restarts its 10-second auto-hide.
     */
    private void initListener() {
        bgMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CldGuide.isDisplayJV2()) {
                    jvShow(false);
                }
                else {
                    layBottom.setVisibility(VISIBLE);
                    // Removing before posting keeps a single pending hide (message 33), so every
                    // tap restarts the 10-second countdown.
                    handler.removeMessages(33);
                    handler.sendEmptyMessageDelayed(33, 10000);
                }
            }
        });
        layNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CldGuide.isDisplayJV2()) {
                    jvShow(false);
                }
                else {
                    layBottom.setVisibility(VISIBLE);
                    handler.removeMessages(33);
                    handler.sendEmptyMessageDelayed(33, 10000);
                }
            }
        });
        // Toggles CldGuide's JV2 display flag only while not mirrored; mirrorClose does the same
        // only while mirrored. The new state appears at the next updateGuideUi.
        halfJvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isMirrored)
                {
                    CldGuide.setDisplayJV2(!CldGuide.isDisplayJV2());
                }
            }
        });
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClose();
            }
        });
        imgReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
        // Flips the static mirror flag and sets the label to the other mode's text. It shows the
        // bottom bar with a fresh auto-hide, then invalidates the three containers so their mirror
        // listener redraws them with or without the flip.
        btnMirror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMirrored = !isMirrored;
                if (isMirrored) {
                    layBottom.setVisibility(VISIBLE);
                    btnMirror.setText("正像");
                } else {
                    layBottom.setVisibility(VISIBLE);
                    btnMirror.setText("镜像");
                }
                bgHalfJv.invalidate();
                bgMain.invalidate();
                layNormal.invalidate();
                handler.removeMessages(33);
                handler.sendEmptyMessageDelayed(33, 10000);
            }
        });
    }

    /**
     * Looks up each widget by its resource name through ReflectResource and gives several of them
     * drawables loaded by name. The casts require the layout to use CldMirrorView for the three
     * mirrored containers and CldJvImageView for the picture.
     */
    private void initView(View guideView) {
        bgMain = (CldMirrorView) reflectResource.getResWidgetView(guideView,
                "bg_main",
                ReflectResource.ResourcesType.ID);
        rlSatelliteSearch = (RelativeLayout) reflectResource.getResWidgetView(guideView,
                "rl_satellite_search",
                ReflectResource.ResourcesType.ID);
        rlSatelliteSuccess = (RelativeLayout) reflectResource.getResWidgetView(guideView,
                "rl_satellite_success",
                ReflectResource.ResourcesType.ID);
        saveText = (TextView) reflectResource.getResWidgetView(guideView,
                "save_text",
                ReflectResource.ResourcesType.ID);
        cachedDrawable = reflectResource.getResDrawable("img_mirror",
                ReflectResource.ResourcesType.DRAWABLE);
        saveText.setBackgroundDrawable(cachedDrawable);
        searchPosition = (TextView) reflectResource.getResWidgetView(guideView,
                "search_position",
                ReflectResource.ResourcesType.ID);
        upDistance = (TextView) reflectResource.getResWidgetView(guideView,
                "up_distance",
                ReflectResource.ResourcesType.ID);
        imgDirection = (ImageView) reflectResource.getResWidgetView(guideView,
                "img_direction",
                ReflectResource.ResourcesType.ID);
        nextText = (TextView) reflectResource.getResWidgetView(guideView,
                "next",
                ReflectResource.ResourcesType.ID);
        nextRoad = (TextView) reflectResource.getResWidgetView(guideView,
                "next_road",
                ReflectResource.ResourcesType.ID);
        layNormal = (CldMirrorView) reflectResource.getResWidgetView(guideView,
                "lay_normal",
                ReflectResource.ResourcesType.ID);
        downDistanceNum = (TextView) reflectResource.getResWidgetView(guideView,
                "down_distance_num",
                ReflectResource.ResourcesType.ID);
        downTimeNum = (TextView) reflectResource.getResWidgetView(guideView,
                "down_time_num",
                ReflectResource.ResourcesType.ID);
        layBottom = (RelativeLayout) reflectResource.getResWidgetView(guideView,
                "lay_bottom",
                ReflectResource.ResourcesType.ID);
        btnReturn = (RelativeLayout) reflectResource.getResWidgetView(guideView,
                "btn_return",
                ReflectResource.ResourcesType.ID);
        cachedDrawable = reflectResource.getResDrawable("img_mirror",
                ReflectResource.ResourcesType.DRAWABLE);
        btnReturn.setBackgroundDrawable(cachedDrawable);
        imgReturn = (ImageView) reflectResource.getResWidgetView(guideView,
                "img_return",
                ReflectResource.ResourcesType.ID);
        cachedDrawable = reflectResource.getResDrawable("img_back",
                ReflectResource.ResourcesType.DRAWABLE);
        imgReturn.setImageDrawable(cachedDrawable);
        btnMirror = (TextView) reflectResource.getResWidgetView(guideView,
                "btn_mirror",
                ReflectResource.ResourcesType.ID);
        cachedDrawable = reflectResource.getResDrawable("img_mirror",
                ReflectResource.ResourcesType.DRAWABLE);
        btnMirror.setBackgroundDrawable(cachedDrawable);
        bgHalfJv = (CldMirrorView) reflectResource.getResWidgetView(guideView,
                "bg_half_jv",
                ReflectResource.ResourcesType.ID);
        halfJvProgress = (ProgressBar) reflectResource.getResWidgetView(guideView,
                "half_jv_progress",
                ReflectResource.ResourcesType.ID);
        cachedDrawable = reflectResource.getResDrawable(
                "progress_background",
                ReflectResource.ResourcesType.DRAWABLE);
        halfJvProgress.setProgressDrawable(cachedDrawable);
        halfJvProgress.setVisibility(VISIBLE);
        halfJvPic = (CldJvImageView) reflectResource.getResWidgetView(guideView,
                "half_jv_pic",
                ReflectResource.ResourcesType.ID);
        halfJvClose = (Button) reflectResource.getResWidgetView(guideView,
                "half_jv_close",
                ReflectResource.ResourcesType.ID);
        cachedDrawable = reflectResource.getResDrawable("nsdk_drawable_rg_ic_jv_close_img",
                ReflectResource.ResourcesType.DRAWABLE);
        halfJvClose.setBackgroundDrawable(cachedDrawable);
        halfJvDistance = (TextView) reflectResource.getResWidgetView(guideView,
                "half_jv_distance",
                ReflectResource.ResourcesType.ID);
        halfJvDirection = (ImageView) reflectResource.getResWidgetView(guideView,
                "half_jv_direction",
                ReflectResource.ResourcesType.ID);
        halfJvNext = (TextView) reflectResource.getResWidgetView(guideView,
                "half_jv_next",
                ReflectResource.ResourcesType.ID);
        halfJvNextRoad = (TextView) reflectResource.getResWidgetView(guideView,
                "half_jv_next_road",
                ReflectResource.ResourcesType.ID);
        mirrorClose = (ImageView) reflectResource.getResWidgetView(guideView,
                "mirror_close",
                ReflectResource.ResourcesType.ID);
        // In portrait the picture spans the screen width and a third of its height, and the close
        // button's bottom margin is that third minus 40dp. For example, with 1920 pixels of height
        // at density 2.0, the picture is 640 pixels tall and the margin is 560.
        if(CldModeUtils.isPortraitScreen()) {
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    CldMapSdkUtils.getScreenDisplay().widthPixels,
                    CldMapSdkUtils.getScreenDisplay().heightPixels / 3);
            halfJvPic.setLayoutParams(layoutParam);
            RelativeLayout.LayoutParams closeParam = (LayoutParams) mirrorClose.getLayoutParams();
            closeParam.setMargins(0, 0, 0, CldMapSdkUtils.getScreenDisplay().heightPixels / 3 - dip2px(getContext(), 40));
        }
        mirrorClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMirrored)
                {
                    CldGuide.setDisplayJV2(!CldGuide.isDisplayJV2());
                }
            }
        });
        // Only the "50%" part is colored green: the span runs from its index to index plus the
        // substring's length, exclusive on both ends.
        String text = "可节省 50% 流量 ";
        int index = text.indexOf("50%");
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(Color.rgb(0, 198, 112)),
                index,
                index + ("50%").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        saveText.setText(style);
        // Shared by all three containers. When mirrored, the canvas is flipped vertically about
        // the container's centre (scale 1, -1) before the base draw. It is restored afterwards so
        // the flip does not carry into later drawing on that canvas.
        mirrorListener = new CldMirrorView.MirrorDrawListener() {
            @Override
            public void draw(Canvas canvas, RelativeLayout child) {
                if(isMirrored) {
                    canvas.save();
                    canvas.scale(1, -1, child.getWidth() / 2, child.getHeight() / 2);
                    ((CldMirrorView) child).superDraw(canvas);
                    canvas.restore();
                }
                else {
                    ((CldMirrorView) child).superDraw(canvas);
                }
            }
        };
        // Transparent backgrounds, so only the drawn content shows.
        bgHalfJv.setBackgroundColor(0);
        bgMain.setBackgroundColor(0);
        layNormal.setBackgroundColor(0);
        bgHalfJv.setOnMirrorDrawListener(mirrorListener);
        bgMain.setOnMirrorDrawListener(mirrorListener);
        layNormal.setOnMirrorDrawListener(mirrorListener);
        // Replaces the picture view's own image drawing with the generated guide bitmaps.
        halfJvPic.setOnDrawListener(new JVDrawer());
        btnMirror.setText(isMirrored ? "正像" : "镜像");
        // Triggers the initial paint with current guidance data, then schedules the first
        // auto-hide of the bottom bar.
        handler.sendEmptyMessage(34);
        handler.removeMessages(33);
        handler.sendEmptyMessageDelayed(33, 10000);
    }

    /**
     * Shows either the enlarged-picture container or the two normal containers, never both.
     * Showing the picture also hides the bottom bar; hiding it leaves the bar as it was.
     */
    private void jvShow(boolean show) {
        viewShow(bgHalfJv, show);
        viewShow(bgMain, !show);
        viewShow(layNormal, !show);
        if(show) {
            viewShow(layBottom, false);
        }
    }

    private void viewShow(View view, boolean show) {
        view.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Draws the enlarged guidance picture in place of the image view's content and always returns
     * true. The view therefore never falls back to its own image, even when drawing fails and the
     * exception is caught here.
     */
    private class JVDrawer implements CldJvImageView.JvDrawInterface {
        @Override
        public boolean onDraw(CldJvImageView jvImageView, Canvas canvas) {
            try {
                int leftView = 0;
                int topView = 0;

                int rightView = 0;
                int bottomView = 0;

                // Drawing bounds: top is 12dp in portrait and 0 in landscape. Left comes from the
                // progress bar's top and right from its width, with right shifted by left in
                // landscape. Bottom is a third of the screen height in portrait, otherwise the
                // view's height. In landscape, a progress top of 20 and a width of 600 give left
                // 20 and right 620.
                topView = CldModeUtils.isPortraitScreen() ? CldModeUtils
                        .dip2px(12) : 0;
                if (halfJvProgress != null) {
                    leftView = halfJvProgress.getTop();
                    rightView = halfJvProgress.getWidth();
                    if (!CldModeUtils.isPortraitScreen()) {
                        rightView += leftView;
                    }
                }
                if (jvImageView != null) {
                    bottomView = CldModeUtils.isPortraitScreen() ? getScreenWorH(false) / 3
                            : jvImageView.getHeight();
                }

                CldLog.logVerboseNoTag("pc: " + jvImageView.getLeft() + " "
                        + jvImageView.getTop() + " " + jvImageView.getWidth()
                        + " " + jvImageView.getHeight());
                CldLog.logVerboseNoTag("pc: " + leftView + " " + topView + " "
                        + rightView + " " + bottomView);
                // The info is fetched fresh on every draw rather than taken from guideInfo.
                // Nothing is drawn when there is no info or its picture type is 0.
                HPGuidanceAPI.HPGDInfo hpgdInfo = CldGuide.getGuideInfo(false);
                if (hpgdInfo != null && hpgdInfo.getJv().eType != 0) {
                    // Two bitmaps, requested with first argument 0 and then 1, are drawn into the
                    // same bounds, so the second paints over the first. Each bitmap is recycled
                    // right after it is drawn.
                    Bitmap bitmap = CldGuide.buildGuideBitmap(0, 1, hpgdInfo, pixelBytes, pixelBytes.length,
                            pixelInts, pixelInts.length);
                    BitmapDrawable newJvPic = new BitmapDrawable(bitmap);
                    newJvPic.setBounds(leftView, topView, rightView, bottomView);
                    newJvPic.draw(canvas);
                    bitmap.recycle();

                    bitmap = CldGuide.buildGuideBitmap(1, 1, hpgdInfo, pixelBytes, pixelBytes.length,
                            pixelInts, pixelInts.length);
                    newJvPic = new BitmapDrawable(bitmap);
                    newJvPic.setBounds(leftView, topView, rightView, bottomView);
                    newJvPic.draw(canvas);
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
    }

    /**
     * Reads the default display's metrics through the activity's window manager and returns the
     * width or the height in pixels.
     */
    public int getScreenWorH(boolean isWidth) {
        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕信息
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (isWidth) {
            return dm.widthPixels;
        } else {
            return dm.heightPixels;
        }
    }

    public void onBackPressed() {
        onClose();
    }

    /**
     * Releases the drawing buffers, clears the HUD setting made in init, notifies the stop
     * listener and requests garbage collection. The view itself stays attached, so what happens
     * next is up to the listener.
     */
    protected void onClose() {
        pixelBytes = null;
        pixelInts = null;
        CldGuideUtil.setHud(false);
        if(stopListener!=null){
            stopListener.onStop();
        }
        System.gc();
    }

    /**
     * Both portrait and landscape rebuild the view through init, recomputing sizes and reinflating
     * the layout. Any other orientation value leaves the view as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 捕获手机横竖
        // 判断当前模式是横屏还是竖屏
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            init();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            init();
        }
    }

    public void setOnStopListener(OnStopListener listener){
        this.stopListener = listener;
    }

    /**
     * Fills the normal panel and the half-screen panel with the same direction icon, next-cross
     * distance, entry tip and road name. It then sets remaining distance, remaining time and
     * picture progress, and finally picks which panel is visible.
     */
    protected void updateGuideUi(HPGuidanceAPI.HPGDInfo hpgdInfo) {
        HPLocAPI hpLocApi = CldNvBaseEnv.getHpSysEnv().getLocAPI();
        // Without a picture object or a location API, nothing is updated.
        if (hpgdInfo.getJv() == null || hpLocApi == null) {
            return;
        }
        Drawable bmp = CldGuideUtil.drawNormalDirection(hpgdInfo);
        // A null direction drawable keeps the previous icons.
        if (bmp != null) {
            imgDirection.setImageDrawable(bmp);
            halfJvDirection.setImageDrawable(bmp);
        }

        SpannableStringBuilder curDist = CldGuideUtil.getNextCrossDistance(hpgdInfo);
        upDistance.setText(curDist);
        halfJvDistance.setText(curDist);

        String enterTip = CldGuideUtil.getNextEnterTip(hpgdInfo);
        nextText.setText(enterTip);
        halfJvNext.setText(enterTip);

        SpannableStringBuilder crossRoad = CldGuideUtil.getNextCrossRoadName(hpgdInfo);
        nextRoad.setText(crossRoad);
        halfJvNextRoad.setText(crossRoad);

        SpannableStringBuilder remainDistance = CldGuideUtil.getRemainDistance(hpgdInfo, true);
        downDistanceNum.setText(remainDistance);

        SpannableStringBuilder remainTime = CldGuideUtil.getRemainTime(hpgdInfo, true);
        downTimeNum.setText(remainTime);

        halfJvProgress.setProgress(CldGuideUtil.getHalfJVProgress(hpgdInfo));

        if (CldGuide.isDisplayJV2()) {// 显示放大实景
            jvShow(true);
            bgHalfJv.invalidate();
        } else {
            jvShow(false);
            // In a tunnel the satellite panel always shows success; elsewhere it follows whether
            // the locator has a GPS fix.
            if (CldNvBaseEnv.getHpSysEnv().getLocAPI().isTunnel()) {
                viewShow(rlSatelliteSearch, false);
                viewShow(rlSatelliteSuccess, true);
            } else {
                viewShow(rlSatelliteSearch, !CldLocator.hasGpsFix());
                viewShow(rlSatelliteSuccess, CldLocator.hasGpsFix());
            }
            bgMain.invalidate();
        }

    }

    /**
     * Created without an explicit Looper, so it handles messages on the thread that constructs
     * this view. The constructor also hands it to CldModeUtils.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 33: {// hide the bottom bar
                    if (layBottom.getVisibility() == View.VISIBLE) {
                        layBottom.setVisibility(View.GONE);
                    }
                    break;
                }
                case 34: {// repaint the guide info
                    // guideInfo is fetched only while still null; once set, later repaints reuse
                    // it until message 2001 replaces it.
                    if (guideInfo == null) {
                        guideInfo = CldGuide.getGuideInfo(false);
                    }
                    if (guideInfo != null) {
                        updateGuideUi(guideInfo);
                    }
                    break;
                }
                // Stores the new guidance info from msg.obj and plays the guidance voice only
                // while navigating. It repaints through message 34 rather than calling
                // updateGuideUi directly.
                case 2001: {
                    if (CldGuideRecord.getInStance().isNaviStatu()) {
                        CldNvBaseEnv.getHpSysEnv().getVoiceAPI().playGD();
                    }
                    guideInfo = (HPGuidanceAPI.HPGDInfo) msg.obj;
                    handler.sendEmptyMessage(34);
                    break;
                }
                // Route recalculation has started: this toggles the JV2 display flag and shows a
                // progress indicator with a recalculating text.
                case MessageId.MSG_ID_ROUTE_YAWINGPLAN_START: {
                    CldGuide.setDisplayJV2(!CldGuide.isDisplayJV2());
                    CldProgress.showProgress(getContext(), "路径重算中...", null);
                    break;
                }
                // Recalculation succeeded: plays the warning voice and dismisses the progress
                // indicator.
                case MessageId.MSG_ID_ROUTE_YAWINGPLAN_SUCCESS: {
                    CldModeUtils.playWarningVoice();
                    CldProgress.cancelProgress();
                    break;
                }
                // Recalculation failed: dismisses the progress indicator and shows a long toast.
                case MessageId.MSG_ID_ROUTE_YAWINGPLAN_FIAL: {
                    CldProgress.cancelProgress();
                    Toast.makeText(getContext(), "路径重算失败", Toast.LENGTH_LONG).show();
                    break;
                }
                // Guidance has finished. This releases the buffers and the HUD setting as onClose
                // does, stops navigation, sets the keep-screen-on window flag, plays the guidance
                // voice, clears the route and finishes the activity. The stop listener is not
                // called on this path.
                case MessageId.MSG_ID_GUIDE_FINISH: {
                    pixelBytes = null;
                    pixelInts = null;
                    CldGuideUtil.setHud(false);
                    System.gc();
                    CldNaviUtil.naviStop();
                    activity.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    CldNvBaseEnv.getHpSysEnv().getVoiceAPI().playGD();
                    CldRoute.clearRoute();
                    activity.finish();
                    break;
                }
                default:
                    break;
            }
        }
    };

}
