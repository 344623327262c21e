/*
 * Callbacks ServerDownloadLoader calls on the main thread. One receives the download info that was
 * found. The other receives the connection response when no content came back.
 */
package ultron.vidmte.tubemate.task;

import com.brivotra.mysdk.restful.model.ConnectionResponse;

import ultron.vidmte.tubemate.model.DownloadResponse;

public interface ServerDownloadListener {

	public void onResultAlready( DownloadResponse response );
	public void onErrorAlready( ConnectionResponse connectionResponse );
	
}
