/*
 * Callback that receives the video list LatestVideosLoader reads with getGettingLatest.
 */
package ultron.vidmte.tubemate.task;

import java.util.ArrayList;

import ultron.vidmte.tubemate.database.model.VideoModel;

public interface LatestVideosListener {

	public void onResultAlready( ArrayList<VideoModel> videos );
	
}
