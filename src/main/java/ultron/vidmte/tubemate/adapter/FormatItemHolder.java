/*
 * Caches the extension, resolution and size views of one format row.
 */
package ultron.vidmte.tubemate.adapter;

import android.widget.TextView;

final class FormatItemHolder {
    TextView extensionView;
    TextView formatView;
    TextView lengthView;
}
