/*
 * Fills a ShowAllLayout with the adapter items it is not yet showing, each followed by a divider.
 * These are the items before the hidden start index and those after the visible window. The
 * optional loading dialog is dismissed once they are added.
 */
package com.selbero.azimov.view;

import android.support.v4.app.DialogFragment;
import android.view.View;

class ShowAllRunnable implements Runnable {
    final ShowAllLayout layout;
    final boolean useDialog;
    final DialogFragment loadingDialog;

    ShowAllRunnable(ShowAllLayout layout, boolean useDialog, DialogFragment loadingDialog) {
        this.layout = layout;
        this.useDialog = useDialog;
        this.loadingDialog = loadingDialog;
    }

    /**
     * Adds the remaining views and dividers to the layout.
     *
     */
    @Override
    public void run() {
        // Adds the "before" views.
        for (int i = 0; i < layout.getHiddenStartIndex(); i++) {
            View v = layout.getListAdapter().createView(i, layout);
            // Item i and its divider go to slots 2i and 2i+1, ahead of the existing children; with
            // a hidden start index of 2, the slots are item 0, divider, item 1, divider, and the
            // old children move to slot 4 onward.
            layout.addView(v, i * 2);
            View divider = layout.getListAdapter().createDivider();
            layout.addView(divider, i * 2 + 1);
        }
        // Adds the "after" views.
        for (int i = layout.getHiddenStartIndex()
                + layout.getVisibleCount(); i < layout
                .getAdapterCount(); i++) {
            View v = layout.getListAdapter().createView(i, layout);
            // Each item and divider is inserted just before the current last child, so that final
            // child stays last.
            layout.addView(v, layout.getChildCount() - 1);
            View divider = layout.getListAdapter().createDivider();
            layout.addView(divider, layout.getChildCount() - 1);
        }

        if (useDialog && loadingDialog!=null) {
            // hide the loading dialog
            loadingDialog.dismiss();
        }
    }
}
