/*
 * Closes a gift box dialog on tap, then passes the tap once to the dialog's dismiss listener and
 * clears it.
 */
package com.daltarel.giftbox;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final GiftBoxManager.GiftBoxDialog dialog;

    DismissClickListener(GiftBoxManager.GiftBoxDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.dismissListener != null) {
            dialog.dismissListener.onClick(view);
            dialog.dismissListener = null;
        }
    }
}
