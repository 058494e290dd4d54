/*
 * Runnable that works on a RecordDialog in one of two ways, chosen by mode. Mode 0 ends a
 * recording: it calls finishRecording, dismisses the dialog and reports result 1 to the dialog's
 * listener if one is set. Any other mode is posted to the dialog's new WebView by
 * RecordStartListener, so it runs on the UI thread once that view is attached. It then builds a
 * WaverConfig for the dialog's session, writes the flag image and loads the WebView with the
 * cached flag file URI and the background URI.
 */
package app.callbacks;

import android.content.Context;
import android.net.Uri;

import app.ads2.DebugLog;
import com.pelrolix.bahrain_free.App;
import com.pelrolix.bahrain_free.Settings;
import app.actions.RecordCallback;

import java.io.File;

public final class FlagWaverTask implements Runnable {

    public final int mode;
    public final RecordDialog dialog;

    public FlagWaverTask(RecordDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (mode) {

            case 0:
                dialog.finishRecording();
                // finishRecording has already run above, so an exception from dismiss or the
                // listener is swallowed and only the dismissal or the notification is lost.
                try {
                    dialog.dismiss();
                    RecordResultListener actionListener = dialog.listener;
                    if (actionListener != null) {
                        actionListener.notifyResult(1);
                    }
                    return;
                } catch (Exception exception) {
                    return;
                }

            // set up the waving flag inside the freshly created WebView
            default:
                // Logs the WebView size at the moment the task runs; 0x0 means it has not been
                // laid out yet.
                DebugLog.log("wvCanvas post=" + dialog.webView.getWidth() + "x"
                        + dialog.webView.getHeight());
                DebugLog.log("setupFlagWaver session=" + dialog.session);
                dialog.waverConfig = new WaverConfig(dialog.getContext(),
                        dialog.session);
                dialog.waverConfig.loadSettings();
                dialog.waverConfig.resultListener = new RecordCallback(23, dialog);
                Context context = App.instance.getApplicationContext();
                Settings.writeFlagImage(context);
                File filesDir = context.getFilesDir();
                dialog.waverConfig.loadWebView(dialog.webView,
                        Uri.fromFile(new File(filesDir, Settings.flagCacheName(context)))
                                .toString(),
                        Settings.backgroundUri());
        }
    }
}
