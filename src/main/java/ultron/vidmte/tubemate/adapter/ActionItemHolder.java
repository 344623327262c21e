/*
 * Caches one action row's text and icon views so a recycled row can reuse them from its tag.
 */
package ultron.vidmte.tubemate.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ActionItemHolder {
    TextView text;
    ImageView icon;
}
