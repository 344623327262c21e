/*
 * Callback that receives the bookmark list BookmarkLoader loads, on the main thread.
 */
package ultron.vidmte.tubemate.task;

import java.util.ArrayList;

import ultron.vidmte.tubemate.database.model.SiteModel;

public interface BookmarkListener {

	public void onResultAlready( ArrayList<SiteModel> bookmarks );
	
}
