/*
 * Android calls this however the dialog was closed, whether by its button, a tap on the view or
 * the back key; with a null listener it does nothing.
 */
package com.kwai.opensdk.allin.internal.upgrade.a;

import android.content.DialogInterface;

/**
 * Reports onDismiss for every dismissal of the low-storage dialog.
 */
final class DismissListener implements DialogInterface.OnDismissListener {
    private final SdcardSpaceDialog dialog;

    DismissListener(SdcardSpaceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        if (dialog.listener != null) {
            dialog.listener.onDismiss();
        }
    }
}
