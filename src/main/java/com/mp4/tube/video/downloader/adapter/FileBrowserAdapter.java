package com.mp4.tube.video.downloader.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the folders of the file browser, one row per folder showing its name.
 */
public class FileBrowserAdapter extends BaseAdapter {

    /**
     * An Activity, for getLayoutInflater in getView.
     */
    private Activity mContext;
    private ArrayList<File> mDataList;

    public FileBrowserAdapter(Activity context) {
        mContext = context;
    }

    /**
     * Update data and notify; null shows an empty list.
     */
    public void setData(ArrayList<File> dataList) {
        // The list is kept, not copied; later changes to it show only after another
        // notifyDataSetChanged.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of the built-in row is a TextView, which the cast below relies on.
            convertView = mContext.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mDataList.get(position).getName());
        return convertView;
    }
}
