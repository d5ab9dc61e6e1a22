/*
 * Binds the roads not yet subscribed to grid cells, each with a road icon, a count label and an
 * add button, in the same way as SubscriptionAdapter. A tap on the add button is passed to the
 * owning screen through the supplied Handler, and that screen then updates the list.
 */
package com.ixmetra.highspeedgo.option.more.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.utils.AppHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 未订阅高速适配器
 */
public class UnsubscribedAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference; each entry needs a "roadName" value, which both the icon lookup and the
     * add message read.
     */
    private List<HashMap<String, Object>> roads;
    private Handler handler;

    public UnsubscribedAdapter(Context context, List<HashMap<String, Object>> roads, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.roads = roads;
        this.handler = handler;
    }

    public HashMap<String, Object> getRoadInfo(int position) {
        return roads.get(position);
    }

    @Override
    public int getCount() {
        return roads.size();
    }

    @Override
    public Object getItem(int position) {
        return getRoadInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UnsubscribedHolder holder;
        View view = null;
        try {
            // Recycled cells reuse the holder from their tag, so the child views are looked up
            // only when a cell is inflated.
            if (convertView == null) {
                holder = new UnsubscribedHolder();
                view = inflater.inflate(R.layout.tabhost_griview_unsubscriped_item, null);
                holder.addButton = (ImageView) view.findViewById(R.id.tabhost_gridview_unsubscriped_item_add);
                holder.roadIcon = (ImageView) view.findViewById(R.id.tabhost_gridview_unsubscriped_item_roadicon);
                holder.messageCount = (TextView) view.findViewById(R.id.tabhost_gridview_unsubscriped_item_messagecount);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (UnsubscribedHolder) view.getTag();
            }
            // Each bind resets the add listener, the icon (resolved by getIntConstant from the
            // lowercased road name) and the count, which is fixed text. The listener must be reset
            // so that a recycled cell reports its current position.
            holder.addButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // what 1 marks an add, unlike the 0 that SubscriptionAdapter sends for delete;
                    // arg1 is the row position and obj is the road name.
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = position;
                    message.obj = getRoadInfo(position).get("roadName");
                    handler.sendMessage(message);
                }
            });
            // 图标
            holder.roadIcon.setImageResource(AppHelper.getIntConstant(getRoadInfo(position).get("roadName").toString().toLowerCase()));
            // 提示数量
            holder.messageCount.setText("3");
        } catch (Exception e) {
            // Errors are only printed; the cell comes back partly bound, or null if inflation
            // failed.
            e.printStackTrace();
        }
        return view;
    }


    class UnsubscribedHolder {
        ImageView addButton;    // 添加
        ImageView roadIcon;        // 路段图标
        TextView messageCount;    // 消息数量
    }

}
