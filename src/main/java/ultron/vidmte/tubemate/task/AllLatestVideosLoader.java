/*
 * Background thread that reads the latest videos through the video DAO's getAllLatest query, then
 * hands the list to an AllLatestVideosListener on the activity's UI thread by way of
 * AllLatestVideosNotifier. Call setListener before start. If the listener is still null when the
 * query ends, nothing is posted and the list only stays in the videos field.
 */
package ultron.vidmte.tubemate.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import ultron.vidmte.tubemate.database.dao.DaoFactory;
import ultron.vidmte.tubemate.database.dao.VideoDao;
import ultron.vidmte.tubemate.database.model.VideoModel;

public class AllLatestVideosLoader extends Thread {

    public static final String TAG = AllLatestVideosLoader.class.getSimpleName();
	private Handler handler = new Handler( Looper.getMainLooper() );
	private VideoDao videoDao = (VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO);
	/**
	 * Package-private so that AllLatestVideosNotifier can read the listener and the loaded list
	 * when it runs on the UI thread.
	 */
	AllLatestVideosListener listener;
	ArrayList<VideoModel> videos;
	private Activity activity;
	
	public AllLatestVideosLoader( Activity activity){ 
		this.activity = activity;
	}
	
	public final void setListener(AllLatestVideosListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		// The query runs on this worker thread, so the UI thread is never blocked by the database
		// read.
		videos = videoDao.getAllLatest();
		if (listener != null)
			activity.runOnUiThread(new AllLatestVideosNotifier(this));
	}

}
