/*
 * Wraps a MessageDialogBuilder preset with a rating prompt, yes and later buttons, and no
 * cancellation by back press or outside touch, so only a button closes it.
 */
package com.brivotra.mysdk.widget.messageDialog;

import android.app.AlertDialog;
import android.content.Context;

import ultron.vidmte.tubemate.R;

public class RatingDialog {
    private MessageDialogBuilder mDialogBuilder;
    private Context mContext;

    public RatingDialog(Context context, int themeResId) {
        mContext = context;
        mDialogBuilder = new MessageDialogBuilder(mContext, themeResId);
        mDialogBuilder.setCustomTitle(mContext.getString(R.string.ultron_rating_dialog_title))
                .setIcon(R.drawable.ultron_rating)
                .setMessage1(mContext.getString(R.string.ultron_rating_dialog_message_1))
                .setMessage2(mContext.getString(R.string.ultron_rating_dialog_message_2))
                .setPositiveText(mContext.getString(R.string.ultron_yes))
                .setNegativeText(mContext.getString(R.string.ultron_later))
                .setCancelable(false);
    }

    public void addRatingDialogListener(DialogListener dialogListener) {
        mDialogBuilder.addDialogBuilderListener(dialogListener);
    }

    /**
     * The email is formatted into message three, which the builder parses as HTML; call this
     * before show() for it to appear.
     */
    public void setEmailFeedback(String email) {
        mDialogBuilder.setMessage3(mContext.getString(R.string.ultron_rating_dialog_message_3, email));
    }

    /**
     * Each call builds a fresh dialog from the same builder, moving the content view out of any
     * dialog shown earlier.
     */
    public void show() {
        final AlertDialog dialog = mDialogBuilder.create();
        dialog.show();
    }
}
