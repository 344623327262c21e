/*
 * Runnable posted to the main looper that gives the loader's connection response, with its failure
 * status, to onErrorAlready.
 */
package ultron.vidmte.tubemate.task;

final class ServerErrorNotifier implements Runnable{
	
	final ServerDownloadLoader loader;
	
	ServerErrorNotifier(ServerDownloadLoader loader){
		this.loader = loader;
	}

	@Override
	public final void run() {
		this.loader.listener.onErrorAlready( this.loader.result.getConnectionResponse() );
	}
	
}
