/*
 * Reaches the Android Dialog through the owner's dialog field and raises no callback itself, so
 * every way of closing is reported alike.
 */
package com.kwai.opensdk.allin.internal.upgrade.a;

import android.view.View;

/**
 * The low-storage button closes the dialog; the dismiss listener reports it.
 */
class ConfirmClickListener implements View.OnClickListener {
    private final SdcardSpaceDialog dialog;

    ConfirmClickListener(SdcardSpaceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
