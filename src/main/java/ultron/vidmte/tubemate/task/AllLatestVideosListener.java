/*
 * Callback that receives the video list AllLatestVideosLoader reads, on the UI thread.
 */
package ultron.vidmte.tubemate.task;

import java.util.ArrayList;

import ultron.vidmte.tubemate.database.model.VideoModel;

public interface AllLatestVideosListener {

	public void onResultAlready( ArrayList<VideoModel> videos );
	
}
