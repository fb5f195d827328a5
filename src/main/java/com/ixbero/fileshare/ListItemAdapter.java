/*
 * Turns ListItem objects into rows of the custom_list_item layout. A row is inflated only when the
 * list offers none to recycle. Its title, subtitle and thumbnail views are looked up once and
 * cached in a RowHolder stored as the row's tag. Each call refills those views from the item at
 * the given position.
 */
package com.ixbero.fileshare;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class ListItemAdapter extends ArrayAdapter<ListItem> {

    private Context context; 
    private int layoutId = R.layout.custom_list_item;
    /**
     * The constructor overwrites this with the caller's list, the same one that backs
     * ArrayAdapter, so get(position) agrees with the adapter's count.
     */
    private ArrayList<ListItem> items = new ArrayList<ListItem>();

    public ListItemAdapter(Context context, ArrayList<ListItem> items) {

        super(context, R.layout.custom_list_item, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {

        RowHolder holder;
        View row = convertView;
        ListItem item = items.get(position);

        if (row == null)
        {
            // This cast needs an Activity context; any other Context type throws
            // ClassCastException here.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutId, parent, false);
            holder = new RowHolder();
            holder.titleView = (TextView)row.findViewById(R.id.list_setting_name);
            holder.subtitleView = (TextView)row.findViewById(R.id.list_setting_value);
            holder.iconView = (ImageView)row.findViewById(R.id.list_thumbnail_image);
            row.setTag(holder);
        }
        else
            holder = (RowHolder)row.getTag();

        // The code and all visible fields are refreshed each call so reused rows never act or show
        // stale data.
        holder.code = item.getCode();
        holder.titleView.setText(item.getName());
        holder.subtitleView.setText(item.getValue());
        holder.iconView.setImageBitmap(item.getImage());
        return row;
    }
}
