/*
 * Shows a four-column grid built by WeatherGridAdapter from the road names in
 * AppHelper.recentItems. initView sets the title and grid, and initData attaches the adapter, so
 * initData depends on gridView already being assigned. If it is not, the exception is caught and
 * the grid stays empty.
 */
package com.ixmetra.highspeedgo.option.more;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.option.more.adapter.WeatherGridAdapter;
import com.ixmetra.highspeedgo.utils.AppHelper;

public class WeatherActivity extends BaseActivity {

    private GridView gridView;

    @Override
    public int getLayoutId() {
        return R.layout.weather;
    }

    @Override
    public void initData() {
        try {
            // The adapter gets the shared recentItems list itself, the same list the subscription
            // screen reads its road names from.
            gridView.setAdapter(new WeatherGridAdapter(this, AppHelper.recentItems));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        try {
            backButton.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.more_item_weather));
            gridView = (GridView) findViewById(R.id.general_gridview);
            gridView.setNumColumns(4);
            // No highlight when an item is pressed
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
