/*
 * Builds a read-only dialog of one downloaded video's stored fields. newInstance puts the
 * VideoModel into the fragment arguments, and onCreateDialog reads it back, fills one text view
 * per field through format strings, and uses the title as the dialog title. The duration passes
 * through formatDuration first, and the size through ConvertUtils.
 */
package ultron.vidmte.tubemate.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.brivotra.mysdk.util.ConvertUtils;

import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.database.model.VideoModel;

/**
 * Shows a downloaded video's stored details: title, file name, folder, format, size, duration.
 */
public class ultron_DetailDialogFragment extends DialogFragment {
    /**
     * Tag for callers to use when showing the dialog.
     */
    public static final String TAG = ultron_DetailDialogFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";

    /** param2 is the usual unused second parameter of this code's fragments (callers pass null). */
    public static ultron_DetailDialogFragment newInstance(VideoModel param1, String param2) {
        ultron_DetailDialogFragment fragment = new ultron_DetailDialogFragment();
        Bundle args = new Bundle();
        // Kept in the arguments Bundle rather than a field, so the video is still there when the
        // framework recreates the fragment.
        args.putParcelable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        VideoModel video = getArguments().getParcelable(ARG_PARAM1);
        // Inflated with no parent because the AlertDialog hosts the view through setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.ultron_dialog_detail, null);
        ((TextView) view.findViewById(R.id.ultron_text_view_file_name))
                .setText(getString(R.string.ultron_detail_file_name, video.getFileName()));
        ((TextView) view.findViewById(R.id.ultron_text_view_location))
                .setText(getString(R.string.ultron_detail_folder, video.getLocation()));
        ((TextView) view.findViewById(R.id.ultron_text_view_format))
                .setText(getString(R.string.ultron_detail_format, video.getFormatName(), video.getFormatResolution()));
        ((TextView) view.findViewById(R.id.ultron_text_view_size))
                .setText(getString(R.string.ultron_detail_size, ConvertUtils.convertByteToStr(video.getFileSize())));
        ((TextView) view.findViewById(R.id.ultron_text_view_duration))
                .setText(getString(R.string.ultron_detail_duration, formatDuration(video.getDuration())));
        // The close button has no listener; pressing it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(video.getTitle())
                .setView(view)
                .setPositiveButton(R.string.ultron_close, null)
                .create();
    }

    // The duration is stored as seconds in text, e.g. "215" shows as "03:35".
    private static String formatDuration(String duration) {
        try {
            return DateUtils.formatElapsedTime(Long.parseLong(duration));
        } catch (NumberFormatException e) {
            // Text that is not a whole number of seconds, null included, is shown unchanged
            // instead of failing the dialog.
            return duration;
        }
    }
}
