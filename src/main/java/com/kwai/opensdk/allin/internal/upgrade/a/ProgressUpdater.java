/*
 * Reads the progress value when it runs, not when posted, so several setProgress calls before one
 * idle end with the latest value drawn; the activity also serves as the resource context.
 */
package com.kwai.opensdk.allin.internal.upgrade.a;

import android.app.Activity;

import com.kwai.opensdk.allin.internal.utils.ResUtil;

/**
 * Runs on the main looper: shows the download dialog's progress on the bar and in the text. Does
 * nothing once the dialog was dismissed.
 */
final class ProgressUpdater implements Runnable {
    private final DownloadDialog dialog;

    ProgressUpdater(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Activity activity = dialog.activity;
        if (activity == null) {
            return;
        }
        dialog.progressBar.setProgress(dialog.progress);
        // Fills the named string's placeholder with the percent text, for example "40%" for
        // progress 40.
        dialog.progressText.setText(activity.getResources().getString(
                ResUtil.getString(activity, "allin_downloading_process"), dialog.progress + "%"));
    }
}
