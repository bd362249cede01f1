/*
 * Binds notification history rows to a recycled row layout for a ListView. The owner hands in a
 * whole list through setRows, which swaps the backing list and asks the list to redraw. getView
 * then inflates the layout only when there is no view to recycle, keeps its four child views in a
 * holder stored as the view's tag, and on every call writes the icon, title, optional colour,
 * formatted time and optional badge of the row at that position. Rows are cast to NotificationRow
 * wherever they are read, so the list must hold only those.
 */
package com.taldetra.mob.android.scheduler.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetra.mob.android.scheduler.db.NotificationRow;
import com.video.grabber.mix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows notification history rows (NotificationRow): icon, title in the row's colour, time and badge.
 */
class NotificationHistoryAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty so getCount is 0 before the first setRows; the list passed to setRows replaces
     * this reference and is not copied.
     */
    private List rows = new ArrayList();

    NotificationHistoryAdapter(Context context) {
        this.context = context;
    }

    void setRows(List rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row's own id rather than its position, so each row keeps the same id whatever
        // its place in the list.
        return ((NotificationRow) rows.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A null view means nothing to recycle: the layout is inflated with attachToRoot false
        // because the ListView adds the view itself, and the holder goes into the tag so later
        // calls skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.notification_row, parent, false);
            holder = new ItemViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.notification_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.notification_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.notification_time);
            holder.badgeView = (ImageView) convertView.findViewById(R.id.notification_badge);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        NotificationRow row = (NotificationRow) rows.get(position);
        holder.iconView.setImageResource(row.getIcon());
        holder.titleView.setText(row.getTitle());
        // The colour is applied only when the row has a colour string; Color.parseColor must
        // accept it, for example "#RRGGBB", or it throws IllegalArgumentException.
        if (row.getColor() != null) {
            holder.titleView.setTextColor(Color.parseColor(row.getColor()));
        }
        holder.timeView.setText(TimeFormats.formatTime(row.getTime(), context));
        // The badge is an Integer resource id. Because views are recycled, both branches set the
        // visibility explicitly, and GONE also frees the badge's space.
        if (row.getBadge() != null) {
            holder.badgeView.setImageResource(row.getBadge().intValue());
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
