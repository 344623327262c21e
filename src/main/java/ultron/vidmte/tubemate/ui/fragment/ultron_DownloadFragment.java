/*
 * Shows the downloaded videos as a list and lets the user play, inspect, delete, move or copy each
 * one from a bottom sheet menu. The list fills asynchronously: requestData hides the list behind a
 * progress view and starts a loader, which calls back onResultAlready with the video models. The
 * same reload runs whenever the local refresh broadcast arrives, and the play action sends that
 * broadcast after marking a video as old. Tapping a row stores its model in mVideoSelected, and
 * every later dialog, the folder picker callback and the file-not-found prompt act on that stored
 * model. Move and copy record their kind in mActionSelectedId before the folder browser opens, and
 * the chosen folder comes back through the String overload of onResultAlready.
 */
package ultron.vidmte.tubemate.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cocosw.bottomsheet.BottomSheet;
import com.brivotra.mysdk.ads.StartAppNativeHelper;
import com.brivotra.mysdk.tracking.Logging;
import com.brivotra.mysdk.util.IOUtils;
import com.brivotra.mysdk.util.VideoUtil;
import com.startapp.android.publish.nativead.NativeAdDetails;

import java.io.File;
import java.util.ArrayList;

import ultron.vidmte.tubemate.AppConstants;
import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.SortOrder;
import ultron.vidmte.tubemate.adapter.VideoListAdapter;
import ultron.vidmte.tubemate.database.dao.DaoFactory;
import ultron.vidmte.tubemate.database.dao.VideoDao;
import ultron.vidmte.tubemate.database.model.VideoModel;
import ultron.vidmte.tubemate.task.AllLatestVideosListener;
import ultron.vidmte.tubemate.task.AllLatestVideosLoader;
import ultron.vidmte.tubemate.widget.FileBrowserDialog;

/**
 * Serves as the listener for both the video loader and the folder browser. The two callbacks share
 * the name onResultAlready and differ only by parameter type: a list of models for loaded data, a
 * folder path for the browser's choice.
 */
