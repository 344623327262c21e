/*
 * Caches the thumbnail, name, status, size and new-marker views of one video row.
 */
package ultron.vidmte.tubemate.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class DownloadItemHolder {
    TextView fileName;
    TextView status;
    TextView size;
    ImageView thumbnail;
    ImageView newIndicator;
}
