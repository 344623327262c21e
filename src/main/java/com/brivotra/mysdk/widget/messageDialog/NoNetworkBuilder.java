/*
 * Preconfigures MessageDialogBuilder as a no-network notice with retry and cancel buttons that
 * report to a two-method OnClickListener. Its private init runs after the parent's own private
 * init, so the inflated layout already exists when it fills the title, colours and the three
 * messages.
 */
package com.brivotra.mysdk.widget.messageDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import ultron.vidmte.tubemate.R;

public class NoNetworkBuilder extends MessageDialogBuilder {
    private CharSequence positiveText;
    private CharSequence negativeText;
    /**
     * Read at click time, so it may be set after create().
     */
    OnClickListener clickListener;

    public NoNetworkBuilder(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        positiveText = context.getText(R.string.ultron_button_retry);
        negativeText = context.getText(R.string.ultron_button_cancel);
        // This is the platform title, not setCustomTitle, so the layout's title text view stays
        // hidden.
        setTitle(R.string.ultron_title_no_network_connection);
        setTitleContainerColor(context.getResources().getColor(android.R.color.holo_orange_dark));
        // Zero fails the parent's id > 0 check, so no icon is shown.
        setIcon(0);
        setContentContainerColor(context.getResources().getColor(android.R.color.white));
        setMessage1(context.getString(R.string.ultron_msg_no_network_connection_one));
        setMessage1TextColor(Color.BLACK);
        setMessage2(context.getString(R.string.ultron_msg_no_network_connection_two));
        setMessage2TextColor(Color.BLACK);
        setMessage3(context.getString(R.string.ultron_msg_no_network_connection_three));
        setMessage3TextColor(Color.BLACK);
    }

    /**
     * Buttons registered here come from this class's own labels; the parent's stored labels stay
     * null unless setPositiveText or setNegativeText was called, in which case super.create()
     * registers that button again and replaces the one set here.
     */
    @Override
    public AlertDialog create() {
        if (positiveText != null) {
            setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (clickListener != null) {
                        clickListener.onRetryClick(dialog, which);
                    }
                }
            });
        }
        if (negativeText != null) {
            setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (clickListener != null) {
                        clickListener.onCancelClick(dialog, which);
                    }
                }
            });
        }
        return super.create();
    }

    /**
     * Null drops the cancel button at the next create().
     */
    public void setCancelText(String cancelText) {
        negativeText = cancelText;
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setRetryText(String retryText) {
        positiveText = retryText;
    }

    public interface OnClickListener {
        void onCancelClick(DialogInterface dialog, int which);

        void onRetryClick(DialogInterface dialog, int which);
    }
}
