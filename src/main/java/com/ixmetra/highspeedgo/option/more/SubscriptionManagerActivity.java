/*
 * Lets the user move road names between a subscribed grid and an unsubscribed grid in two tabs.
 * Subscription state lives only in MobileApplication.prefs, one boolean per name from
 * AppHelper.recentItems, and refreshList rebuilds a grid's list from those flags. Both adapters
 * receive handler; its messages carry what 0 or 1, the item position in arg1 and the name in obj.
 * The handler removes the item, stores the new flag and rebuilds the other list. The static
 * editMode flag is toggled by a long press on the subscribed grid and cleared by back, by a tap on
 * that tab or when the screen is created; the subscribed adapter is refreshed after each change.
 */
package com.ixmetra.highspeedgo.option.more;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.option.more.adapter.SubscriptionAdapter;
import com.ixmetra.highspeedgo.option.more.adapter.UnsubscribedAdapter;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubscriptionManagerActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {

    /**
     * Static, so the value outlives this activity; it is reset when the screen is created.
     */
    public static boolean editMode = false;

    /**
     * Each entry is a map with the single key "roadName". The list is filled by refreshList and
     * shared with its adapter, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private List<HashMap<String, Object>> subscribedList;

    private List<HashMap<String, Object>> unsubscribedList;

    private SubscriptionAdapter subscribedAdapter;

    private UnsubscribedAdapter unsubscribedAdapter;

    private TabHost tabHost;

    private LinearLayout subscribedTab;

    private GridView subscribedGrid, unsubscribedGrid;

    private ImageView backButton2;
    private TextView titleView2;

    /**
     * Created on the main thread, so messages are handled there and may touch the lists and
     * adapters directly.
     */
    Handler handler = new Handler(new Handler.Callback() {
        /**
         * 0: a road was unsubscribed, 1: a road was subscribed.
         */
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        // arg1 must be the item's current position in subscribedList; the text of
                        // obj is the preference key.
                        subscribedList.remove(msg.arg1);
                        subscribedAdapter.notifyDataSetChanged();
                        // Written before refreshList, which reads these flags to decide where a
                        // road belongs; for example, unsubscribing "G2" stores false, so the
                        // rebuild puts G2 in the unsubscribed list.
                        MobileApplication.prefs.edit().putBoolean(msg.obj.toString(), false).commit();
                        refreshList(unsubscribedList, AppHelper.recentItems, false);
                        unsubscribedAdapter.notifyDataSetChanged();
                        AppUtils.showToast("\u60a8\u5df2\u53d6\u6d88\u8ba2\u9605 " + msg.obj + " \u9ad8\u901f", SubscriptionManagerActivity.this);
                        break;
                    case 1:
                        unsubscribedList.remove(msg.arg1);
                        unsubscribedAdapter.notifyDataSetChanged();
                        MobileApplication.prefs.edit().putBoolean(msg.obj.toString(), true).commit();
                        refreshList(subscribedList, AppHelper.recentItems, true);
                        subscribedAdapter.notifyDataSetChanged();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });


    /**
     * Clears mList and refills it, in recentItems order, with every road whose stored flag equals
     * isSubscriped. A road with no stored flag defaults to true, so it counts as subscribed. For
     * recentItems ["G1","G2"] with only G2 stored as false, the subscribed list becomes [G1] and
     * the unsubscribed list becomes [G2].
     */
    private void refreshList(List<HashMap<String, Object>> mList, List<String> items, boolean isSubscriped) {
        try {
            mList.clear();
            for (int i = 0; i < items.size(); i++) {
                if (MobileApplication.prefs.getBoolean(AppHelper.recentItems.get(i), true) == isSubscriped) {
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    item.put("roadName", AppHelper.recentItems.get(i));
                    Log.e("nums",AppHelper.recentItems.get(i));
                    mList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.subscription_manager;
    }

    @Override
    public void initData() {
        try {
            // Both lists are built from the same flags with opposite values of isSubscriped, so
            // each road lands in exactly one grid.
            subscribedList = new ArrayList<HashMap<String, Object>>();
            refreshList(subscribedList, AppHelper.recentItems, true);
            subscribedAdapter = new SubscriptionAdapter(this, subscribedList, handler);
            subscribedGrid.setNumColumns(4);
            subscribedGrid.setAdapter(subscribedAdapter);
            subscribedGrid.setOnItemLongClickListener(this);
            subscribedGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            subscribedAdapter.notifyDataSetChanged();

            unsubscribedList = new ArrayList<HashMap<String, Object>>();
            refreshList(unsubscribedList, AppHelper.recentItems, false);
            unsubscribedAdapter = new UnsubscribedAdapter(this, unsubscribedList, handler);
            unsubscribedGrid.setNumColumns(4);
            unsubscribedGrid.setAdapter(unsubscribedAdapter);
            unsubscribedGrid.setOnItemLongClickListener(this);
            unsubscribedGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            unsubscribedAdapter.notifyDataSetChanged();

            // A tap on the subscribed tab area leaves edit mode and redraws the subscribed grid.
            subscribedTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode == true){
                        editMode = false;
                        subscribedAdapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        try {
            backButton2 = (ImageView) findViewById(R.id.titleBar_back);
            titleView2 = (TextView) findViewById(R.id.titleBar_title);
            subscribedGrid = (GridView) findViewById(R.id.tab_subscriped_show);
            unsubscribedGrid = (GridView) findViewById(R.id.tab_unsubscriped_show);
            subscribedTab = (LinearLayout)findViewById(R.id.tab_subscriped);
            tabHost = (TabHost) findViewById(R.id.tabhost_manager);
            // setup must run before addTab when the TabHost is found by id rather than hosted by a
            // TabActivity.
            tabHost.setup();

            LinearLayout linear1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tabhost_indicators, null);
            TextView subscribedLabel = (TextView) linear1.findViewById(R.id.tabhost_indicator_title);
            subscribedLabel.setText("\u5df2\u8ba2\u9605");
            // tabhost_indicators_defult marks the current tab and tabhost_indicators_selected
            // marks the others, both here and in the change listener below; tab 1 starts as
            // current.
            subscribedLabel.setTextColor(getResources().getColor(R.color.tabhost_indicators_defult));

            LinearLayout linear2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tabhost_indicators, null);
            TextView unsubscribedLabel = (TextView) linear2.findViewById(R.id.tabhost_indicator_title);
            unsubscribedLabel.setText("\u672a\u8ba2\u9605");
            unsubscribedLabel.setTextColor(getResources().getColor(R.color.tabhost_indicators_selected));
            tabHost.addTab(tabHost.newTabSpec("tab1")
                    .setIndicator(linear1)
                    .setContent(R.id.tab_subscriped));
            tabHost.addTab(tabHost.newTabSpec("tab2")
                    .setIndicator(linear2)
                    .setContent(R.id.tab_unsubscriped));
            // Highlight the title of the current tab
            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    TabWidget tw = tabHost.getTabWidget();
                    // Every indicator is recoloured on each change, so only the current tab's
                    // title carries the current-tab colour.
                    for (int i = 0; i < tw.getChildCount(); i++) {
                        TextView child = (TextView) tw.getChildAt(i).findViewById(R.id.tabhost_indicator_title);
                        if (tabHost.getCurrentTab() == i) {
                            child.setTextColor(getResources().getColor(R.color.tabhost_indicators_defult));
                        } else {
                            child.setTextColor(getResources().getColor(R.color.tabhost_indicators_selected));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initListener() {

    }

    // Back leaves edit mode first
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            // Only while in edit mode is the back key event consumed and edit mode ended;
            // otherwise the event goes to the normal handling.
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && editMode == true){
                editMode = false;
                subscribedAdapter.notifyDataSetChanged();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reset before super.onCreate so that everything running from there on starts outside edit
        // mode, even if an earlier instance left the static flag on.
        editMode = false;
        super.onCreate(savedInstanceState);
        try {
            // backButton2 and titleView2 are assigned in initView; a failure here is only logged.
            backButton2.setVisibility(View.VISIBLE);
            titleView2.setText(getString(R.string.more_item_manager));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Only the subscribed grid toggles edit mode; a long press on the unsubscribed grid
            // does nothing here.
            switch (parent.getId()) {
                case R.id.tab_subscriped_show:
                    if (editMode == true) {
                        editMode = false;
                    } else {
                        editMode = true;
                    }
                    subscribedAdapter.notifyDataSetChanged();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
