/*
 * Shows the menu as a window pinned to the right edge, 60% of the screen wide and full height. The
 * rows come from two parallel resource arrays, one of icons and one of title strings. A row's
 * position, not its text, picks the activity to launch, so the array order must match the switch
 * in the click listener. onCreate sizes the window, initView binds the ListView and initData fills
 * it and wires the clicks.
 */
package com.ixmetra.highspeedgo.option.more;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.option.roadquery.RoadQueryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 更多界面
 */
public class MoreActivity extends BaseActivity {
	private ListView menuList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			//获得屏幕大小
			Display display = getWindowManager().getDefaultDisplay();

			//更改属性
			WindowManager.LayoutParams params = 
					getWindow().getAttributes();
			params.gravity = Gravity.RIGHT; //在右侧显示
			
			//把宽度设置为屏幕的60%
			params.width = (int)(display.getWidth() * 0.6);
			params.height = display.getHeight();
			getWindow().setAttributes(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.more;
	}

	/* 
	 * 初始化数据
	 */
	@Override
	public void initData() {
		try {
			// The icon and title arrays are read index by index; a title entry with no resource id
			// yields 0, getString(0) then throws, and the catch skips the rest of the setup.
			TypedArray menuIcons = getResources().obtainTypedArray(R.array.more_menus_icons);
			TypedArray menuTitles= getResources().obtainTypedArray(R.array.more_menus);
			List<HashMap<String, Object>> menuList = new ArrayList<HashMap<String,Object>>();

			// The loop runs over the title count, and the icon at the same index i is read for
			// each title.
			for (int i = 0; i < menuTitles.length(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();

				// These keys match the adapter's from-array below, which maps each value to its
				// view id in more_menu_item.
				map.put("more_icon", menuIcons.getResourceId(i, 0));
				map.put("more_menu", getString(menuTitles.getResourceId(i, 0)));
				menuList.add(map);
			}
			
			SimpleAdapter menuListAdapter = new SimpleAdapter(this, menuList, R.layout.more_menu_item, 
					new String[] {"more_icon", "more_menu"}, 
					new int[] {R.id.more_menu_item_icon, R.id.more_menu_item_title});
			// this.menuList is the ListView field; the local variable of the same name holds only
			// the row data.
			this.menuList.setAdapter(menuListAdapter);
			this.menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {
					Intent intent = null;
					// Positions 0 to 6 map to the seven screens below, in array order.
					switch (position) {
					case 0://天气
						intent = new Intent(MoreActivity.this, WeatherActivity.class);
						break;
					case 1://路线规划
						intent = new Intent(MoreActivity.this, RoadLineActivity.class);
						break;
					case 2://广播订阅
						intent = new Intent(MoreActivity.this, SubscriptionManagerActivity.class);
						break;
					case 3://收费查询
						intent = new Intent(MoreActivity.this, RoadQueryActivity.class);
						break;
					case 4://法律法规
						intent = new Intent(MoreActivity.this, LawActivity.class);
						break;
					case 5://服务区查询
						intent = new Intent(MoreActivity.this, RestAreasActivity.class);
						break;
					case 6://系统设置
						intent = new Intent(MoreActivity.this, SettingActivity.class);
						break;
					default:
						break;
					}
					MoreActivity.this.startActivity(intent);
				}
				
			});
			// Recycled only after the loop has copied every value out, because a recycled
			// TypedArray can no longer be read.
			if (menuIcons != null) {
				menuIcons.recycle();
			}
			if (menuTitles != null) {
				menuTitles.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void initView() {
		try {
			// initData depends on this field, so this lookup must happen before initData runs.
			menuList = (ListView) findViewById(R.id.more_menu_list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void initListener() {
	}
}
