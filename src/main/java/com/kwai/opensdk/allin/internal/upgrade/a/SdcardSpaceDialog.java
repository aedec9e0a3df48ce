/*
 * Warns that free storage is too small for the upgrade package, showing the package size from
 * versionInfo. The call order is the same as for the other tip dialogs: construct it, call
 * bindData, then call show. The texts, the forced or optional cancel rules and the close-button
 * visibility all depend on versionInfo.isForce(). The click and dismiss handling lives in the
 * separate listener classes, each built with this instance.
 */
package com.kwai.opensdk.allin.internal.upgrade.a;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.opensdk.allin.internal.upgrade.UpgradeListener;
import com.kwai.opensdk.allin.internal.upgrade.VersionInfo;
import com.kwai.opensdk.allin.internal.utils.DataUtil;
import com.kwai.opensdk.allin.internal.utils.ResUtil;

/**
 * 弹框：tf卡空间不足
 * <p>
 * Uses the same layout as the update and install tip dialogs, filled with the low-storage
 * texts.
 */
public final class SdcardSpaceDialog {
    private Activity activity;
    /**
     * These three fields are package-private, so code in this package, such as the listener
     * classes built with this, can reach them.
     */
    Dialog dialog;

    private ImageView closeButton;
    private TextView bottomText;
    private TextView tipText;

    VersionInfo versionInfo;
    UpgradeListener listener;


    public SdcardSpaceDialog(Activity activity) {
        this.activity = activity;
    }

    public final SdcardSpaceDialog bindData(VersionInfo versionInfo, UpgradeListener listener) {
        this.versionInfo = versionInfo;
        this.listener = listener;

        return this;
    }

    /**
     * Requires the constructor's activity to be non-null, because inflation dereferences it
     * straight away.
     */
    public final SdcardSpaceDialog show() {
        View contentView = activity.getLayoutInflater().inflate(ResUtil.getLayout(activity, "allin_update_tip_alert_dialog"), null);

        bottomText = contentView.findViewWithTag("bottom_tv");
        tipText = contentView.findViewWithTag("tip_tv");
        closeButton = contentView.findViewWithTag("close_btn");

        closeButton.setImageResource(ResUtil.getDrawable(activity, "allin_icon_close"));

        // The "quit" button text is chosen only when versionInfo is present and forced. A null
        // versionInfo gets the plain acknowledgement text.
        if (null != versionInfo && versionInfo.isForce()) {
            bottomText.setText(ResUtil.getString(activity, "allin_sdcard_space_i_know_quit"));
        } else {
            bottomText.setText(ResUtil.getString(activity, "allin_sdcard_space_i_know"));
        }

        dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog);
        dialog.setContentView(contentView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        dialog.show();

        // Attached after show, and for every versionInfo, null included.
        bottomText.setOnClickListener(new ConfirmClickListener(this));

        if (null != versionInfo) {
            // The resource string is a format whose argument is the package size from
            // DataUtil.getFileSizeStr. When versionInfo is null, this is skipped and the layout's
            // default text stays.
            tipText.setText(activity.getResources().getString(ResUtil.getString(activity, "allin_sdcard_space_notenough"),
                    DataUtil.getFileSizeStr(versionInfo.getSize())));

            // Forced mode disables the back key, outside touch and the close button, leaving only
            // the bottom button.
            if (versionInfo.isForce()) {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                closeButton.setVisibility(View.GONE);
                contentView.setOnClickListener(null);
            } else {
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                closeButton.setVisibility(View.VISIBLE);
                contentView.setOnClickListener(new CloseClickListener(this));
            }
        }

        // Registered last, after show, so it covers dismissals from any source.
        dialog.setOnDismissListener(new DismissListener(this));

        return this;
    }

}
