/*
 * Fills the rows of the saved-downloads list and mixes in one native ad row when an ad is loaded.
 * getView gets the row kind from getItemViewType. On first use it inflates the layout and stores a
 * holder in the view's tag; on reuse it takes the holder back from the tag. It then binds either
 * the ad's image, title and description, or a VideoModel's thumbnail, name, status and size. The
 * ad and the data list live in BaseAdAdapter fields, and data rows are shifted back one index
 * whenever mAdData is set.
 */
package com.mp4.tube.video.downloader.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.mysdk.adapter.BaseAdAdapter;
import com.brivotra.mysdk.helper.FileHelper;
import com.brivotra.mysdk.util.ConvertUtils;
import com.brivotra.mysdk.util.CreateThumbnailUtils;
import com.brivotra.mysdk.util.SystemUtils;
import com.mp4.tube.video.downloader.Constant;
import com.mp4.tube.video.downloader.CustomApp;
import com.mp4.tube.video.downloader.R;
import com.mp4.tube.video.downloader.database.model.VideoModel;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.nativead.NativeAdDetails;

/**
 * The generic arguments make the base adapter's list hold VideoModel rows and its ad slot hold a
 * StartApp NativeAdDetails.
 */
public class DownloadAdapter extends BaseAdAdapter<VideoModel, NativeAdDetails> {
    public static final String TAG = DownloadAdapter.class.getSimpleName();

    public DownloadAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Only one of these two holders is filled per call, chosen by the view type; the other
        // stays null and is never read.
        ViewHolder viewHolder = null;
        ViewHolderAd viewHolderAd = null;
        int typeView = getItemViewType(position);
        // A new row inflates the layout for its type and keeps its holder in the tag, so a
        // recycled row can skip the findViewById lookups.
        if (convertView == null) {
            switch (typeView) {
                case 0: {
                    viewHolderAd = new ViewHolderAd();
                    convertView = mInflater.inflate(R.layout.list_ad_item, null);
                    viewHolderAd.imageView = (ImageView) convertView.findViewById(R.id.image_view);
                    viewHolderAd.textViewTitle = (TextView) convertView.findViewById(R.id.text_view_title);
                    viewHolderAd.textViewDes = (TextView) convertView.findViewById(R.id.text_view_des);
                    viewHolderAd.buttonAction = (Button) convertView.findViewById(R.id.button_action);
                    convertView.setTag(viewHolderAd);
                }
                break;
                case 1: {
                    viewHolder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.list_download_item, parent, false);
                    viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view_thumbnail);
                    viewHolder.textViewFileName = (TextView) convertView.findViewById(R.id.text_view_file_name);
                    viewHolder.textViewStatus = (TextView) convertView.findViewById(R.id.text_view_status);
                    viewHolder.textViewSize = (TextView) convertView.findViewById(R.id.text_view_size);
                    viewHolder.imageViewNewIndicator = (ImageView) convertView.findViewById(R.id.image_view_new_indicator);
                    convertView.setTag(viewHolder);
                }
                break;
            }
        } else {
            // The recycled view must belong to the requested type, because its tag is cast
            // straight to that type's holder class.
            switch (typeView) {
                case 0:
                    viewHolderAd = (ViewHolderAd) convertView.getTag();
                    break;
                case 1:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
            }
        }

        // A type other than 0 or 1 matches no case in any switch, so convertView is returned as it
        // came in, which may be null.
        switch (typeView) {
            case 0:
                // Without a loaded ad, the inflated ad row is returned with empty content. Each
                // bind sends an impression, so a row scrolled back into view reports again.
                if (mAdData != null) {
                    viewHolderAd.imageView.setImageBitmap(mAdData.getImageBitmap());
                    viewHolderAd.textViewTitle.setText(mAdData.getTitle());
                    viewHolderAd.textViewDes.setText(mAdData.getDescription());
                    mAdData.sendImpression(mContext);

                    ((LinearLayout) viewHolderAd.imageView.getParent()).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mAdData.sendClick(mContext);
                        }
                    });
                }
                break;
            case 1: {
                // Example: with an ad present, row 3 binds mDataList index 2; without an ad, row 3
                // binds index 3.
                VideoModel item = mDataList.get(mAdData != null ? position - 1 : position);
                if (item != null) {
                    String imageUrl = item.getThumbnailURL();
                    // A remote thumbnail URL comes first. Without one, a thumbnail is built from
                    // the local file, but only when the file exists and the download is completed;
                    // every other case shows the help icon.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        Picasso.with(mContext)
                                .load(imageUrl)
                                .error(R.drawable.ic_help_gray_48dp)
                                .into(viewHolder.imageView, null);
                    } else {
                        if (FileHelper.checkFileExist(item.getFilePath())
                                && item.getStatus() == Constant.DownloadStatus.COMPLETED.getValue()) {
                            CreateThumbnailUtils.Builder builder = new CreateThumbnailUtils.Builder();
                            builder.with(mContext)
                                    .load(item.getFilePath())
                                    .into(viewHolder.imageView)
                                    .error(R.drawable.ic_help_gray_48dp)
                                    .execute();
                        } else {
                            viewHolder.imageView.setImageResource(R.drawable.ic_help_gray_48dp);
                        }
                    }

                    viewHolder.textViewFileName.setText(item.getFileName());
                    // mStatusMap turns the numeric status into a label. The background is red for
                    // interrupted, green for completed and orange for any other status.
                    viewHolder.textViewStatus.setText(CustomApp.mStatusMap.get(item.getStatus()));
                    if (item.getStatus() == Constant.DownloadStatus.INTERRUPTED.getValue()) {
                        viewHolder.textViewStatus.setBackgroundColor(SystemUtils.getColor(mContext,
                                android.R.color.holo_red_dark));
                    } else if (item.getStatus() == Constant.DownloadStatus.COMPLETED.getValue()) {
                        viewHolder.textViewStatus.setBackgroundColor(SystemUtils.getColor(mContext,
                                R.color.theme_custom_green));
                    } else {
                        viewHolder.textViewStatus.setBackgroundColor(SystemUtils.getColor(mContext,
                                R.color.theme_custom_orange));
                    }
                    viewHolder.textViewSize.setText(ConvertUtils.convertByteToStr(item.getFileSize()));
                    // The else branch hides the indicator on purpose, because a recycled row would
                    // otherwise keep the previous item's visibility.
                    if (item.getNewStatus() == Constant.DownloadNewStatus.NEW.getValue()) {
                        viewHolder.imageViewNewIndicator.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.imageViewNewIndicator.setVisibility(View.GONE);
                    }
                }
            }
            break;
        }

        return convertView;
    }

    /**
     * Keeps the views of one download row so that rebinding reuses them instead of searching the
     * layout again.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView textViewFileName;
        TextView textViewSize;
        TextView textViewStatus;
        ImageView imageViewNewIndicator;
    }
}
