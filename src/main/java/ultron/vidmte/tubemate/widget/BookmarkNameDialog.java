/*
 * Asks the user for a bookmark name in a dialog built from the rename layout, relabelled with the
 * bookmark hint and title. onAttach keeps the activity, and onCreateDialog uses it to inflate the
 * view and wire the buttons. onActivityCreated then sets the slide animation on the dialog's
 * window. Submit hands text of two or more characters to the listener set by
 * addBookmarkNameDialogListener and closes the dialog; shorter text shows the error line and keeps
 * the dialog open.
 */
package ultron.vidmte.tubemate.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ultron.vidmte.tubemate.R;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link BookmarkNameDialog#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BookmarkNameDialog extends DialogFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final String TAG = BookmarkNameDialog.class.getSimpleName();
    private Activity mContext;
    private String mName;
    private String mParam2;
    private Button mButtonCancel;
    private TextView mTextViewName;
    EditText mEditTextFileName;
    TextView mTextViewErrorMsg;
    BookmarkNameDialogListener mListener;
    private Button mButtonSubmit;

    public interface BookmarkNameDialogListener {
        public void onBookmarkNameAlready(String name);
    }

    /**
     * Only one listener is kept: each call replaces the previous one, and passing null turns the
     * callback off.
     */
    public void addBookmarkNameDialogListener(BookmarkNameDialogListener listener) {
        this.mListener = listener;
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BookmarkNameDialog.
     */
    public static BookmarkNameDialog newInstance(String param1, String param2) {
        // The values go into the arguments rather than fields so that they come back when the
        // system recreates the fragment through the empty constructor.
        BookmarkNameDialog fragment = new BookmarkNameDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public BookmarkNameDialog() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // getDialog already returns the dialog here because onCreateDialog has run. The animation
        // style is written into the window attributes before the dialog is shown in onStart.
        dialog.getWindow().getAttributes().windowAnimations = R.style.WindowSlideAnimation;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept because onCreateDialog, which runs later, needs it for the
        // inflater, the strings and the builder.
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mName = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = mContext.getLayoutInflater();
        // Inflated with no parent because the AlertDialog becomes its container through setView
        // below.
        View dialogView = inflater.inflate(R.layout.ultron_rename_layout, null);
        mTextViewName = (TextView) dialogView.findViewById(R.id.ultron_text_view);
        mEditTextFileName = (EditText) dialogView.findViewById(R.id.ultron_edit_text_file_name);
        mTextViewErrorMsg = (TextView) dialogView.findViewById(R.id.ultron_text_view_error_message);
        mButtonCancel = (Button) dialogView.findViewById(R.id.ultron_button_cancel);
        mButtonSubmit = (Button) dialogView.findViewById(R.id.ultron_button_submit);
        mTextViewName.setText(mContext.getString(R.string.ultron_bookmark_dialog_edit_text_hint));
        // The hint is cleared since the label above already carries the hint text.
        mEditTextFileName.setHint("");

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.FileBrowserDialog);
        alertDialogBuilder.setTitle(mContext.getString(R.string.ultron_bookmark_dialog_title));
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is counted on the raw text, spaces included: "a" shows the error, while
                // "ab" or two spaces pass.
                if (mEditTextFileName.getText().toString().length() < 2) {
                    mTextViewErrorMsg.setVisibility(View.VISIBLE);
                } else {
                    mTextViewErrorMsg.setVisibility(View.GONE);
                    if (mListener != null) {
                        // With no listener the name is dropped, and the dialog still closes.
                        mListener.onBookmarkNameAlready(mEditTextFileName.getText().toString());
                    }
                    dismiss();
                }
            }
        });
        alertDialogBuilder.setView(dialogView);
        return alertDialogBuilder.create();
    }
}
