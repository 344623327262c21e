/*
 * Backs a list of app items. setItems swaps the list and refreshes the view, and getView inflates
 * a row or reuses one with its AppItemHolder tag, then loads the item's bundled image with Picasso
 * and sets its name.
 */
package ultron.vidmte.tubemate.adapter;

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

public final class AppListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<AppItem> items;

    public AppListAdapter(Activity context) {
        this.activity = context;
    }

    public final void setItems(ArrayList<AppItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before setItems is
        // called.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        AppItemHolder holder;
        if (view == null) {
            holder = new AppItemHolder();
            view = this.activity.getLayoutInflater().inflate(R.layout.ultron_app_item, parent, false);
            holder.image = (ImageView) view.findViewById(R.id.ultron_image_view);
            holder.label = (TextView) view.findViewById(R.id.ultron_text_view);
            view.setTag(holder);
        } else {
            // A recycled row already carries the holder set when it was inflated, so findViewById
            // is not repeated.
            holder = (AppItemHolder) view.getTag();
        }
        AppItem item = this.items.get(position);
        if (item != null) {
            Picasso.with(this.activity).load("file:///android_asset/" + item.getBitmapAsset()).into(holder.image);
            holder.label.setText(item.getName());
        }
        return view;
    }
}
