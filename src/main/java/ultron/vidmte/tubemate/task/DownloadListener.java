/*
 * Callback that receives the DownloadResponse DownloadLoader looked up for a url.
 */
package ultron.vidmte.tubemate.task;

import ultron.vidmte.tubemate.model.DownloadResponse;

public interface DownloadListener {

	public void onResultAlready( DownloadResponse response );
	
}
