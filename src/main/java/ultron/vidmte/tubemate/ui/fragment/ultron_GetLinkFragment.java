/*
 * Shows the formats available for one video and lets the user pick a save folder, rename the title
 * and start a download. The video model arrives as a parcelable argument. onCreateView binds the
 * views, fills the folder from the saved location preference and calls init, which starts a loader
 * for the video URL with this fragment as its listener. When the loader reports back, a null
 * result shows a dialog that closes the activity. Otherwise the title, duration and thumbnail are
 * copied into the model, and one row per format is added to a linear layout, each row wired to a
 * FormatClickListener that reads this fragment's package-visible fields.
 */
package ultron.vidmte.tubemate.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.database.model.VideoModel;
import ultron.vidmte.tubemate.adapter.FormatListAdapter;
import ultron.vidmte.tubemate.model.DownloadResponse;
import ultron.vidmte.tubemate.prefs.LocationPrefs;
import ultron.vidmte.tubemate.task.DownloadListener;
import ultron.vidmte.tubemate.task.DownloadLoader;
import ultron.vidmte.tubemate.widget.FileBrowserDialog;
import ultron.vidmte.tubemate.widget.FileBrowserDialog.FileBrowserDialogListener;
import ultron.vidmte.tubemate.widget.RenameDialog;
import ultron.vidmte.tubemate.widget.RenameDialog.RenameDialogListener;

