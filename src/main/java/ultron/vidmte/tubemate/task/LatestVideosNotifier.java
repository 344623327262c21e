/*
 * Runnable run on the UI thread that hands the loader's video list to its listener.
 */
package ultron.vidmte.tubemate.task;

final class LatestVideosNotifier implements Runnable{
	
	final LatestVideosLoader loader;
	
	LatestVideosNotifier(LatestVideosLoader loader){
		this.loader = loader;
	}

	@Override
	public final void run() {
		this.loader.listener.onResultAlready(this.loader.videos);
	}
	
}
