/*
 * Holds the GettingItemView that forms a whole download row, kept in the row's tag.
 */
package ultron.vidmte.tubemate.adapter;

import ultron.vidmte.tubemate.widget.GettingItemView;

final class GettingItemHolder {
    GettingItemView itemView;
}
