/*
 * Builds alert dialogs whose body is one inflated layout holding a title, an icon and three
 * message lines, each hidden until given content. Setters fill that layout and return the builder
 * for chaining; button labels are only stored and become platform buttons when create() runs.
 * create() attaches the layout, wires every button plus cancel and dismiss to the single
 * DialogListener, and builds the dialog. Each create() reuses the same inflated view, so the
 * builder can make several dialogs but only the newest shows the content.
 */
package com.brivotra.mysdk.widget.messageDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ultron.vidmte.tubemate.R;

public class MessageDialogBuilder extends AlertDialog.Builder {
    private TextView mTextViewTitle;
    private TextView mTextViewMessage1;
    private TextView mTextViewMessage2;
    private TextView mTextViewMessage3;
    private ImageView mImageViewIcon;
    private LinearLayout mTitleContainer;
    private LinearLayout mContentContainer;
    private String mPositiveText;
    private String mNegativeText;
    private String mNeutralText;
    /**
     * Read when each event fires, not when create() runs, so a listener set or replaced after
     * create() still gets events from dialogs already built; null means events are dropped.
     */
    DialogListener mListener;
    /**
     * The single inflated content view shared by every dialog this builder creates; subclasses may
     * reach it directly.
     */
    protected View mView;

    public MessageDialogBuilder(Context context) {
        super(context);
        init(context);
    }

    public MessageDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Each view lookup happens once here; the optional parts start GONE so they take no space
     * until a setter gives them content.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mView = inflater.inflate(R.layout.ultron_dialog_general_layout, null);

