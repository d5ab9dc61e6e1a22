/*
 * Shows the detail image of one road, chosen by the extras RoadLineActivity sends. initData reads
 * and lowercases the road key, then LoadDetailsTask resolves it through AppHelper.getIntConstant
 * and loads it with BitmapUtils2.readBitmap off the main thread. The image is shown in the same
 * layout the map screen uses, and onDestroy recycles it.
 */
package com.ixmetra.highspeedgo.option.more;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.utils.BitmapUtils2;
import com.ixmetra.highspeedgo.views.DisplayTypes;
import com.ixmetra.highspeedgo.views.ImageViewTouch;

public class RoadLineDetailsActivity extends BaseActivity {

    private Bitmap mapBitmap;

    private String roadNum, roadName;

    private ProgressDialog progressDialog;

    private ImageViewTouch mapView;

    @Override
    public int getLayoutId() {
        return R.layout.road_line;
    }

    @Override
    public void initData() {
        try {
            // Lowercasing turns, for example, "line_G1" into "line_g1" before the lookup. If the
            // extra is missing, getStringExtra returns null, this call throws, the catch logs it
            // and no image loads.
            roadNum = getIntent().getStringExtra("RoadLineNum").toLowerCase();
            roadName = getIntent().getStringExtra("RoadLineDetailes");
            new LoadDetailsTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initView() {
        mapView = (ImageViewTouch) findViewById(R.id.road_line_pic);
        mapView.setDisplayType(DisplayTypes.DisplayType.FIT_IF_BIGGER);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.dialog_loading));
    }

    @Override
    public void initListener() {
    }

    // Frees the detail bitmap when the screen is destroyed
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycled after super.onDestroy; nothing in this class reads it afterwards.
        if (mapBitmap != null) {
            mapBitmap.recycle();
            System.gc();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            backButton.setVisibility(View.VISIBLE);
            // roadName is assigned only in initData, so the title shows the road only if initData
            // has run by this point.
            titleView.setText(roadName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the detail image of the selected road in the background and shows it when done.
     */
    private class LoadDetailsTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // Stored in the field so onDestroy can recycle it.
                mapBitmap = BitmapUtils2.readBitmap(RoadLineDetailsActivity.this, AppHelper.getIntConstant(roadNum));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mapBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                // Passed on even when null, unlike on the map screen, which skips a null result.
                mapView.setImageBitmap(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

    }

}