public class ultron_GetLinkFragment extends Fragment implements DownloadListener,
        FileBrowserDialogListener, RenameDialogListener {

    private static final String TAG = ultron_GetLinkFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Shared with FormatClickListener, which fills in the chosen format and saves it;
     * setTextViewTitle keeps its title in step with the title view.
     */
    VideoModel mVideo;
    private String mParam2;

    private DownloadLoader mGetDownloadFromCacheTask;
    /**
     * Used as a row factory: its views are added by hand to mLinearListViewLink and not attached
     * to a ListView.
     */
    FormatListAdapter mVidmateDownloadListAdapter;

    private OnFragmentInteractionListener mListener;
    private LinearLayout mLinearListViewLink;
    private ListView mListViewDownload;
    private LinearLayout mLocationContainer;
    TextView mTextViewTitle;
    TextView mTextViewLocation;
    private TextView mTextViewNotify;
    /**
     * Set in onAttach, which runs before onCreateView, and used for dialogs, the loader and
     * finishing the screen.
     */
    Activity mContext;
    private ScrollView mScrollViewContainer;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    public ultron_GetLinkFragment() {
        // Required empty public constructor
    }

    /**
     * The video goes under param1 and the string under param2 in the arguments bundle, which the
     * fragment keeps when it is re-created.
     */
    public static ultron_GetLinkFragment newInstance(VideoModel param1, String param2) {
        ultron_GetLinkFragment fragment = new ultron_GetLinkFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mVideo stays null, and init() then throws when it reads the video
        // URL.
        if (getArguments() != null) {
            mVideo = getArguments().getParcelable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.ultron_fragment_get_link_2,
                container, false);

        //title and location
        mTextViewTitle = (TextView) view.findViewById(R.id.ultron_text_view_title);
        mLinearListViewLink = (LinearLayout) view.findViewById(R.id.ultron_linear_list_view_link);
        mLocationContainer = (LinearLayout) view.findViewById(R.id.ultron_location_container);
        mTextViewLocation = (TextView) view.findViewById(R.id.ultron_text_view_location);
        mScrollViewContainer = (ScrollView) view.findViewById(R.id.ultron_scroll_view_container);
        mTextViewNotify = (TextView) view.findViewById(R.id.ultron_text_view_notify);
        // The folder shown starts as the saved location preference; a folder picked on this screen
        // changes only this text and not the preference.
        mTextViewLocation.setText(LocationPrefs.getLocation(mContext));

        //location
        mTextViewLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The browser opens at the folder currently shown and reports the choice to
                // onResultAlready(String).
                FileBrowserDialog fileBrowserDialog = new FileBrowserDialog(mContext, mTextViewLocation.getText().toString());
                fileBrowserDialog.addFileBrowserDialogListener(ultron_GetLinkFragment.this);
                fileBrowserDialog.show();
            }
        });

        //title
        mTextViewTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting defers showing the dialog to a later turn of the main looper instead of
                // doing it inside the click dispatch.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cast requires the host activity to be an AppCompatActivity, because
                        // the rename dialog is shown through the support fragment manager.
                        FragmentTransaction ft = ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction();
                        RenameDialog renameDialog = RenameDialog.newInstance(mTextViewTitle.getText().toString(), null);
                        renameDialog.addRenameDialogListener(ultron_GetLinkFragment.this);
                        try {
                            // If the activity has already saved its state, show throws
                            // IllegalStateException; the exception is printed and no dialog
                            // appears.
                            renameDialog.show(ft, RenameDialog.TAG);
                        } catch (IllegalStateException ignored) {
                            ignored.printStackTrace();
                        }

                    }
                });
            }
        });
        // OR-ing keeps the existing paint flags and only adds the underline.
        mTextViewTitle.setPaintFlags(mTextViewTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        init();

        return view;
    }

    private void init(){

        mVidmateDownloadListAdapter = new FormatListAdapter(mContext);

        // Needs mVideo from the arguments; the loader reports to
        // onResultAlready(DownloadResponse).
        mGetDownloadFromCacheTask = new DownloadLoader(mContext, mVideo.getVideoUrl());
        mGetDownloadFromCacheTask.setListener(this);
        mGetDownloadFromCacheTask.start();

    }

    /**
     * Writes the text to the view, then copies the view's text back into the model, so the model
     * holds exactly what the view shows.
     */
    private void setTextViewTitle(String text){
        mTextViewTitle.setText(text);
        mVideo.setTitle(mTextViewTitle.getText().toString());

    }

    // Called before a format is chosen; intentionally does nothing
    final void showAd() {
    }

    @Override
    public void onRenameAlready(String result) {
        // A rename changes both the shown title and the model's title, which FormatClickListener
        // later uses to build the file name.
        setTextViewTitle(result);
    }

    @Override
    public void onResultAlready(String result) {
        // Only the shown folder changes; FormatClickListener reads it from this view when a
        // download is confirmed.
        mTextViewLocation.setText(result);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }



    @Override
    public void onResultAlready(DownloadResponse result) {
        // a result that arrives after the screen was closed has no window to show in
        if (mContext.isFinishing()) {
            return;
        }
        // A null result means no video info came back; the dialog's close button finishes the
        // whole activity.
        if(result == null){
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.ultron_no_video_found_title)
                    .setMessage(R.string.ultron_no_video_found_msg)
                    .setPositiveButton(R.string.ultron_close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mContext.finish();
                        }
                    }).show();
        }else {
            mVideo.setTitle(result.getInfo().getTitle());
            mVideo.setDuration(String.valueOf(result.getInfo().getDuration()));
            mVideo.setThumbnailURL(result.getInfo().getThumbnail());
            setTextViewTitle(result.getInfo().getTitle());
            // The formats must be set before the loop, because the loop's bound is the adapter's
            // count.
            mVidmateDownloadListAdapter.setFormats(result.getInfo().getFormats());

            for (int i = 0; i < mVidmateDownloadListAdapter.getCount(); i++){
                // Each row is a fresh view built with no recycled view and no parent, then added
                // to the linear layout inside the scroll view; its index i is what
                // FormatClickListener later passes back to the adapter.
                View item = mVidmateDownloadListAdapter.getView(i, null, null);

                item.setOnClickListener(new FormatClickListener(this, i));
                mLinearListViewLink.addView(item);
            }

            //show view
            mScrollViewContainer.setVisibility(View.VISIBLE);
        }



    }
}
