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

/**
 * Lists catalog categories by name. Every element of the list must be a Category, or binding fails
 * for that row.
 */
public class CategoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List items;

    public CategoryAdapter(Context context, List list) {
        items = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        CategoryViewHolder categoryviewholder;
        View v = convertView;
        try {
            if(convertView != null) {
                categoryviewholder = (CategoryViewHolder)v.getTag();
            } else {
                v = inflater.inflate(R.layout.catalog_row_item, null);
                categoryviewholder = new CategoryViewHolder();
                categoryviewholder.nameView = (TextView)v.findViewById(R.id.name);
                v.setTag(categoryviewholder);
            }
            categoryviewholder.nameView.setText(((Category)items.get(i)).getName());
        } catch (Exception e) {
            Log.e("CategoryBaseAdapter", e.toString());
        }
        return v;
    }
}
