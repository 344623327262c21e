/*
 * Lets the user walk the folder tree and pick a directory. The constructor inflates the view and
 * prepares an AlertDialog builder. setData lists only the subfolders of a path into the adapter
 * and shows that path. A list tap and the up button both route back through setData and share the
 * current folder in mFile. The positive button reports the shown path to the listener registered
 * with addFileBrowserDialogListener, and show builds and displays the dialog.
 */
package ultron.vidmte.tubemate.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.mysdk.util.SystemUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.adapter.FileListAdapter;

public class FileBrowserDialog {

    FileBrowserDialogListener mListener;
    FileListAdapter mAdapter;
    File mFile;
    private Activity mContext;
    private AlertDialog.Builder mBuilder;
    private ListView mListView;
    private ArrayList<File> mFileList;
    private ImageButton mImageButtonUp;
    TextView mTextViewPath;
    private String mUri;

    public interface FileBrowserDialogListener {
        public void onResultAlready(String path);
    }

    /**
     * The activity must be set before init, which uses its inflater, resources and window.
     */
    public FileBrowserDialog(Activity context, String uri) {
        this.mContext = context;
        init(uri);
    }

    private void init(String uri) {
        LayoutInflater inflater = mContext.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.ultron_file_browser_layout, null);
        mListView = (ListView) dialogView.findViewById(R.id.ultron_list_view);
        mTextViewPath = (TextView) dialogView.findViewById(R.id.ultron_text_view_path);
        mImageButtonUp = (ImageButton) dialogView.findViewById(R.id.ultron_image_button_up);
        mImageButtonUp.setColorFilter(SystemUtils.getColor(mContext, android.R.color.darker_gray));
        mAdapter = new FileListAdapter(mContext);
        mListView.setAdapter(mAdapter);
        // setData runs before the click listeners are attached, so the first listing comes
        // straight from the uri passed in.
        setData(uri);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter != null) {
                    // Each adapter item is a subfolder, so tapping one descends into it by listing
                    // its absolute path.
                    File file = (File) mAdapter.getItem(position);
                    if (file != null) {
                        setData(file.getAbsolutePath());
                    }
                }
            }
        });
        mImageButtonUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFile != null) {
                    // At the filesystem root getParentFile returns null, so mFile becomes null.
                    // The up button then does nothing until a tap on a folder sets mFile again
                    // through setData.
                    mFile = mFile.getParentFile();
                    if (mFile != null) {
                        setData(mFile.getAbsolutePath());
                    }
                }
            }
        });
        mBuilder = new AlertDialog.Builder(mContext, R.style.FileBrowserDialog);
        mBuilder.setNegativeButton(mContext.getResources().getString(R.string.ultron_dialog_navigate_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        mBuilder.setPositiveButton(mContext.getResources().getString(R.string.ultron_dialog_positive_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mListener != null) {
                    // The path reported is the label text, which is the last folder that was
                    // listed, not mFile, which may point at a folder that could not be read.
                    mListener.onResultAlready(mTextViewPath.getText().toString());
                }
                dialogInterface.dismiss();
            }
        });
        Rect displayRectangle = new Rect();
        Window window = mContext.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The minimum size is 90% of the activity's visible frame; for a 1080 by 1920 frame the
        // view asks for at least 972 by 1728 pixels.
        dialogView.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        dialogView.setMinimumHeight((int) (displayRectangle.height() * 0.9f));
        mBuilder.setView(dialogView);
    }

    final void setData(String uri) {
        // A null or empty uri leaves everything as it was. A path that is not a directory still
        // replaces mUri and mFile but changes neither the listing nor the label.
        if (!TextUtils.isEmpty(uri)) {
            this.mUri = uri;
            mFile = new File(mUri);
            if (mFile != null && mFile.isDirectory()) {
                try {
                    // listFiles returns null for a directory that cannot be read. The
                    // NullPointerException that follows is caught, and the listing and path text
                    // stay on the last folder that could be read.
                    File[] fileArray = mFile.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            // Only directories pass the filter, so plain files never appear in the
                            // list.
                            return file.isDirectory();
                        }
                    });
                    mFileList = new ArrayList<>(Arrays.asList(fileArray));
                } catch (NullPointerException npe) {
                    mFileList = null;
                    return;
                }
                mAdapter.setFiles(mFileList);
                mTextViewPath.setText(mUri);
            }
        }
    }

    public void addFileBrowserDialogListener(FileBrowserDialogListener listener) {
        this.mListener = listener;
    }

    public void show() {
        // Builder.show creates the dialog from the prepared builder and shows it in one step.
        mBuilder.show();
    }
}
