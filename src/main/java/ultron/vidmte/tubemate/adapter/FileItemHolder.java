/*
 * Caches the name view of one file row, stored as the row's tag.
 */
package ultron.vidmte.tubemate.adapter;

import android.widget.TextView;

final class FileItemHolder {
    TextView nameView;
}
