/*
 * Runs an in-app browser and a grid of preset sites plus saved bookmarks, and offers download and
 * streaming buttons for videos found on the pages it loads. A ViewFlipper switches between the
 * grid and the WebView, and loadUrl shows the WebView before each load. Submitted text from the
 * URLInput becomes either a search or a direct load. The WebViewClient checks every resource URL;
 * Vimeo, Dailymotion and .mp4 links go to requestDownload, whose ServerDownloadLoader answers in
 * onResultAlready(DownloadResponse), and that callback caches the response and wires both buttons.
 * Bookmark changes send a local REFRESH_BOOKMARK_LIST_ACTION broadcast, which this fragment's own
 * receiver answers by reloading the grid, while mPageUrl records the last link sent for lookup.
 */
package ultron.vidmte.tubemate.ui.fragment;

import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.google.android.gms.plus.PlusOneButton;
import com.brivotra.mysdk.ads.StartAppNativeHelper;
import com.brivotra.mysdk.helper.ToastHelper;
import com.brivotra.mysdk.restful.model.ConnectionResponse;
import com.brivotra.mysdk.tracking.Logging;
import com.brivotra.mysdk.util.AdUtil;
import com.brivotra.mysdk.util.SystemUtils;
import com.brivotra.mysdk.util.UrlUtils;
import com.brivotra.mysdk.util.VideoUtil;
import com.brivotra.mysdk.widget.IconPopupMenu;
import com.startapp.android.publish.nativead.NativeAdDetails;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ultron.vidmte.tubemate.SearchSuggestionProvider;
import ultron.vidmte.tubemate.AppConstants;
import ultron.vidmte.tubemate.CustomApp;
import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.VideoSite;
import ultron.vidmte.tubemate.SiteType;
import ultron.vidmte.tubemate.adapter.SiteGridAdapter;
import ultron.vidmte.tubemate.downloader.DailymotionParser;
import ultron.vidmte.tubemate.database.dao.BookmarkDao;
import ultron.vidmte.tubemate.database.dao.DaoFactory;
import ultron.vidmte.tubemate.database.model.SiteModel;
import ultron.vidmte.tubemate.model.DownloadFormatResponse;
import ultron.vidmte.tubemate.model.DownloadResponse;
import ultron.vidmte.tubemate.model.UrlRequest;
import ultron.vidmte.tubemate.task.BookmarkListener;
import ultron.vidmte.tubemate.task.BookmarkLoader;
import ultron.vidmte.tubemate.task.ServerDownloadListener;
import ultron.vidmte.tubemate.task.ServerDownloadLoader;
import ultron.vidmte.tubemate.ui.activity.ultron_GetLinkActivity;
import ultron.vidmte.tubemate.widget.BookmarkNameDialog;
import ultron.vidmte.tubemate.widget.URLInput;

/**
 * Implements every listener the fragment registers, so the search view, grid, popup menu, URL
 * input and both background loaders all call back into this one instance.
 */
