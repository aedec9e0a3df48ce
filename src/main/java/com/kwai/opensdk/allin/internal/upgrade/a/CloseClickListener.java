/*
 * Adds nothing to ConfirmClickListener; DismissListener reports the dismissal it causes.
 */
package com.kwai.opensdk.allin.internal.upgrade.a;

/**
 * A tap on the low-storage view: closes the dialog as its button does.
 */
final class CloseClickListener extends ConfirmClickListener {
    CloseClickListener(SdcardSpaceDialog dialog) {
        super(dialog);
    }
}
