/*
 * Keeps one app row's icon and label views for reuse.
 */
package ultron.vidmte.tubemate.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AppItemHolder {
    ImageView image;
    TextView label;

}
