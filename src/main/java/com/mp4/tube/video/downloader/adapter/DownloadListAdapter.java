/*
 * Lists the download formats offered for one video and shows each format's extension, resolution
 * and size. setData replaces the whole list and refreshes the view. getView recycles rows through
 * a holder kept in the tag. When a format reports a size of 0, it asks StreamingLengthCache to
 * fill in the size text and passes along a getting-size message.
 */
package com.mp4.tube.video.downloader.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.mysdk.util.ConvertUtils;
import com.mp4.tube.video.downloader.R;
import com.mp4.tube.video.downloader.helper.StreamingLengthCache;
import com.mp4.tube.video.downloader.model.DownloadFormatResponse;

import java.util.ArrayList;

public class DownloadListAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<DownloadFormatResponse> mDataList;
    /**
     * Created once per adapter and shared by every row, so all size lookups go through one cache.
     */
    private StreamingLengthCache mStreamingLengthCache;

    public DownloadListAdapter(Activity context) {
        mContext = context;
        mStreamingLengthCache = new StreamingLengthCache(mContext);
    }

    /**
     * Update data and notify.
     */
    public void setData(ArrayList<DownloadFormatResponse> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows appear before setData is first called.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot be used to tell formats apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mContext.getLayoutInflater().inflate(R.layout.download_item, parent, false);
            viewHolder.textViewExt = (TextView) convertView.findViewById(R.id.text_view_ext);
            viewHolder.textViewFormat = (TextView) convertView.findViewById(R.id.text_view_format);
            viewHolder.textViewLength = (TextView) convertView.findViewById(R.id.text_view_length);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getCount returns 0 while the list is null, so any row being bound has a list to read
        // from.
        DownloadFormatResponse downloadItem = mDataList.get(position);
        if (downloadItem != null) {
            viewHolder.textViewExt.setText(downloadItem.getExt());
            viewHolder.textViewFormat.setText(downloadItem.getResolution());

            // A size of 0 is treated as unknown. The cache gets the target text view, the item and
            // the getting-size string, instead of a formatted byte count.
            if (downloadItem.getFilesize() == 0) {
                mStreamingLengthCache.getContentLength(viewHolder.textViewLength, downloadItem,
                        mContext.getResources().getString(R.string.getting_size_notify));
            } else {
                viewHolder.textViewLength.setText(ConvertUtils.convertByteToStr(downloadItem.getFilesize()));
            }
        }

        return convertView;
    }

    /**
     * Holds a format row's three text views so that recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView textViewExt;
        TextView textViewFormat;
        TextView textViewLength;
    }

}
