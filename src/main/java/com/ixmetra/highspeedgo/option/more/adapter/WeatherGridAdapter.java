/*
 * Shows a grid of road icons that skips the first name in the list. Tapping an icon opens
 * WeatherDetailActivity for that road, with the road name in the "RoadNum" extra.
 */
package com.ixmetra.highspeedgo.option.more.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.option.more.WeatherDetailActivity;
import com.ixmetra.highspeedgo.utils.AppHelper;

import java.util.List;

/**
 * 天气适配器
 */
public class WeatherGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The list needs at least one entry: with one entry the grid is empty, and with none getCount
     * returns -1.
     */
    private List<String> roadNames;
    private Context context;

    public WeatherGridAdapter(Context context, List<String> roadNames) {
        inflater = LayoutInflater.from(context);
        this.roadNames = roadNames;
        this.context = context;
    }

    // 第一项不显示
    public String getRoadName(int position) {
        // Positions are shifted by one so the first name is never shown. For ["a", "b", "c"] the
        // grid has two cells: position 0 shows "b" and position 1 shows "c".
        return roadNames.get(position + 1);
    }

    @Override
    public int getCount() {
        return roadNames.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        return getRoadName(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeatherGridHolder holder;
        View view = null;
        // Read once, before the try block, so the click listener below captures it as a final
        // value.
        final String roadName = getRoadName(position);
        try {
            if (convertView == null) {
                view = inflater.inflate(R.layout.weather_gridview_item, null);
                holder = new WeatherGridHolder();
                holder.weatherIcon = (ImageView) view.findViewById(R.id.iv_weather);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (WeatherGridHolder) view.getTag();
            }
            // The icon resource is found from the lowercased road name through
            // AppHelper.getIntConstant.
            holder.weatherIcon.setImageResource(AppHelper.getIntConstant(roadName.toLowerCase()));
            // Reset on every bind so a recycled cell opens the road it now shows.
            holder.weatherIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,WeatherDetailActivity.class);
                    // The name goes in as "RoadNum", which the detail screen uses both as its
                    // request key and as its key into AppHelper.cacheMap for the title.
                    intent.putExtra("RoadNum", roadName);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    class WeatherGridHolder {
        ImageView weatherIcon;
    }

}
