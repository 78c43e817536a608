/*
 * Base list adapter that puts an optional ad row ahead of its data rows. setAd and setData store
 * their value and call notifyDataSetChanged so the list redraws, and the count, view type and item
 * lookups shift data rows down by one while an ad is set.
 */
package com.brivotra.mysdk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public abstract class BaseAdAdapter<T, A> extends BaseAdapter {

    public static final String TAG = BaseAdAdapter.class.getSimpleName();

    protected Activity mContext;

    protected LayoutInflater mInflater;

    protected ArrayList<T> mDataList;

    protected A mAdData;


    public BaseAdAdapter(Activity context){
        this.mContext = context;
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public void setAd(A adData){
        this.mAdData = adData;
        this.notifyDataSetChanged();
    }

    public void setData(ArrayList<T> data){
        this.mDataList = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0, the ad row, appears only at position 0 while an ad is set.
        if(position == 0 && mAdData != null)
            return 0;
        else return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // One extra row while an ad is set: three items plus an ad give 4, and no list with no ad
        // gives 0.
        return mDataList == null ? ((mAdData != null) ? 1 : 0) : mDataList.size() + ((mAdData != null) ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        try {
            // With an ad, position p reads data index p-1, so position 0 throws and is caught,
            // returning null; with no list, the ad itself is returned for any position.
            return mDataList == null ? mAdData : (mAdData == null ? mDataList.get(position) : mDataList.get(position - 1));
        }
        catch (Exception e){
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolderAd {
        public TextView textViewTitle;
        public TextView textViewDes;
        public ImageView imageView;
        public Button buttonAction;
    }


    public static class ViewHolderAdAdmob {
        //admob banner
        public AdView adView;
    }
}
