/*
 * Wraps a MenuBuilder and a MenuPopupHelper anchored to one view so that the popup shows item
 * icons. Items come from inflate or getMenu, and show opens the popup. Selections pass from the
 * MenuBuilder callback to the item listener, and dismissals pass from the helper to the dismiss
 * listener. Both listeners are read when the event happens, so they can be set before or after
 * show.
 */
package com.brivotra.mysdk.widget;

import android.content.Context;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup menu anchored to a view that, unlike PopupMenu, shows its items' icons. Built from the
 * same support pieces PopupMenu uses, with icons forced on.
 */
public class IconPopupMenu {
    private final Context mContext;
    private final MenuBuilder mMenu;
    private final MenuPopupHelper mPopup;
    private OnMenuItemClickListener mMenuItemClickListener;
    private OnDismissListener mDismissListener;

    public IconPopupMenu(Context context, View anchor) {
        mContext = context;
        mMenu = new MenuBuilder(context);
        mMenu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                // Returns false when no listener is set, which leaves the selection unhandled.
                return mMenuItemClickListener != null && mMenuItemClickListener.onMenuItemClick(item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        mPopup = new MenuPopupHelper(context, mMenu, anchor);
        // Without this flag the helper lays out the items without their icons.
        mPopup.setForceShowIcon(true);
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mDismissListener != null) {
                    // Passes this wrapper rather than the helper, so the listener sees the object
                    // it was registered on.
                    mDismissListener.onDismiss(IconPopupMenu.this);
                }
            }
        });
    }

    public Menu getMenu() {
        return mMenu;
    }

    /** Adds the items of the menu resource to the current ones. */
    public void inflate(int menuRes) {
        // A new inflater is made on each call, and inflating the same resource twice adds its
        // items twice.
        new SupportMenuInflater(mContext).inflate(menuRes, mMenu);
    }

    public void show() {
        mPopup.show();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    public interface OnDismissListener {
        void onDismiss(IconPopupMenu menu);
    }
}
