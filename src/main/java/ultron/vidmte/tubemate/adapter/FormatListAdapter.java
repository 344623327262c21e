/*
 * Lists the download formats on offer, showing each one's extension, resolution and size. Known
 * sizes are formatted from bytes. A size of zero is treated as unknown and handed, with a
 * placeholder text, to a StreamingLengthCache built once per adapter. setFormats replaces the
 * formats as a whole, and rows are recycled through a FormatItemHolder.
 */
package ultron.vidmte.tubemate.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.mysdk.util.ConvertUtils;

import java.util.ArrayList;

import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.model.DownloadFormatResponse;
import ultron.vidmte.tubemate.prefs.StreamingLengthCache;

public final class FormatListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<DownloadFormatResponse> formats;
    private StreamingLengthCache sizeFetcher;

    public FormatListAdapter(Activity activity) {
        this.activity = activity;
        // One cache object serves all rows of this adapter.
        this.sizeFetcher = new StreamingLengthCache(activity);
    }

    public final void setFormats(ArrayList<DownloadFormatResponse> formats){
        this.formats = formats;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return formats == null ? 0 : formats.size();
    }

    @Override
    public final Object getItem(int pos) {
        return formats == null ? null : formats.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        return 0;
    }

    @Override
    public final View getView(int pos, View itemView, ViewGroup group) {
        FormatItemHolder holder = null;
        if (itemView == null) {
            holder = new FormatItemHolder();
            itemView = activity.getLayoutInflater()
                    .inflate(R.layout.ultron_download_item, group, false);
            holder.extensionView = (TextView) itemView.findViewById(R.id.ultron_text_view_ext);
            holder.formatView = (TextView) itemView.findViewById(R.id.ultron_text_view_format);
            holder.lengthView = (TextView) itemView.findViewById(R.id.ultron_text_view_length);

            itemView.setTag(holder);

        } else {
            holder = (FormatItemHolder) itemView.getTag();
        }

        // getView runs only for positions below getCount, which is zero while formats is null, so
        // formats is set here.
        final DownloadFormatResponse format = formats.get(pos);
        if (format != null) {
            holder.extensionView.setText(format.getExtension());
            holder.formatView.setText(format.getResolution());
            // Zero stands for a size not yet known rather than an empty file. The placeholder
            // string comes from resources, and the length view itself is passed so the cache can
            // fill it.
            if (format.getSize() == 0) {
                sizeFetcher.showLength(holder.lengthView, format,
                        activity.getResources().getString(R.string.ultron_getting_size_notify));
            } else
            holder.lengthView.setText(ConvertUtils.convertByteToStr(format.getSize()));
        }

        return itemView;
    }
}
