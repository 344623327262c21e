/*
 * A horizontal URL bar made of a search field, a load progress bar and a navigate button that
 * opens an icon popup menu. init inflates the layout, finds the three child views, styles the
 * search field and then builds the popup anchored on the button. The host attaches query,
 * menu-item and search handling through setters, and one URLInputListener is told when the popup
 * shows or is dismissed. The URL stored by setUrl decides which menu layout showPopup inflates,
 * depending on whether a bookmark exists for it.
 */
package ultron.vidmte.tubemate.widget;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brivotra.mysdk.tracking.Logging;
import com.brivotra.mysdk.util.SystemUtils;
import com.brivotra.mysdk.widget.IconPopupMenu;
import com.brivotra.mysdk.widget.IconPopupMenu.OnMenuItemClickListener;
import com.brivotra.mysdk.widget.IconPopupMenu.OnDismissListener;

import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.database.dao.BookmarkDao;
import ultron.vidmte.tubemate.database.dao.DaoFactory;

public class URLInput extends LinearLayout {

	public static final String TAG = URLInput.class.getSimpleName();

	private SearchView mSearchView;
	private IconPopupMenu mPopupMenu;
	private ProgressBar mProgressBar;
	private ImageButton mImageButtonNavigate;
	private String mUrl;

	/**
	 * Holds at most one listener, which addURLInputListener replaces; null means no callbacks, so
	 * every use is null-checked.
	 */
	URLInputListener mListener;

	public URLInput(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public URLInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public URLInput(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.ultron_url_input, this);
		this.setOrientation(HORIZONTAL);

		mSearchView = (SearchView) findViewById(R.id.ultron_search_view);
		mProgressBar = (ProgressBar) findViewById(R.id.ultron_progress_bar);
		mImageButtonNavigate = (ImageButton) findViewById(R.id.ultron_image_button_navigate);

		// The maximum of 100 matches the completion value that setProgress checks before resetting
		// the bar.
		mProgressBar.setMax(100);

		setupSearchView();
		// The popup anchors to mImageButtonNavigate, so it must be built after that button is
		// found.
		setupPopupMenu();

		mImageButtonNavigate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu is rebuilt and shown before the listener hears onMenuPopupShow.
				showPopup();
				if (mListener != null) {
					mListener.onMenuPopupShow();
				}
			}
		});
	}

	private void setupPopupMenu() {
		mPopupMenu = new IconPopupMenu(getContext(), mImageButtonNavigate);
		mPopupMenu.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(IconPopupMenu menu) {
				if (mListener != null) {
					mListener.onMenuPopupDismiss();
				}
			}
		});
	}

	private void setupSearchView() {
		if (mSearchView != null) {
			mSearchView.setQueryHint(getContext().getString(
					R.string.ultron_search_video));
			// Keeping the field expanded means the query box is always visible instead of
			// collapsing to an icon.
			mSearchView.setIconifiedByDefault(false);

			// Internal SearchView children are found by id name in the app's package, where the
			// support library's ids are, and may be absent, so each one is null-checked.
			EditText editText = (EditText) mSearchView.findViewById(mSearchView
					.getContext().getResources()
					.getIdentifier("search_src_text", "id", getContext().getPackageName()));
			if (editText != null) {
				editText.setTextColor(SystemUtils.getColor(getContext(),
						android.R.color.black));
			}

			View searchPlate = mSearchView.findViewById(mSearchView
					.getContext().getResources()
					.getIdentifier("search_plate", "id", getContext().getPackageName()));
			if (searchPlate != null) {
				searchPlate.setBackgroundResource(R.drawable.ultron_search_view_bg);
			}

			ImageView searchButton =(ImageView)  mSearchView.findViewById(mSearchView
					.getContext().getResources()
					.getIdentifier("search_mag_icon", "id", getContext().getPackageName()));
			if (searchButton != null) {
				// Zero width and height hide the magnifier icon while leaving it in the hierarchy.
				searchButton.setLayoutParams(new LayoutParams(0, 0));
			}
		}
	}

	/**
	 * Replaces any earlier listener rather than adding another; passing null stops the popup
	 * callbacks.
	 */
	public void addURLInputListener(URLInputListener listener) {
		this.mListener = listener;
	}

	public SearchView getSearchView() {
		return mSearchView;
	}

	public void setPopupMenuListener(OnMenuItemClickListener listener) {
		mPopupMenu.setOnMenuItemClickListener(listener);
	}

	public void setProgress(int progress) {
		mProgressBar.setProgress(progress);
		// For example, setProgress(100) sets the bar full and then immediately back to 0, so a
		// finished load shows an empty bar.
		if (progress == 100) {
			// Reset the bar once loading is complete
			mProgressBar.setProgress(0);
		}
	}

	public void setSearchManager(Activity activity) {
		SearchManager searchManager = (SearchManager) activity
				.getSystemService(Context.SEARCH_SERVICE);
		mSearchView
				.setSearchableInfo(searchManager.getSearchableInfo(activity
						.getComponentName()));
	}

	public void setSearchQueryListener(OnQueryTextListener listener) {
		mSearchView.setOnQueryTextListener(listener);
	}

	public void setUrl(String url) {
		// The URL is stored before setQuery, so even if setting the text fails with
		// OutOfMemoryError, showPopup still checks the new URL.
		mUrl = url;
		try {
			// Passing false only fills in the text and does not submit the query.
			mSearchView.setQuery(mUrl, false);
		} catch (OutOfMemoryError e) {
			Logging.writeErrorLog(TAG, e.toString());
		}
	}

	public void showPopup() {
		// Clearing first stops items from earlier shows from piling up, because the same popup
		// object is reused.
		mPopupMenu.getMenu().clear();

		int menuLayoutId;
		// An empty or null URL skips the database lookup and uses the plain menu; a matching
		// bookmark row picks the bookmark variant.
		if (!TextUtils.isEmpty(mUrl)
				&& ((BookmarkDao) DaoFactory.getDao(DaoFactory.TYPE_BOOKMARK))
						.getBookmarkViaURL(mUrl) != null) {
			menuLayoutId = R.menu.menu_url_input_navigate_bookmark;
		} else {
			menuLayoutId = R.menu.menu_url_input_navigate;
		}

		mPopupMenu.inflate(menuLayoutId);

		mPopupMenu.show();
	}

	public interface URLInputListener {

		public void onMenuPopupDismiss();

		public void onMenuPopupShow();
	}
}
