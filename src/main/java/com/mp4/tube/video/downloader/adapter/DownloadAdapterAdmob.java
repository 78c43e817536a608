/*
 * Fills the same download list as the StartApp variant, but its ad row is an AdMob AdView built in
 * code rather than inflated. Row type 0 creates the AdView with a fixed size and unit id, passes
 * it to AdmobHelper.showNative, and stores it in the base class's ViewHolderAdAdmob. Row type 1
 * inflates and binds a download row from a VideoModel. Whether an ad exists is still decided by
 * mAdData, which shifts data indices back by one.
 */
package com.mp4.tube.video.downloader.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.brivotra.mysdk.adapter.BaseAdAdapter;
import com.brivotra.mysdk.ads.AdmobHelper;
import com.brivotra.mysdk.helper.FileHelper;
import com.brivotra.mysdk.util.ConvertUtils;
import com.brivotra.mysdk.util.CreateThumbnailUtils;
import com.brivotra.mysdk.util.SystemUtils;
import com.mp4.tube.video.downloader.Constant;
import com.mp4.tube.video.downloader.CustomApp;
import com.mp4.tube.video.downloader.R;
import com.mp4.tube.video.downloader.database.model.VideoModel;
import com.squareup.picasso.Picasso;

public class DownloadAdapterAdmob extends BaseAdAdapter<VideoModel, NativeExpressAdView> {
    public static final String TAG = DownloadAdapterAdmob.class.getSimpleName();

    public DownloadAdapterAdmob(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Either this ad holder or the download holder gets filled per call, depending on the view
        // type.
        BaseAdAdapter.ViewHolderAdAdmob viewHolderAd = null;
        int typeView = getItemViewType(position);
        if (convertView == null) {
            switch (typeView) {
                case 0: {
                    viewHolderAd = new BaseAdAdapter.ViewHolderAdAdmob();

                    // The ad view is configured only when the row is first created; a recycled ad
                    // row is returned as it is and keeps whatever it already shows.
                    AdView adView = new AdView(mContext);
                    // AdSize takes its width and height in dp, here 344 by 100.
                    adView.setAdSize(new AdSize(344, 100));
                    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    AdmobHelper.showNative(adView);

                    // The AdView itself serves as the row, so no layout resource is inflated for
                    // ads.
                    convertView = adView;
                    viewHolderAd.adView = adView;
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
            switch (typeView) {
                case 0:
                    // The cast assumes the recycled view was created for this same type.
                    viewHolderAd = (BaseAdAdapter.ViewHolderAdAdmob) convertView.getTag();
                    break;
                case 1:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
            }
        }

        switch (typeView) {
            // An ad row needs no binding here, because all its setup happened when it was created.
            case 0:
                break;
            case 1: {
                // Example: when mAdData is set, position 1 reads mDataList index 0; when it is
                // null, position 1 reads index 1.
                VideoModel item = mDataList.get(mAdData != null ? position - 1 : position);
                if (item != null) {
                    String imageUrl = item.getThumbnailURL();
                    // The thumbnail comes from a URL if one exists. Otherwise it is made from the
                    // local file, but only for a completed download whose file still exists. Every
                    // other case falls back to the help icon.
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
                    viewHolder.textViewStatus.setText(CustomApp.mStatusMap.get(item.getStatus()));
                    // The status label comes from mStatusMap. Its background is red when
                    // interrupted, green when completed and orange for anything else.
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
                    // The indicator is set in both branches so a recycled row never shows a stale
                    // new-badge.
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
     * Holds the looked-up views of a download row for reuse across binds.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView textViewFileName;
        TextView textViewSize;
        TextView textViewStatus;
        ImageView imageViewNewIndicator;
    }

}