        mTitleContainer = (LinearLayout) mView.findViewById(R.id.ultron_title_container);
        mContentContainer = (LinearLayout) mView.findViewById(R.id.ultron_content_container);
        mTextViewTitle = (TextView) mView.findViewById(R.id.ultron_text_view_title);
        mTextViewMessage1 = (TextView) mView.findViewById(R.id.ultron_text_view_message_1);
        mTextViewMessage2 = (TextView) mView.findViewById(R.id.ultron_text_view_message_2);
        mTextViewMessage3 = (TextView) mView.findViewById(R.id.ultron_text_view_message_3);
        mImageViewIcon = (ImageView) mView.findViewById(R.id.ultron_image_view_icon);
        setVisibleMessage1(false);
        setVisibleMessage2(false);
        setVisibleMessage3(false);
        setVisibleTitle(false);
        setVisibleIcon(false);
    }

    /**
     * These helpers toggle between VISIBLE and GONE; the public setters only call them with true,
     * so once shown a part stays shown for this builder.
     */
    private void setVisibleIcon(boolean isVisible) {
        if (isVisible) {
            mImageViewIcon.setVisibility(View.VISIBLE);
        } else {
            mImageViewIcon.setVisibility(View.GONE);
        }
    }

    private void setVisibleMessage1(boolean isVisible) {
        if (isVisible) {
            mTextViewMessage1.setVisibility(View.VISIBLE);
        } else {
            mTextViewMessage1.setVisibility(View.GONE);
        }
    }

    private void setVisibleMessage2(boolean isVisible) {
        if (isVisible) {
            mTextViewMessage2.setVisibility(View.VISIBLE);
        } else {
            mTextViewMessage2.setVisibility(View.GONE);
        }
    }

    private void setVisibleMessage3(boolean isVisible) {
        if (isVisible) {
            mTextViewMessage3.setVisibility(View.VISIBLE);
        } else {
            mTextViewMessage3.setVisibility(View.GONE);
        }
    }

    private void setVisibleTitle(boolean isVisible) {
        if (isVisible) {
            mTextViewTitle.setVisibility(View.VISIBLE);
        } else {
            mTextViewTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public MessageDialogBuilder addDialogBuilderListener(DialogListener dialogListener) {
        mListener = dialogListener;
        return this;
    }

    @Override
    public AlertDialog create() {
        // Buttons and the cancel listener go on the builder before super.create(), because the
        // platform builder copies them into the dialog there.
        // a dialog built earlier still holds the view; take it back from there
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        // From here on every dialog from this builder shares mView, so creating a second one moves
        // the content out of the first.
        setView(mView);
        // Only a non-null label registers a button; each click is forwarded to mListener with the
        // platform's button constant in which.
        if (mPositiveText != null) {
            setPositiveButton(mPositiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onPositiveClick(dialog, which);
                    }
                }
            });
        }
        if (mNegativeText != null) {
            setNegativeButton(mNegativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onNegativeClick(dialog, which);
                    }
                }
            });
        }

        if (mNeutralText != null) {
            setNeutralButton(mNeutralText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onNeutralClick(dialog, which);
                    }
                }
            });
        }

        // Set on every create, so cancellation by back press or outside touch, when the dialog
        // allows it, reaches onCancel.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mListener != null) {
                    mListener.onCancel(dialogInterface);
                }
            }
        });
        AlertDialog dialog = super.create();
        // Dismissal follows every way the dialog closes, including button clicks and cancel, so
        // onDismiss also runs after onCancel or a click callback.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onDismiss(dialog);
                }
            }
        });
        return dialog;
    }

    /**
     * Takes a colour value (ARGB int), not a resource id; NoNetworkBuilder resolves its colours
     * first.
     */
    public MessageDialogBuilder setContentContainerColor(int color) {
        if (mContentContainer != null) {
            mContentContainer.setBackgroundColor(color);
        }
        return this;
    }

    /**
     * A null or empty title leaves the title hidden and keeps whatever text it had.
     */
    public MessageDialogBuilder setCustomTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            setVisibleTitle(true);
            if (mTextViewTitle != null) {
                mTextViewTitle.setText(title);
            }
        }
        return this;
    }

    /**
     * Overrides the platform icon: the id goes into the layout's own ImageView instead of the
     * dialog header. Ids at or below zero are ignored, so setIcon(0), as NoNetworkBuilder calls
     * it, keeps the icon hidden.
     */
    @Override
    public MessageDialogBuilder setIcon(int iconId) {
        if (iconId > 0 && mImageViewIcon != null) {
            setVisibleIcon(true);
            mImageViewIcon.setImageResource(iconId);
        }
        return this;
    }

    /**
     * A null bitmap is ignored and leaves the icon as it was.
     */
    public MessageDialogBuilder setIcon(Bitmap iconBitmap) {
        if (iconBitmap != null && mImageViewIcon != null) {
            setVisibleIcon(true);
            mImageViewIcon.setImageBitmap(iconBitmap);
        }
        return this;
    }

    /**
     * Null or empty text is skipped, leaving the line hidden if it was never set and keeping any
     * earlier text.
     */
    public MessageDialogBuilder setMessage1(String message) {
        if (!TextUtils.isEmpty(message) && mTextViewMessage1 != null) {
            setVisibleMessage1(true);
            mTextViewMessage1.setText(message);
        }
        return this;
    }

    /**
     * The colour is an ARGB int applied at once to the view, so it holds whether this line is set
     * before or after the text.
     */
    public MessageDialogBuilder setMessage1TextColor(int color) {
        if (mTextViewMessage1 != null) {
            mTextViewMessage1.setTextColor(color);
        }
        return this;
    }

    /**
     * The size goes through TextView.setTextSize(float), so it is in scaled pixels (sp).
     */
    public MessageDialogBuilder setMessage1TextSize(float size) {
        if (mTextViewMessage1 != null) {
            mTextViewMessage1.setTextSize(size);
        }
        return this;
    }

    public MessageDialogBuilder setMessage1Typeface(Typeface typeface) {
        if (mTextViewMessage1 != null) {
            mTextViewMessage1.setTypeface(typeface);
        }
        return this;
    }

    /**
     * style is a Typeface style such as Typeface.BOLD, applied on top of the given typeface.
     */
    public MessageDialogBuilder setMessage1Typeface(Typeface typeface, int style) {
        if (mTextViewMessage1 != null) {
            mTextViewMessage1.setTypeface(typeface, style);
        }
        return this;
    }

    public MessageDialogBuilder setMessage2(String message) {
        if (!TextUtils.isEmpty(message) && mTextViewMessage2 != null) {
            setVisibleMessage2(true);
            mTextViewMessage2.setText(message);
        }
        return this;
    }

    public MessageDialogBuilder setMessage2TextColor(int color) {
        if (mTextViewMessage2 != null) {
            mTextViewMessage2.setTextColor(color);
        }
        return this;
    }

    public MessageDialogBuilder setMessage2TextSize(float size) {
        if (mTextViewMessage2 != null) {
            mTextViewMessage2.setTextSize(size);
        }
        return this;
    }

    public MessageDialogBuilder setMessage2Typeface(Typeface typeface) {
        if (mTextViewMessage2 != null) {
            mTextViewMessage2.setTypeface(typeface);
        }
        return this;
    }

    public MessageDialogBuilder setMessage2Typeface(Typeface typeface, int style) {
        if (mTextViewMessage2 != null) {
            mTextViewMessage2.setTypeface(typeface, style);
        }
        return this;
    }

    /**
     * Unlike lines one and two, this text is parsed as HTML, so markup such as bold or link tags
     * renders, and literal angle brackets or ampersands in plain text are read as markup.
     */
    public MessageDialogBuilder setMessage3(String message) {
        if (!TextUtils.isEmpty(message) && mTextViewMessage3 != null) {
            setVisibleMessage3(true);
            mTextViewMessage3.setText(Html.fromHtml(message));
        }
        return this;
    }

    public MessageDialogBuilder setMessage3TextColor(int color) {
        if (mTextViewMessage3 != null) {
            mTextViewMessage3.setTextColor(color);
        }
        return this;
    }

    public MessageDialogBuilder setMessage3TextSize(float size) {
        if (mTextViewMessage3 != null) {
            mTextViewMessage3.setTextSize(size);
        }
        return this;
    }

    public MessageDialogBuilder setMessage3Typeface(Typeface typeface) {
        if (mTextViewMessage3 != null) {
            mTextViewMessage3.setTypeface(typeface);
        }
        return this;
    }

    public MessageDialogBuilder setMessage3Typeface(Typeface typeface, int style) {
        if (mTextViewMessage3 != null) {
            mTextViewMessage3.setTypeface(typeface, style);
        }
        return this;
    }

    /**
     * Labels are only stored; they take effect at the next create(), and null removes that button
     * from later dialogs.
     */
    public MessageDialogBuilder setNegativeText(String negativeText) {
        mNegativeText = negativeText;
        return this;
    }

    public MessageDialogBuilder setNeutralText(String neutralText) {
        mNeutralText = neutralText;
        return this;
    }

    public MessageDialogBuilder setPositiveText(String positiveText) {
        mPositiveText = positiveText;
        return this;
    }

    public MessageDialogBuilder setTitleContainerColor(int color) {
        if (mTitleContainer != null) {
            mTitleContainer.setBackgroundColor(color);
        }
        return this;
    }

    /**
     * Colours only the custom title view; a title set with the platform setTitle is drawn
     * elsewhere and is unaffected.
     */
    public MessageDialogBuilder setTitleTextColor(int color) {
        if (mTextViewTitle != null) {
            mTextViewTitle.setTextColor(color);
        }
        return this;
    }
}
