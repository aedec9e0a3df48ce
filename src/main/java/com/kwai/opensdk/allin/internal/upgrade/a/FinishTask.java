/*
 * Posted by postFinish, possibly from a worker thread; it checks the owner's activity field when
 * it runs, not when posted, so a dismissal in between wins.
 */
package com.kwai.opensdk.allin.internal.upgrade.a;

/**
 * Runs on the main looper when the download is done: closes the dialog through cancel(), so no
 * onCancel is reported. Does nothing once the dialog was dismissed.
 */
final class FinishTask implements Runnable {
    private final DownloadDialog dialog;

    FinishTask(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.activity != null) {
            dialog.cancel();
        }
    }
}
