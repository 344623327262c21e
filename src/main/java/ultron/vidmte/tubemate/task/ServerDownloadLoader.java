/*
 * Background thread that builds a ResultResponse<DownloadResponse> for a UrlRequest and reports it
 * on the main thread through ServerSuccessNotifier or ServerErrorNotifier. When useServer is true,
 * DownloadInfoApi fetches the info. Otherwise the result is built locally: Dailymotion urls go
 * through DailymotionParser, and any other valid url is wrapped as a direct stream. A non-null
 * content object means success. The listener must be set before start, or nothing is posted.
 */
package ultron.vidmte.tubemate.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brivotra.mysdk.restful.ConnectionDefinition;
import com.brivotra.mysdk.restful.model.ConnectionResponse;
import com.brivotra.mysdk.restful.model.ResultResponse;
import com.brivotra.mysdk.tracking.Logging;
import com.brivotra.mysdk.util.DateTimeUtils;

import java.net.MalformedURLException;
import java.net.URL;

import ultron.vidmte.tubemate.VideoSite;
import ultron.vidmte.tubemate.api.DownloadInfoApi;
import ultron.vidmte.tubemate.downloader.DailymotionParser;
import ultron.vidmte.tubemate.model.DownloadInfoResponse;
import ultron.vidmte.tubemate.model.DownloadResponse;
import ultron.vidmte.tubemate.model.UrlRequest;

public class ServerDownloadLoader extends Thread {

    public static final String TAG = ServerDownloadLoader.class.getSimpleName();
    private Context context;
    private Handler handler = new Handler( Looper.getMainLooper() );
    private DownloadInfoApi serverService;
	private UrlRequest request;
	/**
	 * Package-private so that both notifiers can read the result and the listener. run writes the
	 * result before either notifier is posted.
	 */
	ResultResponse<DownloadResponse> result;
	ServerDownloadListener listener;
	private DailymotionParser dailymotionParser;
	/**
	 * Chooses in run between the remote lookup (true) and local handling (false).
	 */
	private boolean useServer = false;
	
	public ServerDownloadLoader( Context context, UrlRequest request, boolean useServer){ 
		this.context = context;
		this.request = request;
		this.useServer = useServer;
	}
	
	public final void setListener(ServerDownloadListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		if(useServer){
		Logging.writeLog("GetDownloadFromServerTask", "new DownloadData");
            serverService = new DownloadInfoApi( context );
        Logging.writeLog("GetDownloadFromServerTask", "others");
			// The server's ResultResponse is used as returned, together with its own connection
			// status.
			result = serverService.fetchDownloadInfo( request );
		}
		else {
			result = new ResultResponse<DownloadResponse>();
			ConnectionResponse connectionResponse = new ConnectionResponse();
            // The status starts as 200, so a local result looks like a successful request. If
            // DailymotionParser returns null content, onErrorAlready still receives this 200.
            connectionResponse.setStatusCode(ConnectionDefinition.HttpCode.C200.getValue());
            result.setConnectionResponse(connectionResponse);

			URL url = null;
            // A MalformedURLException replaces the 200 with INVALID_URL_REQUEST, and that is the
            // status onErrorAlready then receives.
            try { url = new URL(request.getUrl());
            } catch (MalformedURLException e) { e.printStackTrace(); connectionResponse.setStatusCode(ConnectionDefinition.ProcessErrorCode.INVALID_URL_REQUEST.getValue()); }
            // Dailymotion hosts go through DailymotionParser, using the video id taken from the
            // full url. An invalid url gets no content, so the listener hears of the error.
            if (url != null && url.getHost().contains(VideoSite.DAILYMOTION.getDomain())) {
            	Logging.writeLog("GetDownloadFromServerTask", "new DailymotionUrlExtractor");
            	dailymotionParser = new DailymotionParser( context );
            	Logging.writeLog("GetDownloadFromServerTask", "dailymotion");
            	result.setContentObject(dailymotionParser.getVideoInfo(DailymotionParser.extractVideoId(request.getUrl())));
            }

			else if (url != null) {
				DownloadResponse response = new DownloadResponse();
				DownloadInfoResponse downloadInfo = new DownloadInfoResponse();
				// The title is the numeric getTime() value of the current date as a string, so
				// each local result gets a time-based name.
				downloadInfo.setTitle(DateTimeUtils.getCurrentDate().getTime() + "");
				// The request url itself becomes the stream url, so any url that is not from
				// Dailymotion is treated as directly downloadable.
				downloadInfo.setStreamUrl(request.getUrl());
				downloadInfo.setUrl("mp4");
				response.setInfo(downloadInfo);
				result.setContentObject(response);
			}

		}
        Logging.writeLog("GetDownloadFromServerTask", "result already");
		// Only the content object decides the outcome. The status code is passed on only on the
		// error path.
		if (result.getContentObject() != null) {
            if(listener != null)
    			handler.post( new ServerSuccessNotifier( this ) );
        } else {
            if(listener != null)
        		handler.post( new ServerErrorNotifier( this ) );
        }
	}

}
