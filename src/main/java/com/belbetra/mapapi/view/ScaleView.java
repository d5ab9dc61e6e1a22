/*
 * Draws a map scale bar over the ImageView's content: a bar whose pixel length stands for one
 * fixed distance per zoom level, with white-outlined black ends and base, and a white-haloed label
 * such as "1km". The length comes from scaleRatios, a static per-level cache that calScalLen fills
 * the first time a level is drawn. It does this by measuring, through the map engine, how many
 * metres 400 window units span at the map centre. onDraw runs an optional DrawInterface first and
 * then drawScale, which also asks the KClan and park helpers to update their visibility.
 */
package com.belbetra.mapapi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.belbetra.mapapi.kclan.CldKParkUtil;
import com.belbetra.mapapi.kclan.CldKclanUtil;
import com.belbetra.nv.datastruct.NaviEngineData;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CoordinateConverter2;
import com.belbetra.nv.map.CldMapApi;

import hmi.packages.HPDefine;

/**
 * 地图比例尺控件。
 */
public class ScaleView extends ImageView {

    /**
     * Lets a caller draw on the canvas before the scale bar; onDraw ignores its return value.
     */
    public interface DrawInterface {
        public boolean onDraw(View view, Canvas c);
    }

    /**
     * Every constructor sets this to the view itself, so drawScale measures and draws against this
     * view's size.
     */
    private ScaleView view;
    private DrawInterface drawListener;
    /**
     * Units per metre for each of the 17 zoom levels, where 0 means not yet measured. Shared by
     * all instances and not cleared once set.
     */
    private static double[] scaleRatios =
            new double[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Bar length from the last draw whose level had a measured ratio, reused while the current
     * level has none.
     */
    private double lastScaleLength = 0;
    private final static double[] baseScaleLengths = new double[] { 36.199999999999996, 45.26666666666667,
            45.25333333333333, 45.24666666666667, 45.24666666666667, 56.56, 56.55866666666666,
            56.559333333333335, 42.419333333333334, 35.349333333333334, 35.349333333333334,
            35.349333333333334, 44.18666666666667, 44.18666666666667, 44.18666666666667, 55.234,
            55.234 };

    public ScaleView(Context context) {
        this(context, null);
        setView(this);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setView(this);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setView(this);
    }

    /**
     * The label and getScaleValue's metres share indices, one per zoom level: index 6 gives "1km"
     * and 1000. An index outside 0 to 16 throws ArrayIndexOutOfBoundsException.
     */
    public static String getScaleText(int nIndex) {
        String[] UNIT_TEX = new String[] { "10m", "25m", "50m", "100m", "200m", "500m", "1km",
                "2km", "3km", "5km", "10km", "20km", "50km", "100km", "200km", "500km", "1000km" };
        return UNIT_TEX[nIndex];
    }

    public static int getScaleValue(int nIndex) {
        int[] UNIT_VAL = new int[] { 10, 25, 50, 100, 200, 500, 1000, 2000, 3000, 5000, 10000,
                20000, 50000, 100000, 200000, 500000, 1000000 };
        return UNIT_VAL[nIndex];
    }

    public static double getScaleRatioValue(int level) {
        return scaleRatios[level];
    }

    /**
     * Measures only while the current level's cached ratio is still 0. The map centre is turned
     * into a window point, the points 200 units to its left and right are turned into world
     * coordinates, and the engine's metre distance between them gives the span of 400 units. If
     * 400 units span 2000 m, the ratio is 0.2, so a 1000 m bar is 200 units long. Returns 0 on
     * every path, so only the cached ratio matters.
     */
    public static int calScalLen() {

        int nLevel = CldMapApi.getZoomLevel();

        if (Math.abs(getScaleRatioValue(nLevel)) < 0.00001) {

            HPDefine.HPWPoint pt = CldMapApi.getMapCenter();
            HPDefine.HPPoint point = CoordinateConverter2.winToPoint(pt.x, pt.y);
            // A failed conversion leaves the ratio at 0, so the next draw measures again.
            if (point == null) {
                return 0;
            }
            HPDefine.HPWPoint world1 = CoordinateConverter2.winToWorld(point.x - 200, point.y);
            HPDefine.HPPoint pt2 = new HPDefine.HPPoint();
            pt2.setXY(point.x + 200, point.y);
            HPDefine.HPWPoint world2 = CoordinateConverter2.winToWorld(pt2.x, pt2.y);
            if (world1 == null || world2 == null) {
                return 0;
            }
            double distanceLenth =
                    CldNvBaseEnv.getHpSysEnv().getMathAPI()
                            .getLengthByMeter((int) world1.x, (int) world1.y, (int) world2.x,
                                    (int) world2.y);

            float fScalRatio = (float) distanceLenth;
            scaleRatios[nLevel] = 400.0 / fScalRatio;
        }
        return 0;
    }

    public boolean drawScale(View view, Canvas c) {

        // Every border, bar thickness and text size below is multiplied by this engine scale.
        float scallingRate = NaviEngineData.getInstance().scale;
        int level = CldMapApi.getZoomLevel();
        calScalLen();
        double scaleUnit = getScaleValue(level) * getScaleRatioValue(level);

        if (CldMapApi.getMapAngleView() == 3
                || CldMapApi.getMapAngleView() == 2) {
            if (scaleUnit < 10) {

                double baseScaleLength = baseScaleLengths[level] * scallingRate;
            }

        }
        double length = 0;

        // A level with no ratio, for example after a failed measurement, falls back to the
        // previous bar length, which is 0 before any level has been measured.
        if (Math.abs(scaleUnit) < 0.00001) {
            length = lastScaleLength;
        } else {
            length = scaleUnit;
            lastScaleLength = length;
        }

        // A bar wider than the view, or of 5 units or less (including that 0), is drawn across the
        // view's width less 2 units.
        if (length > view.getWidth() || length <= 5) {
            length = view.getWidth() - 2;
        }

        // Centres the bar horizontally.
        double startX = view.getWidth() / 2 - length / 2;

        int BORDER = (int) (4 * scallingRate);
        int wihteBorder = (int) (2 * scallingRate);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);

        // The three white rectangles are the black ones grown by wihteBorder on every side and are
        // drawn first, so the black left tick, right tick and base bar end up outlined.
        RectF rect = new RectF();
        rect.left = (float) startX - wihteBorder;
        rect.right = (float) startX + 2 * scallingRate + wihteBorder;
        // The ticks run from two-thirds of the view's height, lowered by 5 scaled units, down to
        // BORDER above the bottom.
        rect.top = view.getHeight() * 2.0f / 3 - BORDER - wihteBorder + 5 * scallingRate;
        rect.bottom = view.getHeight() - BORDER + wihteBorder;
        c.drawRect(rect, paint);

        RectF rect1 = new RectF();
        rect1.left = (float) (startX + length - 2 * scallingRate) - wihteBorder;
        rect1.right = (float) (startX + length) + wihteBorder;
        rect1.top = view.getHeight() * 2.0f / 3 - BORDER - wihteBorder + 5 * scallingRate;
        rect1.bottom = view.getHeight() - BORDER + wihteBorder;
        c.drawRect(rect1, paint);

        RectF rect2 = new RectF();
        rect2.left = (float) (startX + 2 * scallingRate - wihteBorder);
        rect2.right = (float) (startX + length - 2 * scallingRate + wihteBorder);
        rect2.top = view.getHeight() - 2 * scallingRate - BORDER - wihteBorder;
        rect2.bottom = view.getHeight() - BORDER + wihteBorder;
        c.drawRect(rect2, paint);

        paint.setColor(Color.BLACK);
        // Reuses rect2 for the black left tick after its white draw.
        rect2.left = (float) startX;
        rect2.right = (float) startX + 2 * scallingRate;
        rect2.top = view.getHeight() * 2.0f / 3 - BORDER + 5 * scallingRate;
        rect2.bottom = view.getHeight() - BORDER;
        c.drawRect(rect2, paint);

        RectF rect3 = new RectF();
        rect3.left = (float) (startX + length - 2 * scallingRate);
        rect3.right = (float) (startX + length);
        rect3.top = view.getHeight() * 2.0f / 3 - BORDER + 5 * scallingRate;
        rect3.bottom = view.getHeight() - BORDER;
        c.drawRect(rect3, paint);

        RectF rect4 = new RectF();
        rect4.left = (float) (startX + 2 * scallingRate);
        rect4.right = (float) (length + startX - 2 * scallingRate);
        rect4.top = view.getHeight() - 2 * scallingRate - BORDER;
        rect4.bottom = view.getHeight() - BORDER;
        c.drawRect(rect4, paint);

        // 绘制文本
        Rect rectText = new Rect(0, 0 - (int) (10 * scallingRate), view.getWidth(), view.getHeight());
        // The text box spans the view's width, from 10 scaled units above the top down to the
        // bottom, so the label is centred slightly above the view's middle.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStrokeWidth(3);
        p.setTextSize(25 * scallingRate);
        String text = getScaleText(level);
        p.setColor(Color.TRANSPARENT);
        c.drawRect(rectText, p);
        p.setColor(Color.BLACK);
        // With rectText from -10 to 90, font top -27 and font bottom 7, the baseline below is -10
        // + (100 - 7 - 27) / 2 + 27 = 50.
        Paint.FontMetricsInt fontMetrics = p.getFontMetricsInt();
        // The text is centred vertically in rectText.
        int baseline =
                rectText.top + (rectText.bottom - rectText.top - fontMetrics.bottom
                        + fontMetrics.top) / 2 - fontMetrics.top;
        // Centre alignment makes centerX the middle of the text. The eight white copies, each
        // offset by one unit, form a halo under the black copy drawn last.
        p.setTextAlign(Paint.Align.CENTER);
        p.setColor(Color.WHITE);
        c.drawText(text, rectText.centerX() - 1, baseline, p);
        c.drawText(text, rectText.centerX() + 1, baseline, p);
        c.drawText(text, rectText.centerX(), baseline - 1, p);
        c.drawText(text, rectText.centerX(), baseline + 1, p);
        c.drawText(text, rectText.centerX() + 1, baseline + 1, p);
        c.drawText(text, rectText.centerX() - 1, baseline - 1, p);
        c.drawText(text, rectText.centerX() + 1, baseline - 1, p);
        c.drawText(text, rectText.centerX() - 1, baseline + 1, p);
        p.setColor(Color.BLACK);
        c.drawText(text, rectText.centerX(), baseline, p);
        // Called on every draw of the scale bar.
        CldKclanUtil.showOrHideKClan();
        CldKParkUtil.showOrHidePark();
        return true;
    }

    public DrawInterface getOnDrawListener() {
        return drawListener;
    }

    public ScaleView getView() {
        return view;
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onDraw(Canvas canvas) {
        // The ImageView content is drawn first, then the listener's drawing, then the scale bar on
        // top. The bar is drawn whether or not a listener is set.
        super.onDraw(canvas);
        DrawInterface onDrawListener = getOnDrawListener();
        if (onDrawListener != null) {
            onDrawListener.onDraw(getView(), canvas);
        }
        // 绘制自己的
        drawScale(getView(), canvas);
    }

    public void setOnDrawListener(DrawInterface listener) {
        this.drawListener = listener;
    }

    public void setView(ScaleView view) {
        this.view = view;
    }
}
