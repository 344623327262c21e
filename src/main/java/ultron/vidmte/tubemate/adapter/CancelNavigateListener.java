/*
 * Handles the cancel dialog's negative button. It does nothing, so the dialog simply closes and
 * nothing is cancelled.
 */
package ultron.vidmte.tubemate.adapter;

import android.content.DialogInterface;

final class CancelNavigateListener implements DialogInterface.OnClickListener {
    final CancelClickListener parentListener;

    CancelNavigateListener(CancelClickListener cancelClickListener) {
        this.parentListener = cancelClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

    }
}
