/*
 * Runnable posted to the main looper that passes the loader's bookmark list to its listener.
 */
package ultron.vidmte.tubemate.task;

final class BookmarkResultNotifier implements Runnable{
	
	final BookmarkLoader loader;
	
	BookmarkResultNotifier(BookmarkLoader loader){
		this.loader = loader;
	}

	@Override
	public final void run() {
		this.loader.listener.onResultAlready(this.loader.bookmarks);
	}
	
}
