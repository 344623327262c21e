/*
 * Lists files by name, with rows recycled through a FileItemHolder in the view tag. setFiles
 * replaces the whole list and notifies the view. Until then, or after a null list, the count is
 * zero.
 */
package ultron.vidmte.tubemate.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import ultron.vidmte.tubemate.R;

public final class FileListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<File> files;

    public FileListAdapter(Activity activity) {
        this.activity = activity;
    }

    public final void setFiles(ArrayList<File> files){
        // The list is stored by reference, so changes the caller makes later show only after
        // another notify.
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public final Object getItem(int pos) {
        return files == null ? null : files.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(int pos, View itemView, ViewGroup group) {
        FileItemHolder holder = null;
        if (itemView == null) {
            holder = new FileItemHolder();
            itemView = activity.getLayoutInflater()
                    .inflate(R.layout.ultron_list_view_file_item, group, false);
            holder.nameView = (TextView) itemView.findViewById(R.id.ultron_text_view);

            itemView.setTag(holder);

        } else {
            holder = (FileItemHolder) itemView.getTag();
        }

        final File file = files.get(pos);
        if (file != null) {
            // Only the last path component is shown, not the directory.
            holder.nameView.setText(file.getName());
        }

        return itemView;
    }
}