public class ultron_DownloadFragment extends Fragment implements
        AllLatestVideosListener, FileBrowserDialog.FileBrowserDialogListener {

    public static final String TAG = ultron_DownloadFragment.class.getSimpleName();
    private static final int ID_PLAY = 1;
    private static final int ID_DETAIL = 2;
    /**
     * ID_MOVE and ID_COPY are stored in mActionSelectedId just before the folder browser opens.
     * The copy/move callback tests only for ID_MOVE and treats every other value as a copy.
     */
    private static final int ID_MOVE = 3;
    private static final int ID_COPY = 4;
    private static final int ID_DELETE = 5;

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private ListView mListView;
    VideoListAdapter mAdapter;
    VideoDao mVideoDao;
    Activity mContext;
    /**
     * The row most recently tapped. It is set before the bottom sheet opens and read by every
     * action, the folder callback and the missing-file prompt, so a later tap changes the target
     * of any dialog that is still pending.
     */
    VideoModel mVideoSelected;
    private LinearLayout mGettingLinksProgress;
    /**
     * Holds ID_MOVE or ID_COPY once the user picks move or copy. It decides both the wording of
     * the confirmation title and which file operation the worker thread runs.
     */
    int mActionSelectedId;

    /**
     * Packs both strings into the fragment's arguments bundle. Android restores these arguments
     * when the fragment is re-created, and onCreate unpacks them.
     */
    public static ultron_DownloadFragment newInstance(String param1, String param2) {
        ultron_DownloadFragment fragment = new ultron_DownloadFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the progress view, hides the list, then starts a new loader for every call; the list
     * overload of onResultAlready reverses the visibility when data arrives. The null checks let
     * the broadcast receiver call this before onCreateView has built the views.
     */
    final void requestData() {
        if (mGettingLinksProgress != null) {
            mGettingLinksProgress.setVisibility(View.VISIBLE);
        }
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
        AllLatestVideosLoader loader = new AllLatestVideosLoader(mContext);
        loader.setListener(this);
        loader.start();
    }

    /**
     * Lives from onCreate to onDestroy, longer than the view, so a refresh can arrive while no
     * view exists, which requestData tolerates. Only the refresh action triggers a reload.
     */
    public BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConstants.REFRESH_DOWNLOAD_LIST_ACTION)) {
                requestData();
            }
        }
    };

    /**
     * Requests a native ad and hands it to the adapter once it is ready. It is called from
     * onCreateView after mAdapter exists, since the callback dereferences mAdapter.
     */
    private void requestNativeAd() {
        StartAppNativeHelper ah = new StartAppNativeHelper(mContext);
        ah.addStartAppHelperListener(new StartAppNativeHelper.StartAppNativeHelperListener() {
            @Override
            public void onNativeAdAlready(NativeAdDetails nativeAdDetails) {
                mAdapter.setAd(nativeAdDetails);
            }
        });
        ah.requestNativeAd();
    }

    /**
     * Keeps the host activity. onCreate, the views and all dialogs use it as their context, and
     * the fragment lifecycle runs onAttach before onCreate, so it is set in time.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this flag onCreateOptionsMenu is never called, and neither the title nor the
        // menu would be applied.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registration uses mContext, which onAttach has already set. The receiver is removed in
        // onDestroy, the matching end of this lifecycle span.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mRefreshBroadcastReceiver,
                new IntentFilter(AppConstants.REFRESH_DOWNLOAD_LIST_ACTION));
        // This DAO instance is reused by delete, move and the missing-file prompt. The play action
        // fetches its own from the factory instead.
        mVideoDao = (VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Sets the activity title to the downloaded tab each time the fragment's menu is built.
        mContext.setTitle(R.string.ultron_tab_downloaded);
        inflater.inflate(R.menu.menu_search_fragment_1, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ultron_fragment_download, container, false);
        mListView = (ListView) view.findViewById(R.id.ultron_list_view);
        mGettingLinksProgress = (LinearLayout) view.findViewById(R.id.ultron_getting_links_progress);
        // A new adapter is made for each view. The ad and the loaded list are both delivered into
        // this instance, so they must target it after it is created here.
        mAdapter = new VideoListAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Any exception while opening the sheet is logged and not passed on to the click
                // dispatch.
                try {
                    // Skips the sheet when the host is missing or finishing, since a dialog needs
                    // a live activity window.
                    if (mContext != null && !mContext.isFinishing()) {
                        // The model is stored in the field before the sheet opens because the
                        // sheet's listener and every nested dialog read it from there, not from
                        // the position.
                        mVideoSelected = (VideoModel) mAdapter.getItem(i);
                        new BottomSheet.Builder(mContext)
                                .title(mVideoSelected.getTitle())
                                .sheet(R.menu.ultron_menu_download_item)
                                .listener(new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which carries the menu item id from
                                        // R.menu.ultron_menu_download_item, so the cases match
                                        // resource ids. An id with no case does nothing.
                                        switch (which) {
                                            case R.id.ultron_action_play:
                                                // A missing file leads to the prompt that offers to
                                                // drop the record. For an existing file the row is
                                                // marked old and a refresh broadcast sent so the
                                                // list reloads with the new status. Only then is the
                                                // player launched, and a failure to launch is just
                                                // logged.
                                                if (IOUtils.checkFileExist(mVideoSelected
                                                        .getFilePath())) {
                                                    ((VideoDao) DaoFactory
                                                            .getDao(DaoFactory.TYPE_VIDEO))
                                                            .updateNewStatus(mVideoSelected.getId(),
                                                                    SortOrder.OLD.getValue());
                                                    LocalBroadcastManager
                                                            .getInstance(mContext)
                                                            .sendBroadcast(
                                                                    new Intent(
                                                                            AppConstants.REFRESH_DOWNLOAD_LIST_ACTION));
                                                    try {
                                                        VideoUtil.launchVideoPlayingApp(mContext,
                                                                mVideoSelected.getFilePath(), null);
                                                    } catch (Exception e) {
                                                        Logging.writeErrorLog(TAG, e.getMessage());
                                                    }
                                                } else {
                                                    fileNotFoundMessage();
                                                }
                                                break;
                                            // Opens the detail dialog for the stored model,
                                            // passing null as its second argument, in a new
                                            // fragment transaction.
                                            case R.id.ultron_action_details:
                                                ultron_DetailDialogFragment.newInstance(
                                                        mVideoSelected, null)
                                                        .show(getFragmentManager()
                                                                        .beginTransaction(),
                                                                ultron_DetailDialogFragment.TAG);

                                                break;
                                            // The confirmation dialog shows the file name.
                                            // Confirming deletes the file, removes the database
                                            // row by its id as a string, sends the backup
                                            // broadcast and reloads with requestData directly, not
                                            // through the refresh broadcast.
                                            case R.id.ultron_action_delete:
                                                if (IOUtils.checkFileExist(mVideoSelected
                                                        .getFilePath())) {
                                                    new AlertDialog.Builder(mContext)
                                                            .setTitle(
                                                                    R.string.ultron_delete_file_title)
                                                            .setMessage(
                                                                    mVideoSelected.getFileName())
                                                            .setPositiveButton(
                                                                    R.string.ultron_dialog_positive_button,
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int which) {

                                                                            // The folder is passed with a trailing separator and
                                                                            // the name as a separate argument; for a folder of
                                                                            // /videos and a name of a.mp4 the helper receives
                                                                            // "/videos/" and "a.mp4".
                                                                            IOUtils.deleteFile(
                                                                                    mVideoSelected
                                                                                            .getLocation()
                                                                                            +
                                                                                            File.separator,
                                                                                    mVideoSelected
                                                                                            .getFileName()
                                                                            );
                                                                            mVideoDao.delete(String
                                                                                    .valueOf(mVideoSelected
                                                                                            .getId()));
                                                                            LocalBroadcastManager
                                                                                    .getInstance(mContext)
                                                                                    .sendBroadcast(
                                                                                            new Intent(
                                                                                                    AppConstants.BACKUP_ACTION));
                                                                            requestData();
                                                                        }
                                                                    })
                                                            .setNegativeButton(
                                                                    R.string.ultron_dialog_navigate_button,
                                                                    new DialogInterface.OnClickListener() {
                                                                        // Cancelling only closes the dialog; nothing in the
                                                                        // list or the database changes.
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int which) {

                                                                        }
                                                                    })
                                                            .show();
                                                } else {
                                                    fileNotFoundMessage();
                                                }

                                                break;
                                            // Records the move code, then opens the browser at the
                                            // file's current folder. The chosen folder arrives
                                            // later through onResultAlready(String).
                                            case R.id.ultron_action_move:
                                                if (IOUtils.checkFileExist(mVideoSelected
                                                        .getFilePath())) {
                                                    mActionSelectedId = ID_MOVE;
                                                    FileBrowserDialog f = new FileBrowserDialog(
                                                            mContext,
                                                            mVideoSelected.getLocation());
                                                    f.addFileBrowserDialogListener(
                                                            ultron_DownloadFragment.this);
                                                    f.show();
                                                } else {
                                                    fileNotFoundMessage();
                                                }
                                                break;
                                            // Same flow as move, but records the copy code so the
                                            // callback copies instead of moving.
                                            case R.id.ultron_action_copy:
                                                if (IOUtils.checkFileExist(mVideoSelected
                                                        .getFilePath())) {
                                                    mActionSelectedId = ID_COPY;
                                                    FileBrowserDialog copyFileBrowser = new FileBrowserDialog(
                                                            mContext,
                                                            mVideoSelected.getLocation());
                                                    copyFileBrowser.addFileBrowserDialogListener(
                                                            ultron_DownloadFragment.this);
                                                    copyFileBrowser.show();
                                                } else {
                                                    fileNotFoundMessage();
                                                }
                                                break;
                                        }
                                    }
                                })
                                .show();
                    }
                } catch (Exception e1) {
                    // Any failure while building the sheet, including in the cast of the adapter
                    // item, ends here and is logged.
                    Logging.writeErrorLog(TAG, e1.toString());
                }
            }
        });
        // Both run on every view creation. requestData needs mListView and mGettingLinksProgress,
        // which are assigned above, so it must stay after them.
        requestNativeAd();
        requestData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, using the same activity context.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mRefreshBroadcastReceiver);
    }

    /**
     * Swaps the adapter's data and shows the list in place of the progress view. Any exception is
     * logged so a result that arrives in a bad state does not crash the app.
     */
    @Override
    public void onResultAlready(ArrayList<VideoModel> list) {
        try {
            mAdapter.setData(list);
            mGettingLinksProgress.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logging.writeErrorLog(TAG, e.toString());
        }
    }

    @Override
    public void onResultAlready(final String s) {
        // Choosing the file's own folder does nothing. Otherwise the title is a format string
        // filled with the move word when mActionSelectedId is ID_MOVE and the copy word for any
        // other value.
        if (!s.equals(mVideoSelected.getLocation())) {
            new AlertDialog.Builder(mContext)
                    .setTitle(String.format(mContext.getString(R.string.ultron_copy_move_file_title),
                            mActionSelectedId == ID_MOVE ? mContext
                                    .getString(R.string.ultron_action_move) : mContext.getString(R.string.ultron_action_copy)))
                    .setMessage(mVideoSelected.getFileName())
                    .setPositiveButton(R.string.ultron_dialog_positive_button,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A non-cancelable progress dialog keeps the user from acting
                                    // on the list while the worker thread does the file work.
                                    final ProgressDialog progressDialog = new ProgressDialog(
                                            mContext);
                                    progressDialog
                                            .setTitle(mContext
                                                    .getString(R.string.ultron_processing));
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    // File work runs off the main thread. The thread reads
                                    // mVideoSelected and mActionSelectedId when it runs, not when
                                    // the dialog was confirmed.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A move transfers the file from its folder to s,
                                            // stores s as the row's new location and sends the
                                            // backup broadcast. A copy touches no database row, so
                                            // the copy gets no record of its own.
                                            if (mActionSelectedId == ID_MOVE) {
                                                IOUtils.moveFile(mVideoSelected.getLocation() +
                                                                File.separator,
                                                        mVideoSelected.getFileName(),
                                                        s + File.separator);
                                                mVideoDao.updateLocation(
                                                        mVideoSelected.getId(), s);
                                                LocalBroadcastManager
                                                        .getInstance(mContext)
                                                        .sendBroadcast(
                                                                new Intent(
                                                                        AppConstants.BACKUP_ACTION));
                                            } else {
                                                IOUtils.copyFile(mVideoSelected.getLocation() +
                                                                File.separator,
                                                        mVideoSelected.getFileName(),
                                                        s + File.separator);
                                            }
                                            // The dialog dismiss and any view update must run on
                                            // the main thread, so the completion is posted to the
                                            // main looper. Only a move reloads, since a copy
                                            // leaves the stored list unchanged.
                                            new Handler(Looper.getMainLooper())
                                                    .post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            progressDialog.dismiss();
                                                            if (mActionSelectedId == ID_MOVE)
                                                                requestData();
                                                        }
                                                    });
                                        }
                                    }).start();

                                }
                            })
                    .setNegativeButton(R.string.ultron_dialog_navigate_button, new DialogInterface
                            .OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
    }

    /**
     * Offers to drop the record of a file that no longer exists on disk. Confirming deletes the
     * row of mVideoSelected, sends the backup broadcast and reloads the list. Play, delete, move
     * and copy all fall back to it when the file check fails.
     */
    final void fileNotFoundMessage() {
        new AlertDialog.Builder(mContext).setTitle(R.string.ultron_file_not_found_title)
                .setMessage(R.string.ultron_file_not_found_msg)
                .setPositiveButton(R.string.ultron_dialog_positive_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mVideoDao
                                        .delete(String.valueOf(mVideoSelected.getId()));
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                                        new Intent(AppConstants.BACKUP_ACTION));
                                requestData();
                            }
                        })
                .setNegativeButton(R.string.ultron_dialog_navigate_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Declares one callback taking a Uri; mListener is typed with it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
