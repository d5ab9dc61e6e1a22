/*
 * Shows messages of type 1 from CacheManager as a paged list that grows when the user pulls at its
 * bottom. initData reads the total count, works out the page count and loads page one. Each pull
 * starts a LoadMoreTask whose background step fetches the next page and whose UI step appends it
 * to the messages list behind the adapter. currentPage, pageCount and messages are the state those
 * steps share, and an empty view replaces the list when there is nothing to show.
 */
package com.ixmetra.highspeedgo.option.taskmessage;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.data.database.CacheManager;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.option.roadmessage.adapter.RoadMessageAdapter;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.utils.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务信息界面
 *
 */
public class TaskMessageActivity extends BaseActivity{
	private PullToRefreshListView listView;
	private List<InterruptMessage> messages;//数据列表
	private LinearLayout emptyView;
	/**
	 * Starts at 1 but is replaced in initData by the value derived from totalCount.
	 */
	private int pageCount = 1;//总页数
	private int pageSize = 10;//每页显示个数
	private int currentPage = 1;//当前页码
	private int totalCount;//总条目数
	private CacheManager messageFetcher;//消息获取器
	private RoadMessageAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backButton.setVisibility(View.VISIBLE);
		titleView.setText(getResources().getStringArray(R.array.homepage_menus)[1]);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.road_notice;
	}

	@Override
	public void initData() {
		// Uses emptyView and listView from initView, so initView must have run before this.
		try {
			//获取任务信息
			messageFetcher=new CacheManager();
			totalCount=messageFetcher.getMessageCount(1);
			// Ceiling division: 25 messages with pageSize 10 give (25+9)/10 = 3 pages, and 0
			// messages give 0 pages.
			pageCount=(totalCount+pageSize-1)/pageSize;
			messages=new ArrayList<InterruptMessage>();
			ArrayList<InterruptMessage> temp=messageFetcher.getMessages(1, currentPage, pageSize);
			if (temp!=null) {
				messages.addAll(temp);
			} 
			// The list is shown when page one returned a list or the count is nonzero; otherwise
			// only the empty view is visible.
			if (temp!=null||totalCount!=0) {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			adapter=new RoadMessageAdapter(this, messages);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// 更新刷新时间
					String label = DateUtils.formatDateTime(
							getApplicationContext(), System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL
							);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// 加载更多
					new LoadMoreTask().execute();
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		try {
			emptyView=(LinearLayout)findViewById(R.id.road_notice_null);
			listView=(PullToRefreshListView)findViewById(R.id.road_notice_pull_listview);
			((ListView)listView.getRefreshableView()).setSelector(new ColorDrawable(0x00));
			// Pulling only from the end means the refresh gesture serves purely to load further
			// pages.
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initListener() {
		
	}
	
	private class LoadMoreTask extends AsyncTask<Void, Void, ArrayList<InterruptMessage>> {
        @Override
		protected ArrayList<InterruptMessage> doInBackground(Void... params) {
            return loadNextPage(params);
        }

        @Override
		protected void onPostExecute(ArrayList<InterruptMessage> result) {
        	showNextPage(result);
        }

		protected ArrayList<InterruptMessage> loadNextPage(Void... params) {
			ArrayList<InterruptMessage> temp=null;
	    	try {
	    		// Advances even past the last page: with 3 pages, a pull at page 3 moves to 4 and
	    		// returns null, and each later pull moves further on.
	    		currentPage++;
	    		if (currentPage<=pageCount) {
	    			temp=messageFetcher.getMessages(1, currentPage, pageSize);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return temp;
	    }

	    protected void showNextPage(ArrayList<InterruptMessage> result){
	    	try {
				super.onPostExecute(result);
				// Ends the pull indicator whether or not a page arrived.
				listView.onRefreshComplete();
				// A null result, from being past the last page or from a failed fetch, produces
				// the all-loaded toast instead of appending.
				if (result!=null) {
					messages.addAll(result);
					adapter.notifyDataSetChanged();
				}else {
					AppUtils.showToast(R.string.loaded_all, getApplicationContext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
    }

    @Override
    protected void onPause() {
		super.onPause();
		// Speech output stops when the screen is paused, but only if the shared data manager
		// exists.
		if (MobileApplication.dataManager != null) {
			MobileApplication.dataManager.stopSpeaking();
		}
		
    }
    
	@Override
	public void onResponse(Object object) {
		super.onResponse(object);
	}
}
