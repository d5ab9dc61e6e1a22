/*
 * Shows one row per forecast pair for a road: a section name, then day and night columns, each
 * with a weather icon and text, a temperature, and a wind direction and grade. Each group must
 * hold the day entry at index 0 and the night entry at index 1, which is the order
 * WeatherDetailActivity builds them in. Icons are chosen from the weather text through
 * AppHelper.settingsMap and AppHelper.getIntConstant.
 */
package com.ixmetra.highspeedgo.option.more.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.entity.WeatherMessage;
import com.ixmetra.highspeedgo.utils.AppHelper;

import java.util.List;

/**
 * 天气适配器
 */
public class WeatherDetailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Held by reference from the activity; each inner list must have at least two entries.
	 */
	private List<List<WeatherMessage>> groups;
	private Context context;
	private String roadName;

	public WeatherDetailAdapter(Context context, List<List<WeatherMessage>> groups, String roadName) {
		inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.context = context;
		this.roadName = roadName;
	}

	public List<WeatherMessage> getDayPair(int position) {
		return groups.get(position);
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return getDayPair(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The pair is read outside the try block, so a group with fewer than two entries throws
		// out of getView instead of being caught below.
		List<WeatherMessage> listWeather = getDayPair(position);
		WeatherMessage weatherDay = listWeather.get(0);
		WeatherMessage weatherNight = listWeather.get(1);
		WeatherDetailHolder holder;
		View view = null;
		try {
			if (convertView == null) {
				view = inflater.inflate(R.layout.weather_detail_item, null);
				holder = new WeatherDetailHolder();
				holder.weatherRoad = (TextView) view.findViewById(R.id.weather_road);
				holder.dayWeather = (TextView) view.findViewById(R.id.day_weather);
				holder.dayTemp = (TextView) view.findViewById(R.id.day_temp);
				holder.dayWindDirect = (TextView) view.findViewById(R.id.day_windDirect);
				holder.dayWindGrade = (TextView) view.findViewById(R.id.day_windGrade);
				holder.nightWeather = (TextView) view.findViewById(R.id.night_weather);
				holder.nightTemp = (TextView) view.findViewById(R.id.night_temp);
				holder.nightWindDirect = (TextView) view.findViewById(R.id.night_windDirect);
				holder.nightWindGrade = (TextView) view.findViewById(R.id.night_windGrade);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (WeatherDetailHolder) view.getTag();
			}
			// The row label is the day entry's city name followed by the character for section.
			holder.weatherRoad.setText(weatherDay.getFSTR_CITY_NAME() + "段");
			// The weather text maps through settingsMap to a resource name, and getIntConstant
			// turns that name into a drawable id.
			Drawable dayDrawable = context.getResources().getDrawable(AppHelper.getIntConstant(AppHelper.settingsMap.get(weatherDay.getFSTR_WEATHER())));
			// setCompoundDrawables draws with the drawable's own bounds, so they are first set
			// from its minimum size; without them the icon has no size and is not drawn.
			dayDrawable.setBounds(0, 0, dayDrawable.getMinimumWidth(), dayDrawable.getMinimumHeight());
			holder.dayWeather.setCompoundDrawables(null, dayDrawable, null, null);
			holder.dayWeather.setText(weatherDay.getFSTR_WEATHER());
			// The day column shows the day entry's high temperature, and the night column below
			// shows the night entry's low temperature.
			holder.dayTemp.setText(weatherDay.getFSTR_HIGHT_TEMPERATURE() + "℃");
			holder.dayWindDirect.setText(weatherDay.getFSTR_WIND_DIRECTION());
			holder.dayWindGrade.setText(weatherDay.getFSTR_WIND_GRADE());
			// The night icon is found the same way, from the night entry's weather text.
			Drawable nightDrawable = context.getResources().getDrawable(AppHelper.getIntConstant(AppHelper.settingsMap.get(weatherNight.getFSTR_WEATHER())));
			nightDrawable.setBounds(0, 0, nightDrawable.getMinimumWidth(), nightDrawable.getMinimumHeight());
			holder.nightWeather.setCompoundDrawables(null, nightDrawable, null, null);
			holder.nightWeather.setText(weatherNight.getFSTR_WEATHER());
			holder.nightTemp.setText(weatherNight.getFSTR_LOWER_TEMPERATURE() + "℃");
			holder.nightWindDirect.setText(weatherNight.getFSTR_WIND_DIRECTION());
			holder.nightWindGrade.setText(weatherNight.getFSTR_WIND_GRADE());
		} catch (Exception e) {
			// Any failure in the icon lookup or in binding is only printed, which leaves the row
			// partly filled.
			e.printStackTrace();
		}
		return view;
	}

	class WeatherDetailHolder {
		TextView weatherRoad;// 路段名称
		TextView dayWeather;// 白天天气
		TextView dayTemp;// 最高温度
		TextView dayWindDirect;// 白天主导风向
		TextView dayWindGrade;// 白天风级
		TextView nightWeather;// 夜晚天气
		TextView nightTemp;// 最低温度
		TextView nightWindDirect;// 夜晚主导风向
		TextView nightWindGrade;// 夜晚风级
	}
}
