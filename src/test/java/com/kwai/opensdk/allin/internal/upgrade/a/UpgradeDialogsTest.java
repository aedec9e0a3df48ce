/*
 * Drives the upgrade dialogs under Robolectric against a recording UpgradeListener and checks
 * their texts, their visibilities and the order of the reported callbacks. Views are found by tag,
 * and each action is followed by idling the main looper so that posted tasks and dismiss callbacks
 * have run before the asserts. Forced offers must resist the back key and taps, and the download
 * dialog must drop work posted after it closes. Size labels are also checked under a comma-decimal
 * locale.
 */
package com.kwai.opensdk.allin.internal.upgrade.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kwai.opensdk.allin.internal.upgrade.UpgradeListener;
import com.kwai.opensdk.allin.internal.upgrade.VersionInfo;
import com.kwai.opensdk.allin.internal.utils.DataUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogsTest {
    /**
     * JUnit builds a new test instance for each method, so every test gets a fresh activity to
     * host its dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Callbacks in the order they arrive; download and install also append their VersionInfo,
     * which has no equals, so the list comparison demands the very same object.
     */
    private final List<Object> events = new ArrayList<>();
    private final UpgradeListener listener = new UpgradeListener() {
        @Override
        public void onDownload(VersionInfo versionInfo) {
            events.add("download");
            events.add(versionInfo);
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onInstall(VersionInfo versionInfo) {
            events.add("install");
            events.add(versionInfo);
        }

        @Override
        public void onDismiss() {
            events.add("dismiss");
        }
    };
    /**
     * 50L << 20 is 52,428,800 bytes, labelled 50.00MB; not forced.
     */
    private final VersionInfo info = new VersionInfo("", 50L << 20, false);
    /**
     * Forced, 2 GiB, with a null description.
     */
    private final VersionInfo forced = new VersionInfo(null, 2L << 30, true);

    /**
     * Posted runnables and the dismiss callbacks that Dialog sends only run here; without it the
     * events and views would not yet show an action's effect.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T view(Dialog dialog, String tag) {
        return dialog.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static String text(Dialog dialog, String tag) {
        return ((TextView) view(dialog, tag)).getText().toString();
    }

    private static void click(Dialog dialog, String tag) {
        view(dialog, tag).performClick();
        idle();
    }

    /** A tap on the dialog's own view, around its texts. */
    private static void tapRoot(Dialog dialog) {
        ((View) view(dialog, "tip_tv").getParent()).performClick();
        idle();
    }

    private void assertEvents(Object... expected) {
        // Compares the whole list, so an extra or missing callback, or a different order, fails;
        // with no arguments it asserts that nothing was reported.
        assertEquals(Arrays.asList(expected), events);
    }

    /** Forced: no close icon, and neither the back key nor a tap on the view closes it. */
    private static void assertForced(Dialog dialog) {
        assertEquals(View.GONE, view(dialog, "close_btn").getVisibility());
        // Both close attempts come before the single check, so either one closing the dialog fails
        // the test.
        dialog.onBackPressed();
        tapRoot(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void updateOfferShowsSizeAndDownloads() {
        // A click on bottom_tv closes the offer and reports only download, with no cancel from the
        // dismiss listener.
        Dialog dialog = new UpdateTipDialog(activity).bindData(info, listener).show().dialog;
        assertEquals("A new version is available (50.00MB). Update now?", text(dialog, "tip_tv"));
        assertEquals(View.VISIBLE, view(dialog, "close_btn").getVisibility());
        click(dialog, "bottom_tv");
        assertFalse(dialog.isShowing());
        assertEvents("download", info);
    }

    @Test
    public void updateOfferClosesOnlyWhenNotForced() {
        Dialog dialog = new UpdateTipDialog(activity).bindData(info, listener).show().dialog;
        // When not forced, a tap on the view closes the offer and reports cancel; on a second
        // dialog the back key does the same.
        tapRoot(dialog);
        assertFalse(dialog.isShowing());
        dialog = new UpdateTipDialog(activity).bindData(info, listener).show().dialog;
        dialog.onBackPressed();
        idle();
        assertFalse(dialog.isShowing());
        assertEvents("cancel", "cancel");

        // A description that is set is shown as the tip text.
        UpdateTipDialog tip = new UpdateTipDialog(activity)
                .bindData(new VersionInfo("Bug fixes", 1, true), listener).show();
        assertEquals("Bug fixes", text(tip.dialog, "tip_tv"));
        assertForced(tip.dialog);
        dialog = tip.dialog;
        // dismissDialog() closes even a forced offer and reports nothing, so the events still hold
        // just the two cancels.
        tip.dismissDialog();
        idle();
        assertFalse(dialog.isShowing());
        assertEvents("cancel", "cancel");
    }

    @Test
    public void downloadShowsProgressFromAnyThreadAndFinishes() throws InterruptedException {
        DownloadDialog download = new DownloadDialog();
        download.show(info, activity, listener);
        Dialog dialog = download.dialog;
        assertEquals("Downloading… 0%", text(dialog, "progress_tv"));
        // setProgress and postFinish are called off the main thread; their work only takes effect
        // when the main looper idles.
        Thread worker = new Thread(() -> {
            download.setProgress(40);
            download.postFinish();
        });
        worker.start();
        worker.join();
        // Both posted tasks run in order: progress 40 is drawn, then FinishTask closes the dialog
        // through cancel(), which reports nothing.
        idle();
        assertEquals(40, ((ProgressBar) view(dialog, "progress_bar")).getProgress());
        assertEquals("Downloading… 40%", text(dialog, "progress_tv"));
        assertFalse(dialog.isShowing());
        assertEvents();
    }

    @Test
    public void downloadErrorOffersToContinue() {
        DownloadDialog download = new DownloadDialog();
        download.show(info, activity, listener);
        Dialog dialog = download.dialog;
        // After an error the bottom button reads Continue download and reports download again,
        // while the dialog stays open.
        download.showError();
        idle();
        assertEquals(View.GONE, view(dialog, "place_holder_view").getVisibility());
        assertEquals(View.VISIBLE, view(dialog, "split_line").getVisibility());
        assertEquals("Continue download", text(dialog, "bottom_tv"));
        click(dialog, "bottom_tv");
        assertTrue(dialog.isShowing());
        assertEvents("download", info);
    }

    @Test
    public void laterProgressDropsPendingFinish() {
        DownloadDialog download = new DownloadDialog();
        download.show(info, activity, listener);
        // A finish posted before a later setProgress is dropped, so the dialog is still open after
        // idling.
        download.postFinish();
        download.setProgress(60);
        idle();
        assertTrue(download.dialog.isShowing());
    }

    @Test
    public void onlyCancelClosesDownloadWithoutReport() {
        DownloadDialog download = new DownloadDialog();
        download.show(info, activity, listener);
        // Unlike the back key below, cancel() leads to no event.
        download.cancel();
        idle();
        assertEvents();

        download = new DownloadDialog();
        // show accepts a null VersionInfo.
        download.show(null, activity, listener);
        Dialog dialog = download.dialog;
        dialog.onBackPressed();
        idle();
        assertFalse(dialog.isShowing());
        assertEvents("cancel");
        // Work posted after the dismissal is dropped.
        download.setProgress(70);
        download.showError();
        idle();
        // Progress 0 and a hidden bottom button show that neither late task touched the views.
        assertEquals(0, ((ProgressBar) view(dialog, "progress_bar")).getProgress());
        assertEquals(View.GONE, view(dialog, "bottom_tv").getVisibility());
    }

    @Test
    public void installOfferInstallsAndReportsDismissal() {
        Dialog dialog = new InstallTipDialog(activity).bindData(info, listener).show().dialog;
        assertEquals("The new version is downloaded. Install it now?", text(dialog, "tip_tv"));
        assertEquals("Install", text(dialog, "bottom_tv"));
        // Install reports install but leaves the dialog open; the back key then closes it, and
        // that is reported as dismiss, not cancel.
        click(dialog, "bottom_tv");
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        idle();
        assertFalse(dialog.isShowing());
        assertEvents("install", info, "dismiss");

        assertForced(new InstallTipDialog(activity).bindData(forced, listener).show().dialog);
    }

    @Test
    public void lowStorageNamesSizeAndCloses() {
        Dialog dialog = new SdcardSpaceDialog(activity).bindData(info, listener).show().dialog;
        assertEquals("Not enough storage: the update needs 50.00MB free.", text(dialog, "tip_tv"));
        assertEquals("OK", text(dialog, "bottom_tv"));
        click(dialog, "bottom_tv");
        assertFalse(dialog.isShowing());
        dialog = new SdcardSpaceDialog(activity).bindData(info, listener).show().dialog;
        // A tap on the view also closes it, and both closes report dismiss.
        tapRoot(dialog);
        assertFalse(dialog.isShowing());
        assertEvents("dismiss", "dismiss");
    }

    @Test
    public void forcedLowStorageClosesOnlyByItsButton() {
        Dialog dialog = new SdcardSpaceDialog(activity).bindData(forced, listener).show().dialog;
        // When forced, the button reads "OK, quit" and is the only way out; closing reports
        // dismiss.
        assertEquals("OK, quit", text(dialog, "bottom_tv"));
        assertForced(dialog);
        click(dialog, "bottom_tv");
        assertFalse(dialog.isShowing());
        assertEvents("dismiss");
    }

    @Test
    public void nullListenerIsAllowed() {
        // Every path that reaches the listener runs with null; there are no asserts, so the test
        // passes if nothing throws.
        click(new UpdateTipDialog(activity).bindData(info, null).show().dialog, "bottom_tv");
        Dialog dialog = new UpdateTipDialog(activity).bindData(info, null).show().dialog;
        dialog.onBackPressed();
        click(new InstallTipDialog(activity).bindData(info, null).show().dialog, "bottom_tv");
        click(new SdcardSpaceDialog(activity).bindData(info, null).show().dialog, "bottom_tv");
        DownloadDialog download = new DownloadDialog();
        download.show(info, activity, null);
        download.showError();
        idle();
        click(download.dialog, "bottom_tv");
        download.dialog.dismiss();
        idle();
    }

    @Test
    public void fileSizeUnits() {
        Locale locale = Locale.getDefault();
        // German formatting would write "1,50"; the dots expected below show that Locale.US is
        // used whatever the default.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1023B", DataUtil.getFileSizeStr(1023));
            assertEquals("1.00KB", DataUtil.getFileSizeStr(1024));
            assertEquals("1.50KB", DataUtil.getFileSizeStr(1536));
            assertEquals("50.00MB", DataUtil.getFileSizeStr(50L << 20));
            // 2L << 40 bytes divided by 1024 three times gives 2048, which stays in GB, the
            // largest unit.
            assertEquals("2048.00GB", DataUtil.getFileSizeStr(2L << 40));
        } finally {
            // Restored in finally so that a failed assert does not carry the German locale into
            // later tests.
            Locale.setDefault(locale);
        }
    }
}
