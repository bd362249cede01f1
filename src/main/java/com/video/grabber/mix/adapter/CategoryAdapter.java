/*
 * Feeds a list of Category objects to an Android list view, one row per element showing its name.
 * getView reuses a recycled row when the widget offers one and keeps that row's TextView in a
 * CategoryViewHolder stored as its tag, so each row view is inflated and searched only once.
 */
package com.video.grabber.mix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import by.oblenex.grabber.mix.model.Category;

import com.video.grabber.mix.R;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List items;

    public CategoryAdapter(Context context, List list) {
        // Holds the caller's list itself, so later changes to it appear after the list view
        // refreshes.
        items = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        View view = convertView;
        try {
            // A recycled row carries the holder set below, since this method creates the rows. Any
            // exception, such as a non-Category element, is logged and the row is returned without
            // its name updated.
            if(convertView != null) {
                holder = (CategoryViewHolder)view.getTag();
            } else {
                view = inflater.inflate(R.layout.catalog_row_item, null);
                holder = new CategoryViewHolder();
                holder.nameView = (TextView)view.findViewById(R.id.name);
                view.setTag(holder);
            }
            holder.nameView.setText(((Category)items.get(position)).getName());
        } catch (Exception e) {
            Log.e("CategoryBaseAdapter", e.toString());
        }
        return view;
    }
}
