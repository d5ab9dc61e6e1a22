/*
 * Lists the locally stored interruption messages of one type, ten per page, and loads the next
 * page when the list is pulled from its end. A popup can filter the list by road. initData reads
 * the type from the intent, counts the messages, derives the page count and loads page 1.
 * LoadMoreTask copies the paging and filter state on the UI thread, queries the CacheManager in
 * the background and appends what it gets. Choosing a filter resets to page 1 and bumps
 * filterVersion, so any task still running drops its result instead of mixing pages from the old
 * filter.
 */
package com.ixmetra.highspeedgo.option.roadmessage;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.data.database.CacheManager;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.option.roadmessage.adapter.FilterAdapter;
import com.ixmetra.highspeedgo.option.roadmessage.adapter.RoadMessageAdapter;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.utils.AppUtils;
import com.ixmetra.highspeedgo.views.ListViewAdapteWidth;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoadMessageActivity extends BaseActivity{
	/**
	 * Both describe the current filter: totalCount is the number of matching messages and
	 * pageCount is that number divided by pageSize, rounded up.
	 */
	private int totalCount, pageCount;
	/**
	 * pageIndex is 1-based and holds the last page requested, not the last page loaded.
	 */
	private int pageSize=10,pageIndex=1;
	private RoadMessageAdapter adapter;
	private List<InterruptMessage> messages;
	private int messageType;
	private String title;
	private PullToRefreshListView listView;
	private CacheManager messageDao;
	/**
	 * True while a road filter is active; LoadMoreTask then queries by road instead of by type
	 * alone.
	 */
	private boolean filtered = false;
	/**
	 * Raised on each filter choice; a LoadMoreTask whose copy differs from it discards its result.
	 */
	private int filterVersion;
	/**
	 * selectedType is the item's "img" value, passed as the road key to the queries; selectedName
	 * is only displayed.
	 */
	private String selectedType,selectedName;
	@Override
	public int getLayoutId() {
		return R.layout.road_notice;
	}
	private LinearLayout emptyLayout;
	/**
	 * Adds one item for each entry of recentItems whose preference, keyed by that entry and
	 * defaulting to true, is on. "img" comes from recentItems and "name" from historyItems at the
	 * same index, so historyItems must be at least as long. If it is not, the exception is printed
	 * and the items built so far are returned.
	 */
	private List<Map<String, String>> loadFilters(){
		List<Map<String, String>> items = new ArrayList<Map<String,String>>();
		try {
			for (int i = 0; i < AppHelper.recentItems.size(); i++) {
				if (MobileApplication.prefs.getBoolean(AppHelper.recentItems.get(i), true)) {
					Map<String, String> listItem = new HashMap<String, String>();
					listItem.put("img", AppHelper.recentItems.get(i));
					listItem.put("name", AppHelper.historyItems.get(i));
					items.add(listItem);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}
	@Override
	public void onResponse(Object data) {
		super.onResponse(data);
	}

	@Override
	public void initData() {
		try {
			// 初始化页面参数
			messageType =getIntent().getIntExtra("message_type", 0);
			messageDao = new CacheManager();
			totalCount = messageDao.getMessageCount(messageType);
			// Rounds up: 23 messages give (23 + 9) / 10 = 3 pages, and 0 messages give 0 pages.
			pageCount = (totalCount + pageSize - 1) / pageSize;
			// 初始化列表数据
			messages = new ArrayList<InterruptMessage>();
			ArrayList<InterruptMessage> tmpList = messageDao.getMessages(messageType, pageIndex, pageSize);
			if(tmpList != null){
				messages.addAll(tmpList);
			}
			// The empty view shows only when the first page is null and the count is 0; a non-null
			// empty list still shows the list.
			if(tmpList == null && totalCount == 0){
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}else{
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			adapter = new RoadMessageAdapter(this,messages);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
			listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					String label = DateUtils.formatDateTime(getApplicationContext(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// Load the next page.
					new LoadMoreTask().execute();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void initView() {
		try {
			emptyLayout = (LinearLayout)findViewById(R.id.road_notice_null);
			listView = (PullToRefreshListView) findViewById(R.id.road_notice_pull_listview);
			listView.getRefreshableView().setSelector(android.R.color.transparent);
			// Only pulling up from the bottom triggers onRefresh, so a pull always means "load the
			// next page".
			listView.setMode(Mode.PULL_FROM_END);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public class LoadMoreTask extends AsyncTask< Void, Void, ArrayList<InterruptMessage> > {
		private int page, count, version;
		private boolean byRoad;
		private String road;
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread: pageIndex goes up even if the page turns out to be past the
			// end, and the copied values keep the background query consistent if a filter is
			// chosen meanwhile.
			pageIndex++;
			page = pageIndex;
			count = pageCount;
			version = filterVersion;
			byRoad = filtered;
			road = selectedType;
		}
		@Override
		protected ArrayList<InterruptMessage> doInBackground(Void... params) {
			ArrayList<InterruptMessage> more = null;
			try {
				// Past the last page nothing is queried, so null is returned and the "loaded all"
				// toast shows. For example, with pageCount 3 the fourth pull asks for page 4 and
				// gets null.
				if(page <= count){
					if(byRoad){
						more = messageDao.getMessagesByRoad(messageType,page ,pageSize , road);
					}else{
						more = messageDao.getMessages(messageType, page, pageSize);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return more;
		}
		@Override
		protected void onPostExecute(ArrayList<InterruptMessage> result) {
			try {
				super.onPostExecute(result);
				// Finish the pull-to-refresh state of the list.
				listView.onRefreshComplete();
				if(version != filterVersion){
					return;
				}
				if(result != null){
					messages.addAll(result);
					adapter.notifyDataSetChanged();
				}else{
					AppUtils.showToast(R.string.loaded_all, getApplicationContext());//已加载全部数据！
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initListener() {

	}
	@SuppressLint("NewApi")
	public void showFilterPopup(){
		Display display= getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		View popupView = getLayoutInflater().inflate(R.layout.filter, null);
		ListViewAdapteWidth listView = (ListViewAdapteWidth) popupView.findViewById(R.id.filter_listview);
		
		final List<Map<String, String>> items = loadFilters();
			
			FilterAdapter adapter = new FilterAdapter(this, items);  
			listView.setAdapter(adapter);
			// The popup is two fifths of the screen height tall; on a 1920-pixel-high screen that
			// is 768 pixels.
			final PopupWindow popup = new PopupWindow(popupView,LayoutParams.WRAP_CONTENT, size.y*2/5);
			popup.setBackgroundDrawable(new ColorDrawable(0)); //透明度
			popup.setOutsideTouchable(true); //点击外部消失
			popup.setFocusable(true); //设置可以获取焦点
			
			//显示弹出窗体
			popup.showAsDropDown(selectButton,10, 10,Gravity.BOTTOM);
			// Restores full opacity, undoing the 0.8 alpha that the select button sets when it
			// opens the popup.
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					AppHelper.setWindowAlpha(RoadMessageActivity.this, 1f);
				}
			});
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Resets paging before the new query, so later LoadMoreTask runs continue from
					// page 2 of the new selection.
					pageIndex=1;
					filterVersion++;
					messages.clear();
					selectedType = items.get(position).get("img");
					selectedName = items.get(position).get("name");
					ArrayList<InterruptMessage> tmpList = null;
					// The item with this name counts as "no filter": it restores the unfiltered
					// count, page count, title and first page.
					if(selectedName.equals("高速多路段")){
						filtered = false;
						totalCount = messageDao.getMessageCount(messageType);
						pageCount = (totalCount + pageSize - 1) / pageSize;
						titleView.setText(title);
						tmpList = messageDao.getMessages(messageType, pageIndex, pageSize);
					}else{
						filtered = true;
						totalCount = messageDao.getCountByRoad(messageType, selectedType);
						pageCount = (totalCount + pageSize - 1) / pageSize;
						titleView.setText(title+" - "+selectedName);
						tmpList = messageDao.getMessagesByRoad(messageType,pageIndex ,pageSize , selectedType);
					}
					if(tmpList != null){
						messages.addAll(tmpList);
					}
					// Uses the same empty-view rule as initData. The qualified names are needed
					// because the local listView and adapter of this method hide the fields.
					if(tmpList == null && totalCount == 0){
						emptyLayout.setVisibility(View.VISIBLE);
						RoadMessageActivity.this.listView.setVisibility(View.GONE);
					}else{
						emptyLayout.setVisibility(View.GONE);
						RoadMessageActivity.this.listView.setVisibility(View.VISIBLE);
					}
					RoadMessageActivity.this.adapter.notifyDataSetChanged();
					popup.dismiss();
				}
			});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backButton.setVisibility(View.VISIBLE);
		// The title is set only for types 0 and 1, taken from the first two homepage menu entries;
		// any other type leaves it null.
		if(messageType==0)
			title = this.getResources().getStringArray(R.array.homepage_menus)[0];
		else if(messageType==1)
			title = this.getResources().getStringArray(R.array.homepage_menus)[1];
		titleView.setText(title);
		selectButton.setVisibility(View.VISIBLE);
		// Opening the filter popup also dims the window to 0.8 alpha until the popup is dismissed.
		selectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showFilterPopup();
				AppHelper.setWindowAlpha(RoadMessageActivity.this, 0.8f);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any speech when leaving the list, as the detail screen also does on pause.
		if(MobileApplication.dataManager!=null){
			MobileApplication.dataManager.stopSpeaking();
		}
	}
}
