/*
 * Shows the download progress dialog for an upgrade and lets calls from any thread drive it
 * through a handler bound to the main looper. show must run first: it inflates the layout, looks
 * up each view by its tag, sets the text to 0% and displays the dialog. setProgress, postFinish
 * and showError only store state and post tasks to that handler. cancel sets cancelled before
 * dismissing, so the dismiss listener reports onCancel only when the dialog was closed some other
 * way.
 */
package com.kwai.opensdk.allin.internal.upgrade.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kwai.opensdk.allin.internal.upgrade.UpgradeListener;
import com.kwai.opensdk.allin.internal.upgrade.VersionInfo;
import com.kwai.opensdk.allin.internal.utils.ResUtil;

/**
 * 弹框：下载
 */
public final class DownloadDialog {
    View contentView;
    View placeholderView;
    View splitLine;

    /**
     * Bound to the main looper, so every posted task runs on the UI thread whichever thread calls
     * setProgress, postFinish or showError.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    Activity activity;
    Dialog dialog;

    ImageView closeButton;

    TextView progressText;
    ProgressBar progressBar;

    TextView continueText;

    VersionInfo versionInfo;

    /**
     * Set by cancel before it dismisses, so the dismiss listener can tell a dismissal from code
     * apart from any other dismissal.
     */
    boolean cancelled;

    /**
     * Written on the caller's thread by setProgress before progressUpdater is posted.
     */
    int progress;

    private UpgradeListener listener;

    private Runnable progressUpdater = new ProgressUpdater(this);

    private Runnable finishTask = new FinishTask(this);

    public final void show(final VersionInfo versionInfo, Activity activity, final UpgradeListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.versionInfo = versionInfo;

        contentView = activity.getLayoutInflater()
                .inflate(ResUtil.getLayout(activity, "allin_downloading_dialog"), null);

        dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog);
        dialog.setContentView(contentView);
        progressText = contentView.findViewWithTag("progress_tv");
        progressBar = contentView.findViewWithTag("progress_bar");

        Drawable drawable = activity.getResources()
                .getDrawable(ResUtil.getDrawable(activity, "allin_progressbar"));
        progressBar.setProgressDrawable(drawable);

        continueText = contentView.findViewWithTag("bottom_tv");
        continueText.setText(ResUtil.getString(activity, "allin_continue_download"));

        placeholderView = contentView.findViewWithTag("place_holder_view");

        splitLine = contentView.findViewWithTag("split_line");

        closeButton = contentView.findViewWithTag("close_btn");
        closeButton.setImageResource(ResUtil.getDrawable(activity, "allin_icon_close"));

        // Formats the progress string resource with "0%" as its argument, so the dialog opens at
        // zero before any setProgress call.
        String text = activity.getResources()
                .getString(ResUtil.getString(activity, "allin_downloading_process"), "0%");
        progressText.setText(text);

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        dialog.show();

        // Asks the listener for a new download with the same versionInfo; this click does not
        // close the dialog.
        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDownload(versionInfo);
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!cancelled && listener != null) {
                    listener.onCancel();
                }
                // Drops the activity reference on every dismissal, whatever caused it.
                DownloadDialog.this.activity = null;
            }
        });


        // Back-key cancelling is turned off only when versionInfo is non-null. With null, the back
        // key can still cancel the dialog, and that dismissal is reported as onCancel.
        if (null != this.versionInfo) {

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

        }
    }

    public final void setProgress(int progress) {
        this.progress = progress;
        // Removing a pending finishTask means a progress update that arrives after postFinish,
        // before its task has run, stops the finish from running.
        handler.removeCallbacks(finishTask);
        handler.post(progressUpdater);
    }

    public final void postFinish() {
        handler.post(finishTask);
    }

    public final void showError() {
        handler.post(new ShowErrorTask(this));
    }

    public final void cancel() {
        cancelled = true;
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes a second cancel call a no-op.
            dialog = null;
        }
    }
}
