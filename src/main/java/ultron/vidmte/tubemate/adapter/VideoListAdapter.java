/*
 * Binds the list of videos, with an optional native ad row at the top. Each other row shows one
 * VideoModel's thumbnail, file name, status, size and new marker. The thumbnail comes from the
 * video's URL through Picasso when one is set, else from the local file if it exists, else a
 * default movie icon. The status text is looked up in CustomApp's label map and colored red for
 * interrupted, green for completed and orange for any other status. The ad row shows the ad's
 * image, title and description and sends an impression on each bind.
 */
package ultron.vidmte.tubemate.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.mysdk.adapter.BaseAdAdapter;
import com.brivotra.mysdk.util.ConvertUtils;
import com.brivotra.mysdk.util.CreateThumbnailUtils;
import com.brivotra.mysdk.util.IOUtils;
import com.brivotra.mysdk.util.SystemUtils;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.nativead.NativeAdDetails;

import ultron.vidmte.tubemate.CustomApp;
import ultron.vidmte.tubemate.DownloadStatus;
import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.SortOrder;
import ultron.vidmte.tubemate.database.model.VideoModel;

public class VideoListAdapter extends BaseAdAdapter<VideoModel, NativeAdDetails> {
    public static final String TAG = VideoListAdapter.class.getSimpleName();


    public VideoListAdapter(final Activity context) {
        super(context);
    }

    @Override
    public View getView(final int pos, View itemView, final ViewGroup group) {
        // The base adapter's view type decides the layout and the holder class stored in the tag.
        final int itemViewType = getItemViewType(pos);
        BaseAdAdapter.ViewHolderAd holderAd = null;
        DownloadItemHolder holder = null;
        if (itemView != null) {
            switch (itemViewType) {
                case TYPE_LAYOUT_AD:
                    holderAd = (BaseAdAdapter.ViewHolderAd) itemView.getTag();
                    break;
                case TYPE_LAYOUT_NORMAL:
                    holder = (DownloadItemHolder) itemView.getTag();
                    break;
            }
        }

        switch (itemViewType) {
            case TYPE_LAYOUT_AD:
                holderAd = new BaseAdAdapter.ViewHolderAd();
                itemView = mInflater.inflate(R.layout.ultron_list_ad_item, null);

                holderAd.imageView = (ImageView) itemView
                        .findViewById(R.id.ultron_image_view);
                holderAd.textViewTitle = (TextView) itemView
                        .findViewById(R.id.ultron_text_view_title);
                holderAd.textViewDes = (TextView) itemView
                        .findViewById(R.id.ultron_text_view_des);
                holderAd.buttonAction = (Button) itemView
                        .findViewById(R.id.ultron_button_action);

                itemView.setTag(holderAd);
                break;

            case TYPE_LAYOUT_NORMAL:
                holder = new DownloadItemHolder();

                // Inflating with the parent and attachToRoot false gives the row layout params
                // from the list but does not add it to the list here.
                itemView = mInflater.inflate(R.layout.ultron_list_download_item, group, false);
                holder.thumbnail = (ImageView) itemView.findViewById(R.id.ultron_image_view_thumbnail);
                holder.fileName = (TextView) itemView.findViewById(R.id.ultron_text_view_file_name);
                holder.status = (TextView) itemView.findViewById(R.id.ultron_text_view_status);
                holder.size = (TextView) itemView.findViewById(R.id.ultron_text_view_size);
                holder.newIndicator = (ImageView) itemView.findViewById(R.id.ultron_image_view_new_indicator);

                itemView.setTag(holder);

                break;
        }

        switch (itemViewType) {
            case TYPE_LAYOUT_AD:
                if (mAdData != null) {
                    holderAd.imageView.setImageBitmap(mAdData.getImageBitmap());
                    holderAd.textViewTitle.setText(mAdData.getTitle());
                    holderAd.textViewDes.setText(mAdData.getDescription());

                    // Every bind of the ad row sends an impression, so scrolling it back into view
                    // sends another.
                    mAdData.sendImpression(mContext);

                    ((LinearLayout) holderAd.imageView.getParent()).setOnClickListener(new VideoAdClickListener(this));

                }
                break;
            case TYPE_LAYOUT_NORMAL:
                // the ad row, when present, occupies position 0
                int realPos = mAdData != null ? pos - 1 : pos;
                // With an ad present, list position 3 reads mDataList index 2.
                final VideoModel item = mDataList.get(realPos);
                if (item != null) {

                    String thumbUrl = item.getThumbnailURL();
                    // TextUtils.isEmpty treats both null and an empty string as no URL, so the
                    // local file is tried next.
                    if (!TextUtils.isEmpty(thumbUrl))
                        Picasso.with(mContext).load(thumbUrl).error(R.drawable.ultron_ic_movie_list).into(holder.thumbnail, null);
                    else if (IOUtils.checkFileExist(item.getFilePath()))
                        new CreateThumbnailUtils.Builder().with(mContext).load(item.getFilePath()).into(holder.thumbnail).execute();
                    else holder.thumbnail.setImageResource(R.drawable.ultron_ic_movie_list);

                    holder.fileName.setText(item.getFileName());
                    // The status code is the key into the label map; a missing key gives null,
                    // which setText shows as empty text.
                    holder.status.setText(CustomApp.statusLabels.get(item.getStatus()));
                    // Only INTERRUPTED and COMPLETED get their own color; every other status value
                    // falls through to orange.
                    if (item.getStatus() == DownloadStatus.INTERRUPTED.getValue()) {
                        holder.status.setBackgroundColor(SystemUtils.getColor(mContext, android.R.color.holo_red_dark));
                    } else if (item.getStatus() == DownloadStatus.COMPLETED.getValue())
                        holder.status.setBackgroundColor(SystemUtils.getColor(mContext, R.color.theme_custom_green));
                    else
                        holder.status.setBackgroundColor(SystemUtils.getColor(mContext, R.color.theme_custom_orange));

                    holder.size.setText(ConvertUtils.convertByteToStr(item.getFileSize()));

                    // The marker shows only when newStatus equals SortOrder.NEW's value, and any
                    // other value hides it. Setting visibility both ways keeps a recycled row from
                    // carrying over its old state.
                    if (item.getNewStatus() != SortOrder.NEW.getValue()) {
                        holder.newIndicator.setVisibility(View.GONE);
                    } else
                        holder.newIndicator.setVisibility(View.VISIBLE);

                }
                break;
        }

        return itemView;
    }

}
