/*
 * dismissDialog() marks the close as intended, so after this tap only download is reported, with
 * no cancel; a null listener leaves just the close.
 */
package com.kwai.opensdk.allin.internal.upgrade.a;

import android.view.View;

/**
 * "Go to download": closes the update dialog without reporting onCancel, then asks the listener to
 * download.
 */
final class UpdateConfirmClickListener implements View.OnClickListener {
    private final UpdateTipDialog dialog;

    UpdateConfirmClickListener(UpdateTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
        if (dialog.listener != null) {
            dialog.listener.onDownload(dialog.versionInfo);
        }
    }
}
