/*
 * AsyncTask that looks for a backup file through BackupManager and restores from it, while a
 * progress dialog that cannot be cancelled is shown. The dialog is dismissed in onPostExecute. If
 * no backup file is found, it sends a local AppConstants.BACKUP_ACTION broadcast and returns 0
 * instead. The dialog is created in the constructor, so build and execute the task on the UI
 * thread.
 */
package ultron.vidmte.tubemate.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.brivotra.mysdk.helper.ActivityHelper;

import ultron.vidmte.tubemate.AppConstants;
import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.downloader.BackupManager;

public final class RestoreTask extends AsyncTask{
	
	private ProgressDialog progressDialog;
    private Context context;
    private BackupManager backupHelper;
    
    public RestoreTask(Context context) {
        this.context = context;
        this.backupHelper = new BackupManager(this.context);
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setCancelable(false);
    }
	
	@Override
	protected final Object doInBackground(Object[] params) {
		String backFilePath = backupHelper.findBackupFile();
		// A null path and an empty path both count as no backup, because TextUtils.isEmpty is true
		// for both.
		if(!TextUtils.isEmpty(backFilePath))
			return backupHelper.restore( backFilePath );
		
		// LocalBroadcastManager reaches only receivers registered with it in this process. It can
		// be called from this background thread.
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AppConstants.BACKUP_ACTION));
		return 0;
	}

	@Override
    protected final void onPostExecute(Object result) {
		ActivityHelper.dismissDialog(this.progressDialog);
		
	}

    @Override
    protected final void onPreExecute() {
    	super.onPreExecute();
        if (progressDialog != null){
        	progressDialog.setMessage(context.getString(R.string.ultron_restore_progress_dialog_message));
            progressDialog.setIndeterminate(true);
            // Unlike BackupTask, this shows the dialog without checking whether the activity is
            // finishing.
            progressDialog.show();
        }
    }
	
}
