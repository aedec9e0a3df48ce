/*
 * Builds the prompt to install a downloaded upgrade. It is used in three steps: construct it with
 * an activity, call bindData, then call show. Both of the first two return this, so the calls can
 * be chained. The bottom button reports onInstall without closing the dialog. In forced mode the
 * dialog cannot be dismissed by the user; otherwise the back key, an outside tap or a tap on the
 * content dismisses it. Every dismissal reports onDismiss.
 */
package com.kwai.opensdk.allin.internal.upgrade.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.opensdk.allin.internal.upgrade.UpgradeListener;
import com.kwai.opensdk.allin.internal.upgrade.VersionInfo;
import com.kwai.opensdk.allin.internal.utils.ResUtil;

/**
 * 弹框：安装提示
 */
public final class InstallTipDialog {

    private Activity activity;
    Dialog dialog;

    private ImageView closeButton;
    private TextView bottomText;
    private TextView tipText;

    VersionInfo versionInfo;
    /**
     * The click and dismiss callbacks read this field and versionInfo when they fire, not when
     * they are created, so a later bindData changes what they see.
     */
    UpgradeListener listener;

    public InstallTipDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only stores the data; nothing is shown until show is called.
     */
    public final InstallTipDialog bindData(VersionInfo versionInfo, UpgradeListener listener) {
        this.versionInfo = versionInfo;
        this.listener = listener;

        return this;
    }

    public final InstallTipDialog show() {
        View contentView = activity.getLayoutInflater().inflate(ResUtil.getLayout(activity, "allin_update_tip_alert_dialog"), null);

        bottomText = contentView.findViewWithTag("bottom_tv");
        tipText = contentView.findViewWithTag("tip_tv");
        closeButton = contentView.findViewWithTag("close_btn");

        closeButton.setImageResource(ResUtil.getDrawable(activity, "allin_icon_close"));

        bottomText.setText(ResUtil.getString(activity, "allin_goto_install"));

        dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog);
        dialog.setContentView(contentView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        dialog.show();

        // This is attached after dialog.show, so the button is live as soon as this line runs; it
        // does not dismiss the dialog.
        bottomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInstall(versionInfo);
                }
            }
        });

        // When versionInfo is null, the tip text, the close-button visibility and the cancel
        // behaviour stay as the layout and Dialog defaults leave them.
        if (null != versionInfo) {
            tipText.setText(ResUtil.getString(activity, "allin_install_tip_message"));

            // A forced install removes every user way out: back key, outside touch, close button
            // and content tap. Only the install button remains.
            if (versionInfo.isForce()) {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                closeButton.setVisibility(View.GONE);
                contentView.setOnClickListener(null);
            } else {
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                closeButton.setVisibility(View.VISIBLE);
                // A tap on the content area dismisses the dialog, which then triggers onDismiss;
                // the close button gets no listener of its own here.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }

        // Runs for every dismissal path, including the back key and an outside touch.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        return this;
    }

}
