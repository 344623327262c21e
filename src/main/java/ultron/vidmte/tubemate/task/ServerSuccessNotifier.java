/*
 * Runnable posted to the main looper that gives the loader's DownloadResponse to onResultAlready.
 * It is posted only when that response is non-null.
 */
package ultron.vidmte.tubemate.task;

final class ServerSuccessNotifier implements Runnable{
	
	final ServerDownloadLoader loader;
	
	ServerSuccessNotifier(ServerDownloadLoader loader){
		this.loader = loader;
	}

	@Override
	public final void run() {
		this.loader.listener.onResultAlready( this.loader.result.getContentObject());
	}
	
}
