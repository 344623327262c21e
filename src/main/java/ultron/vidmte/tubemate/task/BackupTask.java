/*
 * AsyncTask that runs BackupManager.backup off the UI thread while an indeterminate progress
 * dialog, which cannot be cancelled, is shown. The dialog is created in the constructor, shown in
 * onPreExecute and dismissed in onPostExecute. The context must be an Activity because
 * onPreExecute casts it. The task should be built and executed on the UI thread.
 */
package ultron.vidmte.tubemate.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brivotra.mysdk.helper.ActivityHelper;

import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.downloader.BackupManager;

public final class BackupTask extends AsyncTask{
	
	private ProgressDialog progressDialog;
    private Context context;
    private BackupManager backupHelper;
    
    public BackupTask(Context context) {
        this.context = context;
    	this.backupHelper = new BackupManager(this.context);
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setCancelable(false);
    }
	
	@Override
	protected final Object doInBackground(Object[] params) {
		// The backup result becomes the task result, but onPostExecute ignores it and only
		// dismisses the dialog.
		return backupHelper.backup();
	}

	@Override
    protected final void onPostExecute(Object result) {
		ActivityHelper.dismissDialog(this.progressDialog);
	}

    @Override
    protected final void onPreExecute() {
    	super.onPreExecute();
        
    	if (progressDialog != null){
    		progressDialog.setMessage(context.getString(R.string.ultron_backup_progress_dialog_message));
            progressDialog.setIndeterminate(true);
    		// The dialog is not shown while the activity is finishing or if it is already showing.
    		// onPostExecute still dismisses it either way.
    		if (!((Activity) context).isFinishing() && !progressDialog.isShowing()) {
                progressDialog.show();
            }
    	}
    }
}
