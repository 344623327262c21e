/*
 * Binds a grid of sites, with an optional native ad cell first and a SiteModel in every other
 * cell. Sample sites show an icon loaded with Picasso from the app's assets. Other sites show a
 * two-letter badge from their name, or an icon resource when the name is too short. Each site cell
 * takes its title, text color and background color from the model. The ad cell shows the ad's
 * image and title, sends an impression on each bind and passes clicks to an AdClickListener.
 */
package ultron.vidmte.tubemate.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.mysdk.adapter.BaseAdAdapter;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.nativead.NativeAdDetails;

import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.SiteType;
import ultron.vidmte.tubemate.database.model.SiteModel;

public final class SiteGridAdapter extends BaseAdAdapter<SiteModel, NativeAdDetails> {

    public SiteGridAdapter(Activity context) {
        super(context);
    }

    @Override
    public final View getView(int pos, View itemView, ViewGroup group) {
        // The view type picks the layout, and so decides which holder the tag carries.
        final int itemViewType = getItemViewType(pos);
        SiteItemHolder siteHolder = null;
        ViewHolderAd holderAd = null;
        if (itemView != null) {
            switch (itemViewType) {
                case TYPE_LAYOUT_AD:
                    holderAd = (ViewHolderAd) itemView.getTag();
                    break;
                case TYPE_LAYOUT_NORMAL:
                    siteHolder = (SiteItemHolder) itemView.getTag();
                    break;
            }
        }

        switch (itemViewType) {
            case TYPE_LAYOUT_AD:
                holderAd = new ViewHolderAd();
                itemView = mInflater.inflate(R.layout.ultron_grid_ad_item, null);

                holderAd.imageView = (ImageView) itemView
                        .findViewById(R.id.ultron_image_view);
                holderAd.textViewTitle = (TextView) itemView
                        .findViewById(R.id.ultron_text_view_title);

                itemView.setTag(holderAd);
                break;

            case TYPE_LAYOUT_NORMAL:
                siteHolder = new SiteItemHolder();

                // Inflating against the parent with attachToRoot false gives the cell layout
                // params from the grid without adding it to the grid here.
                itemView = mContext.getLayoutInflater().inflate(R.layout.ultron_grid_view_site_item, group, false);
                // The root is kept so its background color can be set per site.
                siteHolder.container = (LinearLayout) itemView.findViewById(R.id.ultron_root);

                siteHolder.icon = (ImageView) itemView.findViewById(R.id.ultron_image_view_avatar);
                siteHolder.subtitle = (TextView) itemView.findViewById(R.id.ultron_text_view_avatar);
                siteHolder.title = (TextView) itemView.findViewById(R.id.ultron_text_view);
                itemView.setTag(siteHolder);
                break;
        }

        switch (itemViewType) {
            case TYPE_LAYOUT_AD:
                if (mAdData != null) {
                    holderAd.imageView.setImageBitmap(mAdData.getImageBitmap());
                    holderAd.textViewTitle.setText(mAdData.getTitle());

                    mAdData.sendImpression(mContext);

                    ((LinearLayout) holderAd.imageView.getParent()).setOnClickListener(new AdClickListener(this));

                }
                break;
            case TYPE_LAYOUT_NORMAL:
                // the ad cell, when present, occupies position 0
                int realPos = mAdData != null ? pos - 1 : pos;
                final SiteModel item = mDataList.get(realPos);
                if (item != null) {
                    // Sample sites are told apart by comparing the type string with the
                    // SAMPLE_SITE label; equals is called on the type, so a null type throws.
                    if (item.getType().equals(SiteType.SAMPLE_SITE.getLabel())) {
                        siteHolder.icon.setVisibility(View.VISIBLE);
                        siteHolder.subtitle.setVisibility(View.GONE);
                        Picasso.with(mContext).load("file:///android_asset/" + item.getIcon()).into(siteHolder.icon);
                    } else {
                        // Non-sample sites start with the badge shown and the icon hidden; a short
                        // name flips this just below.
                        siteHolder.icon.setVisibility(View.GONE);
                        siteHolder.subtitle.setVisibility(View.VISIBLE);
                        // For example, the name "news" gives the badge "Ne". Names shorter than
                        // two characters instead show the icon, from the icon field parsed as a
                        // resource id. That parse throws NumberFormatException if the field is
                        // not an integer.
                        if (item.getName().length() < 2) {
                            siteHolder.icon.setVisibility(View.VISIBLE);
                            siteHolder.subtitle.setVisibility(View.GONE);
                            siteHolder.icon.setImageResource(Integer.parseInt(item.getIcon()));
                        } else
                            siteHolder.subtitle.setText(item.getName().substring(0, 1).toUpperCase() + item.getName().substring(1, 2).toLowerCase());
                    }
                    siteHolder.title.setText(item.getName());
                    // Color.parseColor throws IllegalArgumentException when the stored color
                    // string is not in a form it accepts, such as #RRGGBB.
                    siteHolder.title.setTextColor(android.graphics.Color.parseColor(item.getText_color()));
                    siteHolder.container.setBackgroundColor(android.graphics.Color.parseColor(item.getBg_color()));
                }
                break;
        }

        return itemView;
    }

}
