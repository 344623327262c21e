/*
 * Handles a tap on one download-format row by showing a confirm dialog with the video title and
 * the row's extension and resolution. On confirmation it copies the chosen format into the
 * fragment's shared video model and builds the file name. It then either warns that the file
 * already exists, or saves the video to the database, starts the download and closes the hosting
 * activity. All state it reads and writes belongs to the fragment: the video model, the format
 * adapter, the location text and the activity. The listener itself keeps only the fragment and the
 * row index.
 */
package ultron.vidmte.tubemate.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.brivotra.mysdk.util.IOUtils;

import java.io.File;

import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.SortOrder;
import ultron.vidmte.tubemate.DownloadStatus;
import ultron.vidmte.tubemate.database.dao.DaoFactory;
import ultron.vidmte.tubemate.database.dao.VideoDao;
import ultron.vidmte.tubemate.downloader.DownloadController;
import ultron.vidmte.tubemate.model.DownloadFormatResponse;

/**
 * One instance per row; position indexes the fragment's format adapter and is read again when the
 * dialog is confirmed, so it relies on the adapter's formats staying the same between the tap and
 * the confirmation.
 */
class FormatClickListener implements View.OnClickListener {
    private final int position;
    private final ultron_GetLinkFragment fragment;

    FormatClickListener(ultron_GetLinkFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        fragment.showAd();

        DownloadFormatResponse item = (DownloadFormatResponse) fragment.mVidmateDownloadListAdapter.getItem(position);

        String title = fragment.mVideo.getTitle();
        String ext = item.getExtension();
        String resolution = item.getResolution();
        // The message puts the title on one line and the extension and resolution on the next; for
        // example title "Clip", extension "mp4" and resolution "720p" give "Clip\nmp4 720p".
        String message = title + "\n" + ext + " " + resolution;

        new AlertDialog.Builder(fragment.mContext)
                .setTitle(R.string.ultron_request_download_video_title)
                .setMessage(message)
                .setPositiveButton(R.string.ultron_request_download_video_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        //save entity to db
                        fragment.mVideo.setLocation(fragment.mTextViewLocation.getText().toString());
                        DownloadFormatResponse item = (DownloadFormatResponse) fragment.mVidmateDownloadListAdapter.getItem(position);
                        fragment.mVideo.setDownloadCode(String.valueOf(item.getLabel()));
                        fragment.mVideo.setFormatName(item.getExtension());
                        fragment.mVideo.setFormatResolution(item.getResolution());
                        fragment.mVideo.setStatus(DownloadStatus.DOWNLOADING.getValue());
                        fragment.mVideo.setFileSize(item.getSize());
                        fragment.mVideo.setUrlStreaming(item.getNote());
                        fragment.mVideo.setNewStatus(SortOrder.NEW.getValue());
                        // Slashes are removed from the title so it cannot add path segments; for
                        // example title "a/b" with format "mp4" gives the file name "ab.mp4".
                        fragment.mVideo.setFileName(String.format("%s.%s",
                                fragment.mVideo.getTitle().replaceAll("/", ""), fragment.mVideo.getFormatName()));

                        // The check uses location, separator and file name; the model fields set
                        // above stay on the model either way, and a later confirmation overwrites
                        // them.
                        if(IOUtils.checkFileExist(fragment.mVideo.getLocation() + File.separator + fragment.mVideo.getFileName())){
                            dialogInterface.dismiss();

                            new AlertDialog.Builder(fragment.mContext)
                                    .setTitle(R.string.ultron_warning)
                                    .setMessage(R.string.ultron_existed_name_msg)
                                    .setPositiveButton(R.string.ultron_dialog_positive_button, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    })
                                    .show();
                        }else {
                            //start download
                            fragment.mVideo.setId(((VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO)).insert(fragment.mVideo));
                            DownloadController.getInstance(fragment.mContext).startDownload(fragment.mVideo);

                            dialogInterface.dismiss();

                            // Finishing the activity closes the whole screen once the download has
                            // been started.
                            fragment.mContext.finish();
                        }


                    }
                })
                .setNegativeButton(R.string.ultron_dialog_navigate_button, null)
                .show();
    }
}
