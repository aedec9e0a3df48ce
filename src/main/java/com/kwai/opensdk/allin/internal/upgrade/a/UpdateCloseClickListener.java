/*
 * Calls the inner Dialog's dismiss, not dismissDialog(), so the dismissed flag that
 * UpdateDismissListener checks stays unset and a cancellation is reported.
 */
package com.kwai.opensdk.allin.internal.upgrade.a;

import android.view.View;

/**
 * Closes the update dialog without setting dismissed, so the dismiss listener reports onCancel.
 */
final class UpdateCloseClickListener implements View.OnClickListener {
    private final UpdateTipDialog dialog;

    UpdateCloseClickListener(UpdateTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
