/*
 * Posted by showError and run on the main looper; it only sets visibilities, so running it twice
 * leaves the same result.
 */
package com.kwai.opensdk.allin.internal.upgrade.a;

import android.view.View;

/**
 * Runs on the main looper after a download error: shows the continue button and the split line in
 * place of the placeholder. Does nothing once the dialog was dismissed.
 */
final class ShowErrorTask implements Runnable {
    private final DownloadDialog dialog;

    ShowErrorTask(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Checked first so that a dismissed dialog's views keep their state; for example, the
        // button stays GONE.
        if (dialog.activity == null) {
            return;
        }
        dialog.placeholderView.setVisibility(View.GONE);
        dialog.splitLine.setVisibility(View.VISIBLE);
        dialog.continueText.setVisibility(View.VISIBLE);
    }
}
