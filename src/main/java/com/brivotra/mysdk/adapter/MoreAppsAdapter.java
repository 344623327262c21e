/*
 * Displays a list of AppItem entries, each as an icon loaded with Picasso from the app's assets
 * folder plus its name. setData replaces the list and refreshes the view, and getView reuses row
 * views through a ViewHolder kept in the view's tag.
 */
package com.brivotra.mysdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotra.mysdk.model.AppItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ultron.vidmte.tubemate.R;

public class MoreAppsAdapter extends BaseAdapter {

    private ArrayList<AppItem> mDataList;
    private Activity mContext;

    public MoreAppsAdapter(Activity context) {
        mContext = context;
    }

    public void setData(ArrayList<AppItem> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null before setData has supplied a list; otherwise a bad position throws from
        // ArrayList.get.
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is passed in; the holder caches the two
        // child lookups so recycled rows skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = mContext.getLayoutInflater().inflate(R.layout.ultron_app_item, viewGroup, false);

            holder.imageView = (ImageView) view.findViewById(R.id.ultron_image_view);
            holder.textView = (TextView) view.findViewById(R.id.ultron_text_view);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        AppItem item = mDataList.get(position);
        if (item != null) {
            Picasso.with(mContext).load("file:///android_asset/" + item.getBitmapAsset()).into(holder.imageView);
            holder.textView.setText(item.getName());
        }
        return view;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
