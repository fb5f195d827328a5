/*
 * Item click handler for a grid whose cell views each carry a GridItemHolder tag. The tag's code,
 * not the position, picks the action in handleGridAction.
 */
package com.ixbero.fileshare;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener {

    final WifiFileActivity activity;

    GridItemClickListener(WifiFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GridItemHolder holder = (GridItemHolder) view.getTag();
        int code = holder.code;
        activity.handleGridAction(code);
    }
}
