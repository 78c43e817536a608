/*
 * Wraps a support-library MenuBuilder so callers can inflate items, attach an anchor view and
 * receive item clicks and dismissals through two small listener interfaces. The constructor
 * registers this object as the builder's callback, so item selections reach onMenuItemSelected.
 * The presenter callbacks forward closing to the dismiss listener and open non-empty submenus in a
 * new popup on the same anchor.
 */
package com.brivotra.mysdk.widget;

import android.content.Context;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.view.menu.MenuPresenter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class IconPopupMenu implements MenuBuilder.Callback, MenuPresenter.Callback {

    private MenuBuilder mMenu;
    private View mAnchor;

    private OnMenuItemClickListener mMenuItemClickListener;
    private OnDismissListener mDismissListener;

    private Context mContext;

    public IconPopupMenu(Context context, View anchor) {
        mContext = context;
        mAnchor = anchor;
        mMenu = new MenuBuilder(context);
        mMenu.setCallback(this);
    }

    public Menu getMenu() {
        return mMenu;
    }

    public MenuInflater getMenuInflater() {
        // Returns a new inflater on every call, bound to the constructor's context.
        return new SupportMenuInflater(mContext);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // Without a listener the selection is reported as unhandled (false).
        return mMenuItemClickListener != null && mMenuItemClickListener.onMenuItemClick(item);
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (mDismissListener != null) {
            mDismissListener.onDismiss(this);
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        // Null is reported as not handled. A submenu with no visible items counts as handled
        // without showing anything.
        if (subMenu == null) return false;
        if (!subMenu.hasVisibleItems()) return true;
        new MenuPopupHelper(mContext, subMenu, mAnchor).show();
        return true;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }


    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    public interface OnDismissListener {
        void onDismiss(IconPopupMenu menu);
    }
}
