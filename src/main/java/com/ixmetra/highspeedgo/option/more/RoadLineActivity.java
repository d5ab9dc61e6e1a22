/*
 * Shows a zoomable road map and opens the detail screen for whichever road the user taps. initData
 * starts LoadMapTask, which decodes the asset off the main thread through loadBitmap and hands the
 * result to mapView. The tap regions are built once from resource arrays into the static
 * AppHelper.pointRects and reused on later visits. A single tap is converted from its screen
 * position to source-image coordinates and tested against those regions. The decoded bitmap is
 * kept in mapBitmap so finish can recycle it.
 */
package com.ixmetra.highspeedgo.option.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.entity.PointRect;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.views.DisplayTypes;
import com.ixmetra.highspeedgo.views.ImageViewTouch;

import java.io.IOException;
import java.io.InputStream;

public class RoadLineActivity extends BaseActivity {

    /**
     * Written by the background task and recycled in finish; it stays null until decoding
     * succeeds, and stays null if decoding fails.
     */
    private Bitmap mapBitmap;

    private ProgressDialog progressDialog;

    private ImageViewTouch mapView;

    @Override
    public int getLayoutId() {
        return R.layout.road_line;
    }

    @Override
    public void initData() {
        try {
            // Started first so the image loads while the regions below are built; the task's
            // callbacks use mapView and progressDialog, which initView assigns.
            new LoadMapTask().execute();
            // The regions live in a static list, so they are built only while that list is empty
            // and survive this activity.
            if (AppHelper.pointRects == null || AppHelper.pointRects.size() == 0) {
                String[] roadNum = getResources().getStringArray(R.array.map_road_nums);
                String[] roadLineName = getResources().getStringArray(R.array.map_road_names);
                // Clickable area of each road on the map, in coordinates of the full-size image
                int[] topX = getResources().getIntArray(R.array.left_top_x);
                int[] topY = getResources().getIntArray(R.array.left_top_y);
                int[] bottomX = getResources().getIntArray(R.array.right_bottom_x);
                int[] bottomY = getResources().getIntArray(R.array.right_bottom_y);
                // The loop runs over roadNum.length and reads index i from every other array, so
                // each array needs at least that many entries, in the same road order.
                for (int i = 0; i < roadNum.length; i++) {
                    PointRect rect = new PointRect(topX[i], topY[i], bottomX[i], bottomY[i], roadNum[i], roadLineName[i]);
                    AppHelper.pointRects.add(rect);
                }
            }

            mapView.setSingleTapListener(new ImageViewTouch.SingleTapListener() {

                @Override
                public void onSingleTap(MotionEvent e) {
                    // getBitmapRect is the on-screen area the bitmap currently covers, so
                    // subtracting its left and top gives the tap's offset inside the displayed
                    // image, whatever the pan position.
                    float curX = e.getX() - mapView.getBitmapRect().left;
                    float curY = e.getY() - mapView.getBitmapRect().top;
                    // Scale the tap position to the 957x1221 source image
                    float xPercent = 957 / mapView.getBitmapRect().width();
                    float yPercent = 1221 / mapView.getBitmapRect().height();
                    if (xPercent != 0 && yPercent != 0) {
                        curX *= xPercent;
                        curY *= xPercent;
                    }
                    // Taps that arrive before any region exists are ignored.
                    if (AppHelper.pointRects == null || AppHelper.pointRects.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < AppHelper.pointRects.size(); i++) {
                        PointRect rect = AppHelper.pointRects.get(i);
                        // The comparisons are strict, so a tap exactly on a region's edge misses
                        // it; the first matching region wins and the loop stops.
                        if (curX > rect.getLeftTop_X() && curX < rect.getRightBottom_X() && curY > rect.getLeftTop_Y() && curY < rect.getRightBottom_Y()) {
                            Intent mIntent = new Intent(RoadLineActivity.this, RoadLineDetailsActivity.class);
                            // The detail screen lowercases this key and looks up its image by it;
                            // the second extra becomes that screen's title: road number, name and
                            // a fixed suffix.
                            mIntent.putExtra("RoadLineNum", "line_"+rect.getRoadNum());
                            mIntent.putExtra("RoadLineDetailes", rect.getRoadNum() + rect.getRoadName() + "\u8be6\u60c5");
                            startActivity(mIntent);
                            break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.more_item_road));
        mapView = (ImageViewTouch) findViewById(R.id.road_line_pic);
        mapView.setDisplayType(DisplayTypes.DisplayType.FIT_IF_BIGGER);
        // Created here because LoadMapTask shows it in onPreExecute and dismisses it in
        // onPostExecute.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.dialog_loading));
    }

    @Override
    public void initListener() {

    }

    /**
     * Loads the road map image in the background and shows it when done.
     */
    private class LoadMapTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // Stored in the field as well as returned, so finish can recycle it later; if
                // loading throws, the field's previous value, normally null, is returned.
                mapBitmap = loadBitmap("road_line.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mapBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Dismissed whether or not decoding succeeded; a null result leaves the map empty.
            progressDialog.dismiss();
            if (result != null) {
                try {
                    mapView.setImageBitmap(result, null, 1f, 5f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    // Decodes an image from the assets' img folder with a memory-saving configuration
    private Bitmap loadBitmap(String fileName) {
        InputStream input = null;
        Bitmap mBitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores each pixel in 2 bytes instead of 4, halving the memory of a large map
            // at the cost of alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // The path is relative to the assets folder, so "road_line.png" resolves to
            // img/road_line.png. A failure to open or decode returns null, and the stream is
            // closed in finally either way.
            input = getAssets().open("img/"+fileName);
            mBitmap = BitmapFactory.decodeStream(input, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mBitmap;
    }

    // Frees the map bitmap when leaving the screen
    @Override
    public void finish() {
        // Recycling before super.finish releases the pixel memory as the screen closes; the
        // isRecycled check keeps a second finish from recycling it twice.
        if (mapBitmap != null && !mapBitmap.isRecycled()) {
            mapBitmap.recycle();
            System.gc();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
