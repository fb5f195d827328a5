/*
 * Builds grid cells from a list of GridItem objects and inflates custom_grid_item only when the
 * grid offers no cell to reuse. Each new cell stores a GridItemHolder with its text and image
 * views in its tag. Reused cells skip the view lookups and are refilled from the item at that
 * position.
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

public final class GridItemAdapter extends ArrayAdapter<GridItem> {

    Context context; 
    int layoutId = R.layout.custom_grid_item;
    /**
     * The constructor replaces this with the caller's list, the same object passed to
     * ArrayAdapter, so get(position) matches the adapter's count.
     */
    ArrayList<GridItem> items = new ArrayList<GridItem>();

    public GridItemAdapter(Context context, ArrayList<GridItem> items) {

        super(context, R.layout.custom_grid_item, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        GridItemHolder holder;
        View row = convertView;
        GridItem item = items.get(position);

        if (row == null)
        {
            // The context must be an Activity; any other Context makes this cast throw.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutId, parent, false);
            holder = new GridItemHolder();
            holder.label = (TextView)row.findViewById(R.id.grid_item_text);
            holder.image = (ImageView)row.findViewById(R.id.grid_item_image);
            row.setTag(holder);
        }
        else
            holder = (GridItemHolder)row.getTag();

        // Code, text and image are set on every call so recycled cells act on and show the current
        // item.
        holder.code = item.getCode();
        holder.label.setText(item.getText());
        holder.image.setImageBitmap(item.getImage());
        return row;
    }
}
