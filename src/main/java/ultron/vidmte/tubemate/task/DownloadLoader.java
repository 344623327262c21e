/*
 * Thread that looks up the DownloadResponse stored for a url in CustomApp.downloadResponses. It
 * then posts a DownloadResultNotifier to the main looper, so the DownloadListener gets that
 * response on the main thread. The listener must be set before start, or nothing is posted.
 */
package ultron.vidmte.tubemate.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ultron.vidmte.tubemate.CustomApp;
import ultron.vidmte.tubemate.model.DownloadResponse;

public class DownloadLoader extends Thread {

    public static final String TAG = DownloadLoader.class.getSimpleName();
	private Handler handler = new Handler( Looper.getMainLooper() );
	private String url;
	/**
	 * Package-private so that DownloadResultNotifier can read the listener and the looked-up
	 * response.
	 */
	DownloadListener listener;
	DownloadResponse response;
	private Activity activity;
	
	public DownloadLoader( Activity activity, String url){ 
		this.activity = activity;
		this.url = url;
	}
	
	public final void setListener(DownloadListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		response = CustomApp.downloadResponses.get(url);
		if (listener != null)
			handler.post( new DownloadResultNotifier(this) );
	}

}
