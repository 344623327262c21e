/*
 * Provides a list adapter base that places one optional ad entry in front of a data list. setAd
 * and setData store their value and call notifyDataSetChanged, and getCount, getItem and
 * getItemViewType all shift positions by one whenever mAdData is set, so position 0 is the ad.
 * Subclasses supply getView and branch on the two view types.
 */
package com.brivotra.mysdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class BaseAdAdapter<T, A> extends BaseAdapter {

    public static final String TAG = BaseAdAdapter.class.getSimpleName();
    public static final int TYPE_LAYOUT_AD = 0;
    public static final int TYPE_LAYOUT_NORMAL = 1;
    public static final int COUNT_LAYOUT_TYPE = 2;
    public Activity mContext;
    public A mAdData;
    protected ArrayList<T> mDataList;
    protected LayoutInflater mInflater;


    public BaseAdAdapter(Activity context) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setAd(A adData) {
        this.mAdData = adData;
        notifyDataSetChanged();
    }

    public void setData(ArrayList<T> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    /**
     * Counts the data items plus one slot for the ad; for example 5 items with an ad gives 6, and
     * a null list with an ad gives 1.
     */
    @Override
    public int getCount() {
        if (mDataList == null) {
            if (mAdData != null) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return mDataList.size() + (mAdData == null ? 0 : 1);
        }
    }

    /**
     * Maps a list position to a data index by subtracting one when an ad occupies slot 0; an
     * out-of-range index is caught and returned as null. With a null list the ad is returned for
     * any position.
     */
    @Override
    public Object getItem(int position) {
        try {
            if (mDataList == null) {
                if (mAdData != null) {
                    return mAdData;
                } else {
                    return null;
                }
            } else {
                return mAdData == null ? mDataList.get(position) : mDataList.get(position - 1);
            }
        } catch (Exception e) {
            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return COUNT_LAYOUT_TYPE;
    }

    /**
     * Must agree with getItem: only slot 0 uses the ad layout, and only while mAdData is non-null.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && mAdData != null)
            return TYPE_LAYOUT_AD;
        else return TYPE_LAYOUT_NORMAL;
    }

    public static class ViewHolderAd {
        public TextView textViewTitle;
        public TextView textViewDes;
        public Button buttonAction;
        public ImageView imageView;

        public ViewHolderAd() {
            // empty constructor
        }

    }
}
