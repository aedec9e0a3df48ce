/*
 * Offers an available upgrade and asks the user to start the download. The call order is
 * construct, bindData, then show. The tip shows the version description, or else a size-based
 * message, and forced versions cannot be dismissed by the user. dismissDialog sets the dismissed
 * flag before closing the dialog, so UpdateDismissListener can tell a dismissal from code apart
 * from one by the user.
 */
package com.kwai.opensdk.allin.internal.upgrade.a;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.opensdk.allin.internal.upgrade.UpgradeListener;
import com.kwai.opensdk.allin.internal.upgrade.VersionInfo;
import com.kwai.opensdk.allin.internal.utils.DataUtil;
import com.kwai.opensdk.allin.internal.utils.ResUtil;

/**
 * 弹框：更新
 */
public final class UpdateTipDialog {

    /**
     * Set only by dismissDialog, before it calls dismiss.
     */
    boolean dismissed;
    Dialog dialog;

    private Activity activity;

    private ImageView closeButton;
    private TextView bottomText;
    private TextView tipText;

    VersionInfo versionInfo;
    UpgradeListener listener;

    public UpdateTipDialog(Activity activity) {
        this.activity = activity;
    }

    public final UpdateTipDialog bindData(VersionInfo versionInfo, UpgradeListener listener) {
        this.versionInfo = versionInfo;
        this.listener = listener;

        return this;
    }

    public final UpdateTipDialog show() {
        View contentView = activity.getLayoutInflater().inflate(ResUtil.getLayout(activity, "allin_update_tip_alert_dialog"), null);

        bottomText = contentView.findViewWithTag("bottom_tv");
        tipText = contentView.findViewWithTag("tip_tv");
        closeButton = contentView.findViewWithTag("close_btn");

        closeButton.setImageResource(ResUtil.getDrawable(activity, "allin_icon_close"));

        // Only the button text is fixed here; the tip text below depends on versionInfo.
        bottomText.setText(ResUtil.getString(activity, "allin_goto_download"));

        dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog);
        dialog.setContentView(contentView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        dialog.show();

        bottomText.setOnClickListener(new UpdateConfirmClickListener(this));

        if (null != versionInfo) {
            // TextUtils.isEmpty covers both null and "", so either falls back to the generic
            // message, which is formatted with the package size from DataUtil.getFileSizeStr.
            if (!TextUtils.isEmpty(versionInfo.getDescription())) {
                tipText.setText(versionInfo.getDescription());
            } else {
                tipText.setText(activity.getResources().getString(ResUtil.getString(activity, "allin_update_tip_message"),
                        DataUtil.getFileSizeStr(versionInfo.getSize())));
            }

            // A forced update hides the close button and turns off back-key and outside-touch
            // cancelling, so the download button is the only action.
            if (versionInfo.isForce()) {
                dialog.setCancelable(false);
                closeButton.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                contentView.setOnClickListener(null);
            } else {
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                closeButton.setVisibility(View.VISIBLE);
                // Only optional updates make the content area clickable, with a close action
                // supplied by UpdateCloseClickListener.
                contentView.setOnClickListener(new UpdateCloseClickListener(this));
            }
        }

        dialog.setOnDismissListener(new UpdateDismissListener(this));

        return this;
    }

    /**
     * Calling this before show only sets the flag, since dialog is still null. Nulling dialog
     * afterwards makes a repeated call skip the dismiss.
     */
    public final void dismissDialog() {
        dismissed = true;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
