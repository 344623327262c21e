package ultron.vidmte.tubemate.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one site cell so the adapter can reuse them.
 */
final class SiteItemHolder {
    LinearLayout container;
    ImageView icon;
    TextView title;
    TextView subtitle;
}
