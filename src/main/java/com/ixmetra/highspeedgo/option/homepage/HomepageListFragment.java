/*
 * Lists cached interrupt messages in a pull-to-refresh list, five per page, with a popup that
 * filters them by road. The view fields must be set by initViews before onCreateView calls
 * setupList, which creates the CacheManager, loads the first page through loadMessages and
 * attaches the adapter. Pulling up from the end of the list runs a new LoadMoreTask, which fetches
 * the next page in the background and appends it. The fields currentPage, pageCount, filtered and
 * filterKey are shared between the pull handler and the filter popup. Choosing a filter item
 * resets them, so that later pulls page through the chosen road.
 */
package com.ixmetra.highspeedgo.option.homepage;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseFragment;
import com.ixmetra.highspeedgo.data.database.CacheManager;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.option.homepage.adapter.InterruptMessageAdapter;
import com.ixmetra.highspeedgo.option.roadmessage.adapter.FilterAdapter;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.utils.AppUtils;
import com.ixmetra.highspeedgo.views.ListViewAdapteWidth;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomepageListFragment extends BaseFragment {
	public PullToRefreshListView listView;
	public InterruptMessageAdapter adapter;
	public ArrayList<InterruptMessage> interruptMessages;
	/**
	 * Created in setupList. Every count and page query goes through it, so nothing can load before
	 * setupList runs.
	 */
	private CacheManager messageDao;
	/**
	 * The "img" value of the chosen filter item, passed as the road key to the road queries.
	 */
	private String filterKey;
	private String filterName;
	private LinearLayout noticeLayout;
	private int totalCount;
	/**
	 * The number of pages for the current count. It starts at 1 and is recomputed whenever a count
	 * is read.
	 */
	private int pageCount = 1;
	private int pageSize = 5;
	/**
	 * The last page loaded. LoadMoreTask increments it before it queries.
	 */
	private int currentPage = 1;
	private TextView filterLabel;
	private ImageView filterButton;
	/**
	 * Chooses whether LoadMoreTask queries by road with filterKey or over all messages.
	 */
	private boolean filtered = false;

	@Override
	public int getLayoutId() {
		return R.layout.homepage_pulltorefresh_listview_new;
	}

	@Override
	public void initViews(View view) {
		try {
			listView = (PullToRefreshListView) view.findViewById(R.id.homepage_PullToRefreshListView);
			((ListView) listView.getRefreshableView()).setSelector(new ColorDrawable(0));
			// Only pulling up at the bottom triggers a refresh, which this class uses as "load
			// more".
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			noticeLayout = (LinearLayout) view.findViewById(R.id.homepage_notice_null);
			filterButton = (ImageView) view.findViewById(R.id.homepage_filt);
			filterLabel = (TextView) view.findViewById(R.id.homepage_filt_show);
			
			filterButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showFilterPopup();
					// The window is dimmed here, and the popup's dismiss listener sets it back to
					// 1.
					AppHelper.setWindowAlpha(getActivity(), 0.8f);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
	}
	
	private class LoadMoreTask extends
			AsyncTask<Void, Integer, ArrayList<InterruptMessage>> {
		@Override
		protected ArrayList<InterruptMessage> doInBackground(Void... params) {
			ArrayList<InterruptMessage> messages = null;
			try {
				// The page number advances even past pageCount. With 12 messages, pageCount is 3:
				// pulls load pages 2 and 3, and a fourth pull reaches page 4, leaves messages null
				// and shows the loaded-all toast.
				currentPage++;
				if (currentPage <= pageCount) {
					messageDao.getMessages(currentPage, pageSize);
					if(filtered){
						messages = messageDao.getMessagesByRoad(currentPage, pageSize, filterKey);
					}else{
						messages = messageDao.getMessages(currentPage, pageSize);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return messages;
		}

		@Override
		protected void onPostExecute(ArrayList<InterruptMessage> messages) {
			try {
				super.onPostExecute(messages);

				// Stops the refresh indicator on every result, including null, so the list never
				// stays stuck refreshing.
				listView.onRefreshComplete();
				if (messages != null) {
					// New rows are appended, not swapped in, so earlier pages stay visible.
					interruptMessages.addAll(messages);
					adapter.notifyDataSetChanged();
				} else {
					// A null result also comes from a query that threw in doInBackground.
					AppUtils.showToast(R.string.loaded_all,
							MobileApplication.getInstance());
				}

			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

	
	public void setupList() {
		try {
			messageDao = new CacheManager();
			interruptMessages = new ArrayList<InterruptMessage>();
			// The list must exist before loadMessages fills it. The adapter is then built around
			// that same list object, which later clear and addAll calls change in place.
			loadMessages();
			adapter = new InterruptMessageAdapter(getActivity(), interruptMessages);
			listView.setAdapter(adapter);

			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(
						PullToRefreshBase<ListView> refreshView) {

					String label = DateUtils.formatDateTime(
							MobileApplication.getInstance(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					
					// A fresh task on every pull, because an AsyncTask instance can be executed
					// only once.
					new LoadMoreTask().execute();

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private List<Map<String, String>> loadFilterItems(){
		List<Map<String,String>> filterItems = new ArrayList<Map<String,String>>();
		try {
			// recentItems and historyItems are read as parallel lists by index. An item is offered
			// only if the preference keyed by its recentItems entry is true, and a missing
			// preference counts as true.
			for(int i=0;i<AppHelper.recentItems.size();i++){
				if(MobileApplication.prefs.getBoolean(AppHelper.recentItems.get(i), true)){
					Map<String, String> map = new HashMap<String, String>();
					map.put("img",  AppHelper.recentItems.get(i));
					map.put("name", AppHelper.historyItems.get(i));
					filterItems.add(map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filterItems;
	}

	public void loadMessages() {
		try {
			// Always counts and loads the unfiltered first page, whatever the filtered flag holds.
			totalCount = messageDao.getCount("INTERRUPEDMESSAGE");
			// This is ceiling division: 12 messages at 5 per page give (12 + 4) / 5 = 3, and 0
			// messages give 0.
			pageCount = (totalCount + pageSize - 1) / pageSize;
			ArrayList<InterruptMessage> messages = messageDao.getMessages(1, pageSize);
			if (messages != null) {
				currentPage = 1;
				interruptMessages.clear();
				interruptMessages.addAll(messages);
			}else if(totalCount==0){
				interruptMessages.clear();
			}
			
			// The empty-notice layout replaces the list only when there are no rows and the count
			// is zero.
			if(messages == null && totalCount== 0) {
				noticeLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
			    noticeLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		try {
			view = super.onCreateView(inflater, container, savedInstanceState);
			// setupList runs after super.onCreateView so the views it uses are already found.
			setupList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	protected void onVisible() {
	}

	@Override
	protected void onInvisible() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The four-argument showAsDropDown used below needs API level 19.
	 */
	@SuppressLint("NewApi")
	public void showFilterPopup() {
		try {
			WindowManager wm = getActivity().getWindowManager();
			Display display = wm.getDefaultDisplay();
			Point outSize = new Point();
			display.getSize(outSize);
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View popupView = inflater.inflate(R.layout.filter, null);
			ListViewAdapteWidth filterListView = (ListViewAdapteWidth) popupView
					.findViewById(R.id.filter_listview);
			final List<Map<String, String>> filterItems =loadFilterItems();
			filterListView.setAdapter(new FilterAdapter(getActivity(),filterItems));
			final PopupWindow popupWindow = new PopupWindow(popupView,
					ViewGroup.LayoutParams.WRAP_CONTENT, outSize.y * 2 / 5);
			// A background together with outside-touchable and focusable lets a touch outside the
			// popup, or the back key, dismiss it.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0)); 
			popupWindow.setOutsideTouchable(true);  
			popupWindow.setFocusable(true);
			popupWindow.showAsDropDown(filterButton, 10, 10, 80);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {   
			    @Override  
			    public void onDismiss() {   
			    	AppHelper.setWindowAlpha(getActivity(), 1f);
			    }   
            });  
			
			filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Paging restarts at page 1 for the new selection before any query runs.
					currentPage = 1;
					interruptMessages.clear();
					filterKey = filterItems.get(position).get("img");
					filterName = filterItems.get(position).get("name");
					ArrayList<InterruptMessage> messages = null;
					
					// The item whose name equals this fixed string clears the filter and switches
					// back to the unfiltered count and query.
					if(filterName.equals("\u9ad8\u901f\u591a\u8def\u6bb5")){
						filtered = false;
						totalCount = messageDao.getCount("INTERRUPEDMESSAGE");
						// E.g. 10 messages at 5 per page give (10 + 4) / 5 = 2.
						pageCount =  (totalCount + pageSize - 1) / pageSize;
						filterLabel.setText("\u5f53\u524d\u65e0\u7b5b\u9009");
						messages = messageDao.getMessages(1, pageSize);
					}else{
						filtered = true;
						// The count is taken for the chosen road only, so pageCount limits road
						// paging.
						totalCount = messageDao.getCountByRoad(filterKey);
						pageCount =  (totalCount + pageSize - 1) / pageSize;
						filterLabel.setText("\u5f53\u524d\u7b5b\u9009\u8def\u6bb5 - "+filterName);
						messages = messageDao.getMessagesByRoad(currentPage, pageSize,filterKey);
					}
					if(messages != null){
						interruptMessages.addAll(messages);
					}
					// 根据获得的新的数据来判断展现什么
					if (messages == null && totalCount == 0) {
						noticeLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else {
						noticeLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
					// The adapter holds interruptMessages itself, so notifying is enough to show
					// the new rows.
					adapter.notifyDataSetChanged();
					// Dismissing fires the dismiss listener, which restores full window alpha.
					popupWindow.dismiss();
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		try {
			if (MobileApplication.dataManager != null) {
				// Stops any speech still playing when the fragment leaves the foreground.
				MobileApplication.dataManager.stopSpeaking();
			}
			if (adapter.playingAnimation != null
					&& adapter.playingAnimation.isRunning()) {
				// Jumps the playing animation to its last frame before stopping, so the icon rests
				// on that frame and not partway through.
				adapter.playingAnimation
						.selectDrawable(adapter.playingAnimation
								.getNumberOfFrames() - 1);
				adapter.playingAnimation.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Outside the try, so super.onPause runs even if the cleanup above throws.
		super.onPause();
	}
}
