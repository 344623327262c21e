/*
 * Feeds a list of actions built from two parallel arrays of resource ids: textIds gives each row's
 * label, and iconIds gives its icon at the same index. The row count follows textIds alone. Rows
 * reuse recycled views through an ActionItemHolder kept in the view's tag.
 */
package ultron.vidmte.tubemate.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ultron.vidmte.tubemate.R;

public final class ActionListAdapter extends BaseAdapter {
    private Activity activity;
    private int[] textIds;
    private int[] iconIds;

    public ActionListAdapter(Activity activity, int[] ids, int[] iconIds) {
        this.activity = activity;
        this.textIds = ids;
        this.iconIds = iconIds;
    }

    @Override
    public final int getCount() {
        return textIds != null ? textIds.length : 0;
    }

    @Override
    public final Object getItem(int pos) {
        // Returns the boxed string resource id, not the resolved text.
        return textIds == null ? null : textIds[pos];
    }

    @Override
    public final long getItemId(int pos) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int pos, View itemView, ViewGroup group) {
        ActionItemHolder holder = null;
        if (itemView == null) {
            holder = new ActionItemHolder();
            itemView = activity.getLayoutInflater()
                    .inflate(R.layout.ultron_list_action_left_item, group, false);

            holder.text = (TextView) itemView.findViewById(R.id.ultron_text_view);
            holder.icon = (ImageView) itemView.findViewById(R.id.ultron_image_view);
            itemView.setTag(holder);
        } else {
            holder = (ActionItemHolder) itemView.getTag();
        }

        final int textId = textIds[pos];
        // A text id of 0 names no resource, so the row's views are not set for it.
        if (textId != 0) {
            // iconIds is read at the same position, so it must be at least as long as textIds.
            holder.icon.setImageResource(iconIds[pos]);
            holder.icon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            holder.text.setText(textId);
        }

        return itemView;
    }
}
