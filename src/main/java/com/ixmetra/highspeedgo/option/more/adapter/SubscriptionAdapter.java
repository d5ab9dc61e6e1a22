/*
 * Binds a list of subscribed roads to grid cells; each road is a map with a "roadName" entry, and
 * each cell holds a road icon, a message count and a delete button. The delete button shows only
 * while SubscriptionManagerActivity.editMode is set. A tap on it does not change the list here; it
 * is reported to the owning screen through the supplied Handler.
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
import com.ixmetra.highspeedgo.option.more.SubscriptionManagerActivity;
import com.ixmetra.highspeedgo.utils.AppHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 订阅高速适配器
 */
public class SubscriptionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The list is held by reference, so the caller changes it and then refreshes the adapter to
     * update the grid.
     */
    private List<HashMap<String, Object>> roads;
    private Handler handler;

    public SubscriptionAdapter(Context context, List<HashMap<String, Object>> roads, Handler handler) {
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
        SubscriptionHolder holder;
        View view = null;
        try {
            // Recycled cells reuse the holder stored in their tag, so the child views are looked
            // up once per inflated cell.
            if (convertView == null) {
                holder = new SubscriptionHolder();
                view = inflater.inflate(R.layout.tabhost_griview_subscriped_item, null);
                holder.deleteButton = (ImageView) view.findViewById(R.id.tabhost_gridview_subscriped_item_delete);
                holder.roadIcon = (ImageView) view.findViewById(R.id.tabhost_gridview_subscriped_item_roadicon);
                holder.messageCount = (TextView) view.findViewById(R.id.tabhost_gridview_subscriped_item_messagecount);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (SubscriptionHolder) view.getTag();
            }
            // editMode is read on each bind, so a mode switch shows up once the grid redraws its
            // cells.
            if (SubscriptionManagerActivity.editMode) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind, because a recycled cell would otherwise
            // report the position it was first bound to.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The message carries what 0 for delete, the row position in arg1 and the road
                    // name in obj; UnsubscribedAdapter sends what 1 for add, so one handler can
                    // tell the two apart.
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = position;
                    message.obj = getRoadInfo(position).get("roadName");
                    handler.sendMessage(message);
                }
            });
            // 图标
            holder.roadIcon.setImageResource(AppHelper.getIntConstant(getRoadInfo(position).get("roadName").toString().toLowerCase()));
            // Like the icon above, which getIntConstant resolves from the lowercased road name,
            // the count is set on every bind; here it is fixed text and does not come from the
            // road data.
            holder.messageCount.setText("99+");
        }

        catch (Exception e) {
            // Errors are only printed, and the cell is returned as far as it was bound, or null if
            // inflation itself failed.
            e.printStackTrace();
        }
        return view;
    }


    class SubscriptionHolder {
        ImageView deleteButton;    // 删除
        ImageView roadIcon;        // 路段图标
        TextView messageCount;    // 消息数量
    }
}
