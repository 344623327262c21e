/*
 * Background thread that loads every bookmark through the bookmark DAO, then posts a
 * BookmarkResultNotifier to a Handler on the main looper, so the BookmarkListener gets the list on
 * the main thread. Call setListener before start. If the listener is null when loading ends,
 * nothing is posted.
 */
package ultron.vidmte.tubemate.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import ultron.vidmte.tubemate.database.dao.BookmarkDao;
import ultron.vidmte.tubemate.database.dao.DaoFactory;
import ultron.vidmte.tubemate.database.model.SiteModel;

public class BookmarkLoader extends Thread {

    public static final String TAG = BookmarkLoader.class.getSimpleName();
	private Handler handler = new Handler( Looper.getMainLooper() );
	private BookmarkDao bookmarkDao = (BookmarkDao) DaoFactory.getDao(DaoFactory.TYPE_BOOKMARK);
	/**
	 * Package-private so that BookmarkResultNotifier can read the listener and the bookmarks from
	 * the main thread.
	 */
	BookmarkListener listener;
	ArrayList<SiteModel> bookmarks;
	private Activity activity;
	
	public BookmarkLoader( Activity activity){ 
		this.activity = activity;
	}
	
	public final void setListener(BookmarkListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		// The DAO read happens here on the worker thread. Only the delivery is moved to the main
		// looper.
		bookmarks = bookmarkDao.getAll();
		if (listener != null)
			handler.post( new BookmarkResultNotifier(this) );
	}

}
