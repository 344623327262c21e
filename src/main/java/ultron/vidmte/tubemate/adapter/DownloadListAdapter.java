/*
 * Binds the in-progress download list. An optional native ad occupies the first row, and each
 * other row shows one VideoModel through a GettingItemView. For a video row, it looks up the
 * download id stored for the video in AppPrefs, hands it to the row view, and wires the cancel and
 * pause buttons to listeners that reach back into this adapter for its context. The ad row shows
 * the ad's image, title and description, records an impression and forwards clicks to the ad.
 */
package ultron.vidmte.tubemate.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.mysdk.adapter.BaseAdAdapter;
import com.brivotra.mysdk.tracking.Logging;
import com.startapp.android.publish.nativead.NativeAdDetails;

import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.database.model.VideoModel;
import ultron.vidmte.tubemate.prefs.AppPrefs;
import ultron.vidmte.tubemate.widget.GettingItemView;

public class DownloadListAdapter extends BaseAdAdapter<VideoModel, NativeAdDetails> {
	public static final String TAG = DownloadListAdapter.class.getSimpleName();
	
	/**
	 * This holder is shared by all rows, not kept per row. It holds the holder of the video row
	 * bound most recently and is set to null when an ad row is bound.
	 */
	GettingItemHolder holder = null;

	public DownloadListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int pos, View itemView, final ViewGroup group) {
		// The view type from the base adapter decides both the layout and which holder type the
		// tag carries.
		final int itemViewType = getItemViewType(pos);
		ViewHolderAd holderAd = null;
		if (itemView != null) {
			switch (itemViewType) {
			case TYPE_LAYOUT_AD:
				holderAd = (ViewHolderAd) itemView.getTag();
				holder = null;
				break;
			case TYPE_LAYOUT_NORMAL:
				holder = (GettingItemHolder) itemView.getTag();
				break;
			default:
				holder = null;
				break;
			}
		}

		switch (itemViewType) {
		case TYPE_LAYOUT_AD:
			holderAd = new ViewHolderAd();
            holder = null;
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
            holder = new GettingItemHolder();
            holderAd = null;
			
            // Video rows need no layout inflation: the custom view is the whole row, and it is
            // kept in the holder so binding can reach it.
            GettingItemView downloadItemView = new GettingItemView(mContext);
            holder.itemView =  downloadItemView;
			
            itemView = downloadItemView;
			itemView.setTag(holder);
			break;
		default:
			holder = null;
			break;
		}

		switch (itemViewType) {
		case TYPE_LAYOUT_AD:
			if (mAdData != null){
				holderAd.imageView.setImageBitmap(mAdData.getImageBitmap());
				holderAd.textViewTitle.setText(mAdData.getTitle());
				holderAd.textViewDes.setText(mAdData.getDescription());

				// An impression is sent on every bind of the ad row, so scrolling it back into
				// view sends another.
				mAdData.sendImpression(mContext);

				((LinearLayout) holderAd.imageView.getParent()).setOnClickListener(new DownloadAdClickListener(this));
				
			}
			break;
		case TYPE_LAYOUT_NORMAL:
			// the ad row, when present, occupies position 0
			int realPos = mAdData != null ? pos - 1 : pos;
			final VideoModel item = mDataList.get(realPos);
			if (item != null) {
				Logging.writeLog(TAG,item.getFileName());
				Logging.writeLog(TAG, AppPrefs.getRecordDownloadId(mContext, item.getId()) + "");
				// The view is reset before the new file name and download id are set on it.
				holder.itemView.reset();
				holder.itemView.setFileName(item.getFileName());
				holder.itemView.setDownloadID(AppPrefs.getRecordDownloadId(mContext, item.getId()));
				// A new listener per bind ties the cancel button to this row's VideoModel; pause
				// needs only the adapter.
				holder.itemView.getButtonCancel().setOnClickListener(new CancelClickListener(this, item));
				holder.itemView.getButtonPause().setOnClickListener(new PauseClickListener(this));
			}

			break;
		}

		return itemView;
	}

}
