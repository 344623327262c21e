/*
 * Shows a list of videos from a background loader under the downloading tab title, together with a
 * native ad slot, and reloads the list whenever a local refresh broadcast arrives. The receiver is
 * registered in onCreate and removed in onDestroy. onCreateView binds the list and progress views,
 * attaches a new adapter, starts the first load and requests an ad. Each load hides the list
 * behind the progress view and starts a new loader. The loader's result goes to the adapter and
 * swaps the views back, and the ad, once it loads, is handed to the same adapter.
 */
package ultron.vidmte.tubemate.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brivotra.mysdk.ads.StartAppNativeHelper;
import com.startapp.android.publish.nativead.NativeAdDetails;

import java.util.ArrayList;

import ultron.vidmte.tubemate.AppConstants;
import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.database.dao.DaoFactory;
import ultron.vidmte.tubemate.database.dao.VideoDao;
import ultron.vidmte.tubemate.database.model.VideoModel;
import ultron.vidmte.tubemate.adapter.DownloadListAdapter;
import ultron.vidmte.tubemate.task.LatestVideosListener;
import ultron.vidmte.tubemate.task.LatestVideosLoader;

public class ultron_GettingFragment extends Fragment implements LatestVideosListener{

    public static final String TAG = ultron_GettingFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private LinearLayout mGettingLinksProgress;

    private String mParam1;
    private String mParam2;
    DownloadListAdapter mAdapter;

    private OnFragmentInteractionListener mListener;
    private ListView mListView;
    private Activity mContext;
    private VideoDao mVideoDao;
    /**
     * Each refresh broadcast starts a fresh load through requestData, which uses the views bound
     * in onCreateView.
     */
    public BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(AppConstants.REFRESH_DOWNLOAD_LIST_ACTION)) {
                requestData();
            }
        }
    };


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Stored here because onCreate, which runs after onAttach, needs it to register the
        // receiver.
        mContext = context;
    }

    public ultron_GettingFragment() {
        // Required empty public constructor
    }

    public static ultron_GettingFragment newInstance(String param1, String param2) {
        ultron_GettingFragment fragment = new ultron_GettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called, and that is where the activity title is
        // set.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        //receive update notification
        IntentFilter intentFilter = new IntentFilter(AppConstants.REFRESH_DOWNLOAD_LIST_ACTION);
        // The same receiver object is unregistered in onDestroy, so registration lasts for this
        // fragment instance's whole life.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mRefreshBroadcastReceiver, intentFilter);

        mVideoDao = (VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The activity title is set each time the options menu is built for this fragment.
        mContext.setTitle(R.string.ultron_tab_downloading);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.ultron_fragment_getting, container, false);
        mListView = (ListView) view.findViewById(R.id.ultron_list_view);
        mGettingLinksProgress = (LinearLayout) view.findViewById(R.id.ultron_getting_links_progress);
        // The adapter is created anew with each view, so data and any ad from an earlier view are
        // gone until they load again.
        mAdapter = new DownloadListAdapter(mContext);
        mListView.setAdapter(mAdapter);

        requestData();

        //ads
        requestNativeAdStartApp();

        return view;
    }

    /**
     * Each call shows the progress view, hides the list and starts its own loader, so several
     * loads can run at once and each result is passed to the adapter when it arrives.
     */
    final void requestData() {
        mGettingLinksProgress.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        LatestVideosLoader loader = new LatestVideosLoader(mContext);
        loader.setListener(this);
        loader.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //unregister broadcast
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mRefreshBroadcastReceiver);
    }

    @Override
    public void onResultAlready(ArrayList<VideoModel> result) {

        mListView.invalidate();
        mListView.invalidateViews();

        // The result goes to the adapter before the progress view is hidden and the list is shown
        // again.
        mAdapter.setData(result);

        mGettingLinksProgress.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * A new helper is made on each call; the ad it loads goes to mAdapter, which onCreateView
     * creates before calling this.
     */
    private void requestNativeAdStartApp(){
        StartAppNativeHelper mStartAppNativeHelper = new StartAppNativeHelper(mContext);
        mStartAppNativeHelper.addStartAppHelperListener(new StartAppNativeHelper.StartAppNativeHelperListener() {
            @Override
            public void onNativeAdAlready(final NativeAdDetails result) {
                mAdapter.setAd(result);
            }
        });

        // The listener is added before the request starts, so a result has a listener to reach.
        mStartAppNativeHelper.requestNativeAd();
    }
}
