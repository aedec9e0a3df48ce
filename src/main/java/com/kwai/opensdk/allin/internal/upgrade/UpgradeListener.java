/*
 * Callbacks through which the upgrade dialogs report the user's choice: download, cancel, install
 * or a dismissal.
 */
package com.kwai.opensdk.allin.internal.upgrade;

/**
 * Implemented by the app that shows the upgrade dialogs; the dialogs report the user's choices
 * here.
 */
public interface UpgradeListener {
    void onDownload(VersionInfo versionInfo);

    void onCancel();

    void onInstall(VersionInfo versionInfo);

    void onDismiss();
}
