/*
 * The dismissed flag tells an intended close apart from backing out; the back key and taps on the
 * view both end here, and a null listener skips the report.
 */
package com.kwai.opensdk.allin.internal.upgrade.a;

import android.content.DialogInterface;

/**
 * Reports onCancel for every dismissal of the update dialog but dismissDialog().
 */
final class UpdateDismissListener implements DialogInterface.OnDismissListener {
    private final UpdateTipDialog dialog;

    UpdateDismissListener(UpdateTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        if (!dialog.dismissed && dialog.listener != null) {
            dialog.listener.onCancel();
        }
    }
}
