/*
 * Runnable posted to the main looper that passes the loader's looked-up response to its listener.
 */
package ultron.vidmte.tubemate.task;

final class DownloadResultNotifier implements Runnable{
	
	final DownloadLoader loader;
	
	DownloadResultNotifier(DownloadLoader loader){
		this.loader = loader;
	}

	@Override
	public final void run() {
		this.loader.listener.onResultAlready(this.loader.response);
	}
	
}