public class ultron_SearchFragment extends Fragment implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener, IconPopupMenu.OnMenuItemClickListener, BookmarkListener, ServerDownloadListener, URLInput.URLInputListener {
    public static final String TAG = ultron_SearchFragment.class.getSimpleName();
    /**
     * Passed to PlusOneButton.initialize as the request code for the +1 flow.
     */
    private static final int PLUS_ONE_REQUEST_CODE = 0;
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ImageView mImageViewActionHome;
    LinearLayout mActionBottomContainer;
    private GridView mGridViewSite;
    SiteGridAdapter mGridViewSiteAdapter;
    private ResultFragmentInteractionListener mListener;
    /**
     * Root view, kept across onCreateView calls so that inflation and init run once per fragment
     * instance and not again when the view is requested later.
     */
    private View mView;
    private String mParam1;
    private String mParam2;
    /**
     * True only when the layout holding the +1 button inflated; setupPlusOneButton checks it
     * because mPlusOneButton stays null in the fallback layout.
     */
    private boolean mSupportPlusOneButton;
    private PlusOneButton mPlusOneButton;
    private ImageButton mBtnDownload, mBtnStreaming;
    /**
     * One pulsing animation shared by the download and streaming buttons, built in setupAnimation
     * before anything can show them.
     */
    private AlphaAnimation mAnimation;
    /**
     * Set in onAttach; every dialog, toast, loader and broadcast call in this class uses it.
     */
    Activity mContext;
    /**
     * Child 0 holds the site grid and child 1 the WebView; onBackPress only acts while child 1 is
     * shown.
     */
    private ViewFlipper mViewFlipper;
    WebView mWebView;
    URLInput mURLInput;
    /**
     * Last submitted query or started page URL; onCreateOptionsMenu writes it back into a freshly
     * created URLInput.
     */
    String mSearchText;
    /**
     * Last link handed to requestDownload; it suppresses repeat lookups of the same link, and
     * isFeaturedChannel reads its host.
     */
    private String mPageUrl;
    /**
     * Reloads the grid's bookmark tiles whenever a bookmark is added or removed, including changes
     * made by this fragment itself.
     */
    private BroadcastReceiver mRefreshBookmarkList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConstants.REFRESH_BOOKMARK_LIST_ACTION)) {
                requestBookmarkData();
            }
        }
    };

    public ultron_SearchFragment() {
    }

    /**
     * Stores both parameters in the argument bundle so they survive recreation; onCreate copies
     * them into mParam1 and mParam2.
     */
    public static ultron_SearchFragment newInstance(String param1, String param2) {
        ultron_SearchFragment fragment = new ultron_SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            // Inflating the layout with the +1 button can throw InflateException, and the catch
            // then falls back to the layout without it.
            try {
                mView = inflater.inflate(R.layout.ultron_fragment_search, container, false);
                mPlusOneButton = (PlusOneButton) mView.findViewById(R.id.ultron_plus_one_button);
                mSupportPlusOneButton = true;
            } catch (InflateException e) {
                e.printStackTrace();
                mView = inflater.inflate(R.layout.ultron_fragment_search_no_gg_plus, container, false);
                mSupportPlusOneButton = false;
            }
            mBtnDownload = (ImageButton) mView.findViewById(R.id.ultron_btn_download);
            mBtnStreaming = (ImageButton) mView.findViewById(R.id.ultron_btn_streaming);
            mWebView = (WebView) mView.findViewById(R.id.ultron_web_view);
            mGridViewSite = (GridView) mView.findViewById(R.id.ultron_grid_view);
            mActionBottomContainer = (LinearLayout) mView.findViewById(R.id.ultron_action_bottom_container);
            mImageViewActionHome = (ImageView) mView.findViewById(R.id.ultron_image_view_action_home);
            mViewFlipper = (ViewFlipper) mView.findViewById(R.id.ultron_view_flipper);
            init();
        }
        // Outside the mView check, so a native ad is requested on every onCreateView, even when
        // the cached view is reused.
        requestNativeAdStartApp();
        return mView;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores the browser history that onSaveInstanceState wrote into the same bundle.
        mWebView.restoreState(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The WebView is destroyed and nulled here, which is why onSaveInstanceState and the
        // resource handler test mWebView for null.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu runs and the URLInput action view gets created.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registered here and unregistered in onDestroy; the two calls must stay paired so the
        // receiver is not leaked.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mRefreshBookmarkList, new IntentFilter(AppConstants.REFRESH_BOOKMARK_LIST_ACTION));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search_fragment, menu);
        MenuItem searchViewMenuItem = menu.findItem(R.id.ultron_action_search);
        // The search menu item's action view is the URLInput, and the fragment attaches itself as
        // query, popup-menu and input listener before first use.
        mURLInput = (URLInput) MenuItemCompat.getActionView(searchViewMenuItem);
        mURLInput.setSearchQueryListener(this);
        mURLInput.setPopupMenuListener(this);
        mURLInput.addURLInputListener(this);
        mURLInput.setSearchManager(mContext);
        // Puts the last query or page URL back into the input, since a new URLInput starts empty
        // whenever the menu is recreated.
        if (!TextUtils.isEmpty(mSearchText) && mURLInput != null) {
            mURLInput.setUrl(mSearchText);
        }
    }

    /**
     * Returns true when the back press was consumed, which happens only while the browser is shown
     * and has history to go back to. The buttons are hidden because the previous page's download
     * result no longer applies.
     */
    public boolean onBackPress() {
        boolean result = true;
        if (((mViewFlipper.getDisplayedChild() == 1) && (mWebView.canGoBack()))) {
            mWebView.goBack();
            setDownloadableStuff(false);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mRefreshBookmarkList);
    }

    @Override
    public void onErrorAlready(ConnectionResponse connectionResponse) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Bookmark tiles open a dialog that can either open the bookmark or remove it, while
        // preset site tiles load right away.
        final SiteModel site = (SiteModel) mGridViewSiteAdapter.getItem(position);
        if (site != null) {
            if (site.getType().equals(SiteType.BOOKMARK.getLabel())) {
                WebView webView = new WebView(mContext);
                webView.loadData(site.getUrl(), "text/html", "utf-8");
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(null);
                builder.setView(webView);
                builder.setPositiveButton(R.string.ultron_bookmark_button_proceed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadUrl(site.getUrl());
                    }
                });
                builder.setNegativeButton(R.string.ultron_bookmark_button_un_bookmark, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unBookmark(site);
                    }
                });
                builder.show();
            } else {
                loadUrl(site.getUrl());
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.ultron_action_refresh:
                mWebView.reload();
                break;
            case R.id.ultron_action_backward:
                mWebView.goBack();
                break;
            case R.id.ultron_action_forward:
                mWebView.goForward();
                break;
            case R.id.ultron_action_home:
                // Stops the current load and shows the grid; the WebView keeps its history, so
                // Back can still walk it after returning.
                mWebView.stopLoading();
                mViewFlipper.setDisplayedChild(0);
                break;
            case R.id.ultron_action_bookmark:
                // Toggles the bookmark for the page that is shown: a new URL asks for a name and
                // saves it, and a known URL is removed.
                actionBookmark(mWebView.getUrl());
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void onMenuPopupDismiss() {
    }

    @Override
    public void onMenuPopupShow() {
    }

    /**
     * Only ACTION_SEARCH intents do anything, and their query goes through the same path as text
     * typed into the search view.
     */
    public void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returns true so that typing alone triggers nothing; all work waits for submit.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String searchText) {
        mSearchText = searchText;
        // Puts the submitted text into the search view and drops focus so the keyboard closes
        // before the page loads.
        mURLInput.getSearchView().setQuery(searchText, false);
        mURLInput.getSearchView().clearFocus();
        // Text that is not a web URL is treated as a search; for example "funny cats" contains a
        // space, fails Patterns.WEB_URL and goes to searchOnGoogle.
        if (!Patterns.WEB_URL.matcher(searchText).matches()) {
            searchOnGoogle(searchText);
        } else {
            // A plain substring test on the whole text, so any URL containing one of these domains
            // anywhere, even in a query parameter, only shows the alert.
            if (searchText.contains("youtube.com") || searchText.contains("googlevideo.com") || searchText.contains("vevo.com")) {
                ToastHelper.show(mContext, mContext.getString(R.string.ultron_youtube_alert_short));
            } else {
                loadUrl(UrlUtils.addScheme(searchText));
            }
        }
        // The query is saved to recent suggestions in every branch, including the blocked ones.
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(mContext, getString(R.string.ultron_search_suggestion_provider_authority), SearchSuggestionProvider.MODE);
        suggestions.saveRecentQuery(searchText, null);
        return true;
    }

    @Override
    public void onResultAlready(ArrayList<SiteModel> bookmarks) {
        try {
            ArrayList<SiteModel> sites = new ArrayList<>();
            sites.addAll(CustomApp.sites);
            sites.addAll(bookmarks);
            mGridViewSiteAdapter.setData(sites);
        } catch (Exception e) {
            Logging.writeErrorLog(TAG, e.toString());
        }
    }

    @Override
    public void onResultAlready(final DownloadResponse response) {
        try {
            Logging.writeLog("onResultAlready","1");
            // Replaces the formats with one synthetic entry when the server sent none, or when the
            // page host is neither Dailymotion nor Vimeo; only featured hosts keep their
            // server-supplied format list.
            if ((response.getInfo().getFormats() == null) || ((response.getInfo().getFormats() != null) && (response.getInfo().getFormats().size() == 0)) || !isFeaturedChannel()) {
                Logging.writeLog("onResultAlready","2");
                // Without a stream URL there is nothing to play or download, so the result is
                // dropped and the buttons stay hidden.
                if (response.getInfo().getStreamUrl() == null) {
                    return;
                }
                Logging.writeLog("onResultAlready","3");
                ArrayList<DownloadFormatResponse> formats = new ArrayList<>();
                // The synthetic format stores the stream URL in note, the description in quality
                // and the page URL in extension; the streaming button later reads note from format
                // 0.
                DownloadFormatResponse downloadFormatResponse = new DownloadFormatResponse();
                downloadFormatResponse.setNote(response.getInfo().getStreamUrl());
                downloadFormatResponse.setQuality(response.getInfo().getDescription());
                downloadFormatResponse.setExtension(response.getInfo().getUrl());
                downloadFormatResponse.setSize(response.getInfo().getFileSize());
                downloadFormatResponse.setDuration(response.getInfo().getDuration());
                formats.add(downloadFormatResponse);
                Logging.writeLog("onResultAlready","4");
                response.getInfo().setFormats(formats);
            }
            Logging.writeLog("onResultAlready","5");
            // Cached under the info URL, and the download button passes that same URL in the
            // intent to ultron_GetLinkActivity.
            CustomApp.downloadResponses.put(response.getInfo().getUrl(), response);
            Logging.writeLog("onResultAlready","6");
            // Each result replaces both click listeners, so the buttons always act on the newest
            // response.
            mBtnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ultron_GetLinkActivity.class);
                    intent.putExtra(AppConstants.URL_KEY, response.getInfo().getUrl());
                    startActivity(intent);
                }
            });
            mBtnStreaming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Shows an interstitial, then hands the first format's stream URL to a
                        // player app; any failure, such as an empty format list, is only logged.
                        AdUtil.mainInterstial(getActivity());
                        VideoUtil.launchVideoPlayingApp(mContext, response.getInfo().getFormats().get(0).getNote(), null);
                    } catch (Exception e) {
                        Logging.writeErrorLog(TAG, e.getMessage());
                    }
                }
            });
            setDownloadableStuff(true);
        } catch (OutOfMemoryError e) {
            Logging.writeErrorLog(TAG, e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The +1 button is set up again on every resume, not only once.
        setupPlusOneButton();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the WebView history into the bundle that onViewStateRestored later reads; it is
        // skipped when onDetach has already destroyed the view.
        if (mWebView != null) {
            mWebView.saveState(outState);
        }
    }

    /**
     * An empty or null URL does nothing; otherwise the DAO lookup decides between adding and
     * removing the bookmark.
     */
    private void actionBookmark(final String url) {
        if (!TextUtils.isEmpty(url)) {
            BookmarkDao bookmarkDao = (BookmarkDao) DaoFactory.getDao(DaoFactory.TYPE_BOOKMARK);
            SiteModel bookmark = bookmarkDao.getBookmarkViaURL(url);
            if (bookmark == null) {
                // Nothing is stored until the dialog returns a name through the listener, so
                // cancelling the dialog saves no bookmark.
                BookmarkNameDialog dialog = BookmarkNameDialog.newInstance(null, null);
                dialog.addBookmarkNameDialogListener(new BookmarkNameDialog.BookmarkNameDialogListener() {
                    @Override
                    public void onBookmarkNameAlready(String name) {
                        bookmark(url, name);
                    }
                });
                dialog.show(getFragmentManager(), BookmarkNameDialog.TAG);
            } else {
                unBookmark(bookmark);
            }
        }
    }

    /**
     * Builds a bookmark tile with a fixed text color and a background picked at random from six
     * colors. An id of zero or more counts as a successful insert and triggers the refresh
     * broadcast, which reloads this fragment's own grid.
     */
    final void bookmark(String url, String name) {
        String[] colors = new String[]{"#1eb2e8", "#3b579d", "#e62117", "#c089b0", "#37b275", "#99000000"};
        Random random = new Random();
        SiteModel site = new SiteModel();
        site.setUrl(url);
        site.setName(name);
        site.setType(SiteType.BOOKMARK.getLabel());
        site.setText_color("#cacbcd");
        site.setBg_color(colors[random.nextInt(colors.length)]);
        site.setIcon("2130837828");
        long id = ((BookmarkDao) DaoFactory.getDao(DaoFactory.TYPE_BOOKMARK)).insert(site);
        if (id >= 0L) {
            refreshBookmarkList();
            ToastHelper.show(mContext, mContext.getString(R.string.ultron_bookmark_bookmark_success_message));
        }
    }

    private void handleIntent(Intent intent) {
        // Intents with any other action are ignored.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            onQueryTextSubmit(intent.getStringExtra(SearchManager.QUERY));
        }
    }

    private void init() {
        // The animation must exist before anything shows the buttons, and the grid is first filled
        // with the preset sites; requestBookmarkData runs last and adds bookmarks when its loader
        // answers.
        setupAnimation();
        setupWebView();
        setupSiteGridView();
        setupActionBottom();
        setupViewFlipper();
        requestBookmarkData();
    }

    /**
     * True when the host of mPageUrl contains the Dailymotion or Vimeo domain; any exception while
     * parsing, including a null or malformed mPageUrl, yields false.
     */
    private boolean isFeaturedChannel() {
        boolean result = false;
        try {
            URL url = new URL(mPageUrl);
            result = (url.getHost().contains(VideoSite.DAILYMOTION.getDomain())) || (url.getHost().contains(VideoSite.VIMEO.getDomain()));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    final boolean isForbiddenChannel(String link) {
        boolean result = false;
        URL url = null;
        try {
            url = new URL(link);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url != null) {
            result = (url.getHost().contains("youtube.com")) || (url.getHost().contains("vevo.com"));
        }
        return result;
    }

    private void refreshBookmarkList() {
        // Sent locally, so only receivers in this app, such as mRefreshBookmarkList, see it.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(AppConstants.REFRESH_BOOKMARK_LIST_ACTION));
    }

    final void requestBookmarkData() {
        // Loads the bookmarks in the background; the list arrives in onResultAlready(ArrayList)
        // with this fragment as listener.
        BookmarkLoader loader = new BookmarkLoader(mContext);
        loader.setListener(this);
        loader.start();
    }

    /**
     * force skips the repeat check and useServer is passed on to ServerDownloadLoader. A repeat of
     * the same link without force only shows the buttons again and starts no loader; this matters
     * because onLoadResource fires many times for one page.
     */
    final void requestDownload(String link, boolean force, boolean useServer) {
        if (!TextUtils.isEmpty(link)) {
            if ((mPageUrl != null) && (mPageUrl.equals(link)) && (!force)) {
                setDownloadableStuff(true);
            } else {
                Logging.writeLog("requestDownload",link + " " + mPageUrl);
                // mPageUrl is updated before the host checks, so a blocked or skipped link is
                // remembered too, and its repeats return early.
                mPageUrl = link;
                if (link != null) {
                    URL url = null;
                    try {
                        url = new URL(link);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    if (isForbiddenChannel(link)) {
                        ToastHelper.show(mContext, mContext.getString(R.string.ultron_youtube_alert_short));
                    } else {
                        // Links that fail to parse, or whose host contains google.com, start no
                        // loader and leave the buttons as they are.
                        if (url == null || url.getHost().contains("google.com")) {
                        } else {
                            Logging.writeLog("requestDownload","execute");
                            UrlRequest request = new UrlRequest();
                            Logging.writeLog("requestDownload","setUrl");
                            request.setUrl(link);
                            Logging.writeLog("requestDownload","new GetDownloadFromServerTask");
                            // The loader runs in the background and answers through
                            // onResultAlready(DownloadResponse) or onErrorAlready.
                            ServerDownloadLoader loader = new ServerDownloadLoader(mContext, request, useServer);
                            Logging.writeLog("requestDownload","addGetDownloadFromServerTaskListener");
                            loader.setListener(this);
                            Logging.writeLog("requestDownload","start");
                            loader.start();
                        }
                    }
                }
            }
        }
    }

    private void requestNativeAdStartApp() {
        // When the ad arrives, the callback hands it to the grid adapter to show next to the site
        // tiles.
        StartAppNativeHelper helper = new StartAppNativeHelper(mContext);
        helper.addStartAppHelperListener(new StartAppNativeHelper.StartAppNativeHelperListener() {

            @Override
            public void onNativeAdAlready(NativeAdDetails nativeAd) {
                mGridViewSiteAdapter.setAd(nativeAd);
            }
        });
        helper.requestNativeAd();
    }

    /**
     * Checks visibility first, so repeated calls neither restart the pulse on buttons already
     * shown nor clear buttons already hidden. When hiding, the animation is cleared before GONE,
     * because fillAfter would otherwise keep it attached.
     */
    final void setDownloadableStuff(boolean show) {
        if (show) {
            if (mBtnDownload.getVisibility() != View.VISIBLE) {
                mBtnDownload.startAnimation(mAnimation);
                mBtnDownload.setVisibility(View.VISIBLE);
            }
            if (mBtnStreaming.getVisibility() != View.VISIBLE) {
                mBtnStreaming.startAnimation(mAnimation);
                mBtnStreaming.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBtnDownload.getVisibility() != View.GONE) {
                mBtnDownload.clearAnimation();
                mBtnDownload.setVisibility(View.GONE);
            }
            if (mBtnStreaming.getVisibility() != View.GONE) {
                mBtnStreaming.clearAnimation();
                mBtnStreaming.setVisibility(View.GONE);
            }
        }
    }

    private void setupActionBottom() {
        // The bottom bar starts hidden, and the home image hides both it and the WebView.
        mActionBottomContainer.setVisibility(View.GONE);
        mImageViewActionHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mActionBottomContainer.setVisibility(View.GONE);
                mWebView.setVisibility(View.GONE);
            }
        });
    }

    private void setupAnimation() {
        // Fades between 40% and full opacity over 1000 ms, reversing forever, which makes the
        // shown buttons pulse.
        mAnimation = new AlphaAnimation(.4F, 1.0F);
        mAnimation.setDuration(1000L);
        mAnimation.setRepeatCount(AlphaAnimation.INFINITE);
        mAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        mAnimation.setFillAfter(true);
    }

    private void setupPlusOneButton() {
        if (mSupportPlusOneButton) {
            try {
                // Points the +1 button at this app's market link; failures are printed and the
                // button is left as it was.
                mPlusOneButton.initialize(SystemUtils.getAppMarketLink(mContext.getPackageName()), PLUS_ONE_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupSiteGridView() {
        // The adapter shows CustomApp.sites at once, and onResultAlready later replaces that data
        // with the sites plus the bookmarks.
        mGridViewSiteAdapter = new SiteGridAdapter(mContext);
        mGridViewSite.setAdapter(mGridViewSiteAdapter);
        mGridViewSiteAdapter.setData(CustomApp.sites);
        mGridViewSite.setOnItemClickListener(this);
    }

    private void setupViewFlipper() {
        // New children slide in from the right and old ones slide out to the left when the flipper
        // switches between grid and browser.
        mViewFlipper.setInAnimation(mContext, R.anim.slide_in_from_right);
        mViewFlipper.setOutAnimation(mContext, R.anim.slide_out_to_left);
    }

    private void setupWebView() {
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are enabled because the injected scripts and the
        // processDownload bridge rely on page scripts running.
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        // pages from the web get no file:// access
        settings.setAllowFileAccess(false);
        settings.setSaveFormData(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        Logging.writeLog(TAG + " user agent", settings.getUserAgentString());
        // Below API 17 a page could reach every public method of the bridge by reflection
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Page scripts reach the bridge as window.android, for example
            // android.processDownload(url).
            mWebView.addJavascriptInterface(new MyJavaScriptInterface(ultron_SearchFragment.this), "android");
        }
        mWebView.setWebViewClient(new WebViewClient() {
            // Called for every resource the page loads, so each sub-request is tested in order:
            // Vimeo pattern, Dailymotion, direct .mp4, and otherwise the scripts are injected
            // again.
            public void onLoadResource(WebView webView, final String url) {
                Logging.writeLog(TAG + " onLoadResource", url);
                URL resourceUrl = null;
                try {
                    resourceUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // Vimeo video pages are handled by id, except on API levels 19 and 20
                if (!((Build.VERSION.SDK_INT > 18) && (Build.VERSION.SDK_INT < 21)) && (Pattern.compile("https:\\/\\/vimeo\\.com\\/(\\d{8,}).*").matcher(url).find())) {
                    Logging.writeLog(TAG + " onLoadResource: valid vimeo url", url);
                    // A new matcher is needed because the one used in the condition is discarded;
                    // find is called again to read group 1.
                    Matcher matcher = Pattern.compile("https:\\/\\/vimeo\\.com\\/(\\d{8,}).*").matcher(url);
                    String videoId = matcher.find() ? matcher.group(1) : null;
                    requestDownload((videoId != null ? "https://vimeo.com/" + videoId : null), false, true);
                } else {
                    if (DailymotionParser.isDailymotionUrl(url)) {
                        String videoUrl = DailymotionParser.normalizeUrl(url);
                        if (!TextUtils.isEmpty(videoUrl)) {
                            Logging.writeLog(TAG + " onLoadResource: valid daily url", url);
                            requestDownload(videoUrl, false, false);
                        }
                    } else {
                        if ((resourceUrl != null) && ((resourceUrl.getPath().endsWith(".mp4")) || (resourceUrl.getPath().endsWith(".mp4/")))) {
                            Logging.writeLog(TAG + " onLoadResource: url able to download", url);
                            requestDownload(url, false, false);
                        } else {
                            // mWebView is null once onDetach has run, and the check keeps late
                            // resource callbacks from touching it.
                            if (mWebView != null) {
                                // Makes inline videos on the page pass their source to processDownload when tapped
                                mWebView.loadUrl(AppConstants.JSCRIPT_1);
                                mWebView.loadUrl(AppConstants.JSCRIPT_2);
                            }
                        }
                    }
                }
                super.onLoadResource(webView, url);
            }

            public void onPageStarted(WebView view, String pageUrl, Bitmap icon) {
                super.onPageStarted(view, pageUrl, icon);
                // Mirrors each new page URL into the input and into mSearchText so that a
                // recreated menu shows it.
                if (mURLInput != null) {
                     mURLInput.setUrl(pageUrl);
                    mSearchText = pageUrl;
                }
                // A new page invalidates the last download result, so the buttons stay hidden
                // until the next result arrives.
                setDownloadableStuff(false);
                // Blocked hosts are stopped as soon as loading begins, which covers links followed
                // inside pages as well as typed ones.
                if (isForbiddenChannel(pageUrl)) {
                    ToastHelper.show(mContext, mContext.getString(R.string.ultron_youtube_alert_short));
                    mWebView.stopLoading();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // a failed image or script does not mean the page failed
                if (!request.isForMainFrame()) {
                    return;
                }
                try {
                    // Shows an indefinite snackbar whose retry reloads the current URL through
                    // loadUrl, which also switches to the browser. getView can be null after the
                    // view is gone, and the catch logs that case.
                    Snackbar.make(getView(), mContext.getString(R.string.ultron_no_internet_connection), Snackbar.LENGTH_INDEFINITE).setAction(mContext.getString(R.string.ultron_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadUrl(mWebView.getUrl());
                        }
                    }).show();
                } catch (Exception e) {
                    Logging.writeErrorLog(TAG, e.toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logging.writeLog(TAG + " overrideURL", url);
                // Returns the default, so the WebView follows every link itself instead of handing
                // it to another app.
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                Logging.writeLog(TAG, String.valueOf(progress));
                if (mURLInput != null) {
                    // Feeds load progress into the URL input while the menu exists; before
                    // onCreateOptionsMenu, mURLInput is null and the update is skipped.
                    mURLInput.setProgress(progress);
                }
            }
        });
    }

    final void unBookmark(SiteModel site) {
        // A delete count above zero counts as success; only then are the grid refreshed and the
        // toast shown.
        if (((BookmarkDao) DaoFactory.getDao(DaoFactory.TYPE_BOOKMARK)).delete(site) > 0) {
            refreshBookmarkList();
            ToastHelper.show(mContext, mContext.getString(R.string.ultron_bookmark_un_bookmark_success_message));
        }
    }

    public void loadUrl(String url) {
        // Switches to the browser child before loading, so every load path, including bookmark
        // tiles and retries, shows the page.
        mViewFlipper.setDisplayedChild(1);
        mWebView.loadUrl(url);
    }

    public interface ResultFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Bridge exposed to page scripts; it holds the fragment and sends found video URLs into
     * requestDownload.
     */
    class MyJavaScriptInterface {

        final ultron_SearchFragment fragment;
        MyJavaScriptInterface(ultron_SearchFragment searchFragment) {
            fragment = searchFragment;
        }

        @JavascriptInterface
        public void onUrlChange(String url) {
            // Only logs the reported URL and triggers no further work.
            Logging.writeLog("hydrated", "onUrlChange: " + url);
        }

        @JavascriptInterface
        public void processDownload(String url) {
            Logging.writeLog("processDownload", "url streaming: " + url);
            // Uses force false, so a video reported several times for the same source starts just
            // one lookup, and useServer false.
            fragment.requestDownload(url, false, false);
        }
    }

    public void searchOnGoogle(String searchText) {
        // The query is URL-encoded as UTF-8 and appended to the fixed search base, then loaded
        // through loadUrl like any other page.
        loadUrl(AppConstants.BASE_SEARCH + UrlUtils.urlEncodeUTF8(searchText));
    }
}
