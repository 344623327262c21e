/*
 * Background thread that runs the video DAO's getGettingLatest query, then passes the list to a
 * LatestVideosListener on the activity's UI thread through LatestVideosNotifier. It works like
 * AllLatestVideosLoader apart from the query. Set the listener before start. If the listener is
 * null when the query ends, nothing is posted.
 */
package ultron.vidmte.tubemate.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import ultron.vidmte.tubemate.database.dao.DaoFactory;
import ultron.vidmte.tubemate.database.dao.VideoDao;
import ultron.vidmte.tubemate.database.model.VideoModel;

public class LatestVideosLoader extends Thread {

    public static final String TAG = LatestVideosLoader.class.getSimpleName();
	private Handler handler = new Handler( Looper.getMainLooper() );
	private VideoDao videoDao = (VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO);
	/**
	 * Package-private so that LatestVideosNotifier can read the listener and the videos on the UI
	 * thread.
	 */
	LatestVideosListener listener;
	ArrayList<VideoModel> videos;
	private Activity activity;
	
	public LatestVideosLoader( Activity activity){ 
		this.activity = activity;
	}
	
	public final void setListener(LatestVideosListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		videos = videoDao.getGettingLatest();
		if (listener != null)
			activity.runOnUiThread(new LatestVideosNotifier(this));
	}

}
