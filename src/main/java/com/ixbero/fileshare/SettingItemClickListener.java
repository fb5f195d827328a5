package com.ixbero.fileshare;

import android.view.View;
import android.widget.AdapterView;

final class SettingItemClickListener implements AdapterView.OnItemClickListener {

    final WifiFileActivity activity;

    SettingItemClickListener(WifiFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each settings row view must carry a RowHolder tag; its code picks the setting in
        // handleSettingClick.
        RowHolder holder = (RowHolder) view.getTag();
        int code = holder.code;
        activity.handleSettingClick(code);
    }
}
