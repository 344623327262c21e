/*
 * Shows the SDK's message dialogs over a Robolectric activity, reads their views and presses their
 * buttons as a user would. Each listener callback appends a word to one shared builder, so a
 * single string assertion checks both which callbacks ran and their order, such as a click
 * followed by its dismiss. Helpers run the main looper after each click so posted callbacks have
 * fired before asserting. The three tests cover the rating dialog, the generic builder with hidden
 * parts, and the no-network dialog's button and cancel rules.
 */
package com.brivotra.mysdk.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotra.mysdk.widget.messageDialog.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ultron.vidmte.tubemate.R;

/** The SDK's message dialogs shown over an activity, clicked as a user would. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Both listeners write here, so one test's string holds calls from either.
     */
    private final StringBuilder calls = new StringBuilder();
    private final DialogListener listener = new DialogListener() {
        @Override public void onPositiveClick(DialogInterface d, int w) { calls.append("yes "); }
        @Override public void onNegativeClick(DialogInterface d, int w) { calls.append("no "); }
        @Override public void onNeutralClick(DialogInterface d, int w) { calls.append("neutral "); }
        @Override public void onCancel(DialogInterface d) { calls.append("cancel "); }
        @Override public void onDismiss(DialogInterface d) { calls.append("dismiss "); }
    };
    private final NoNetworkBuilder.OnClickListener network = new NoNetworkBuilder.OnClickListener() {
        @Override public void onCancelClick(DialogInterface d, int w) { calls.append("cancel "); }
        @Override public void onRetryClick(DialogInterface d, int w) { calls.append("retry "); }
    };

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs the dismiss and listener calls that the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers null for a view that is not visible, so assertNull means hidden, not empty.
     */
    private static String text(AlertDialog dialog, int id) {
        TextView view = (TextView) dialog.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void ratingDialogShowsItsPartsAndAnswers() {
        RatingDialog rating = new RatingDialog(activity, 0);
        rating.setEmailFeedback("me@example.org");
        rating.addRatingDialogListener(listener);
        rating.show();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate this app", text(dialog, R.id.ultron_text_view_title));
        ImageView icon = (ImageView) dialog.findViewById(R.id.ultron_image_view_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.drawable.ultron_rating, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Please take a moment to rate it.", text(dialog, R.id.ultron_text_view_message_2));
        Spanned mail = (Spanned) ((TextView) dialog.findViewById(R.id.ultron_text_view_message_3)).getText();
        assertEquals("Ideas or problems? Write to me@example.org.", mail.toString());
        // Exactly one styled span in the feedback line.
        assertEquals(1, mail.getSpans(0, mail.length(), StyleSpan.class).length);
        assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.onBackPressed();
        // Back does not close the rating dialog; only its buttons do.
        assertTrue(dialog.isShowing());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        rating.show();
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
        // Each button call is followed by a dismiss, across two showings of the same RatingDialog.
        assertEquals("yes dismiss no dismiss ", calls.toString());
    }

    @Test
    public void messageBuilderHidesUnsetPartsAndCallsListener() {
        // Empty strings and a zero icon id count as unset, and their views are hidden.
        MessageDialogBuilder builder = new MessageDialogBuilder(activity).setMessage1("one").setMessage2("")
                .setCustomTitle("").setIcon(0).setNeutralText("Maybe");
        AlertDialog dialog = builder.create();
        // the listener is read at click time
        builder.addDialogBuilderListener(listener);
        dialog.show();
        assertEquals("one", text(dialog, R.id.ultron_text_view_message_1));
        assertNull(text(dialog, R.id.ultron_text_view_message_2));
        assertNull(text(dialog, R.id.ultron_text_view_message_3));
        assertNull(text(dialog, R.id.ultron_text_view_title));
        assertEquals(View.GONE, dialog.findViewById(R.id.ultron_image_view_icon).getVisibility());
        // The positive button is hidden in this setup.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        dialog = builder.create();
        dialog.show();
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // The second dialog from the same builder still reports to the listener; a cancel comes
        // before its dismiss.
        assertEquals("neutral dismiss cancel dismiss ", calls.toString());
    }

    @Test
    public void noNetworkDialogRetryCancelAndOutsideRule() {
        AlertDialog dialog = (AlertDialog) AlertUtils.showNoNetworkDialog(activity, network);
        assertTrue(dialog.isShowing());
        // The heading is the dialog's own title, while the custom title view stays hidden.
        assertEquals("No network connection", shadowOf(dialog).getTitle().toString());
        assertEquals("Then tap Retry.", text(dialog, R.id.ultron_text_view_message_3));
        assertNull(text(dialog, R.id.ultron_text_view_title));
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // The flag gives a dialog that cannot be cancelled, and the text relabels the negative
        // button.
        dialog = (AlertDialog) AlertUtils.showNoNetworkDialog(activity, network, false, "Try later");
        assertEquals("Try later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        // Retry and cancel go to their own callbacks, in click order.
        assertEquals("retry cancel ", calls.toString());
        dialog = (AlertDialog) AlertUtils.showNoNetworkDialog(activity, network, true, "");
        assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // An empty negative text hides that button, and the cancelable flag also allows closing by
        // touching outside.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());
    }
}
