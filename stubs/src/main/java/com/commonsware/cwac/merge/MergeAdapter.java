/*
 * Replacement for CommonsWare's cwac-merge MergeAdapter (not served by any registry here): one
 * ListAdapter that shows the added adapters one after another, in the order they were added.
 */
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges only adapters: unlike CommonsWare's cwac-merge MergeAdapter, this stub has no addView or
 * addViews for inserting single views between them.
 */
public class MergeAdapter extends BaseAdapter {

    private final List<ListAdapter> pieces = new ArrayList<ListAdapter>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    /** The adapter that holds the position, with the position made local to it in offset[0]. */
    private ListAdapter pieceAt(int position, int[] offset) {
        for (ListAdapter piece : pieces) {
            int count = piece.getCount();
            if (position < count) {
                offset[0] = position;
                return piece;
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException("position " + position + " past the merged list");
    }

    @Override
    public int getCount() {
        int total = 0;
        for (ListAdapter piece : pieces) {
            total += piece.getCount();
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        int[] local = new int[1];
        return pieceAt(position, local).getItem(local[0]);
    }

    @Override
    public long getItemId(int position) {
        int[] local = new int[1];
        return pieceAt(position, local).getItemId(local[0]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] local = new int[1];
        return pieceAt(position, local).getView(local[0], convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        int total = 0;
        for (ListAdapter piece : pieces) {
            total += piece.getViewTypeCount();
        }
        return Math.max(total, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int base = 0;
        for (ListAdapter piece : pieces) {
            int count = piece.getCount();
            if (position < count) {
                int type = piece.getItemViewType(position);
                return type < 0 ? type : base + type;
            }
            position -= count;
            base += piece.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        for (ListAdapter piece : pieces) {
            if (!piece.areAllItemsEnabled()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        int[] local = new int[1];
        return pieceAt(position, local).isEnabled(local[0]);
    }
}
