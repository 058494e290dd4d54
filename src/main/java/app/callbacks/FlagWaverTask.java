package app.callbacks;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import app.ads2.DebugLog;
import com.pelrolix.bahrain_free.App;
import com.pelrolix.bahrain_free.Settings;
import app.actions.RecordCallback;

import java.io.File;
import java.util.Random;

public final class FlagWaverTask implements Runnable {

    public final int mode;
    public final VoiceRecorder flagWaver;

    public FlagWaverTask(VoiceRecorder flagWaver, int mode) {
        this.mode = mode;
        this.flagWaver = flagWaver;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        VoiceRecorder flagWaver = this.flagWaver;
        switch (mode) {

            case 0:
                int recordCount = VoiceRecorder.recordCount;
                flagWaver.finishRecording();
                try {
                    flagWaver.dismiss();
                    WallpaperHelper actionListener = flagWaver.listener;
                    if (actionListener != null) {
                        actionListener.notifyResult(1);
                    }
                    return;
                } catch (Exception exception) {
                    return;
                }

            // set up the waving flag inside the freshly created WebView
            default:
                DebugLog.log("wvCanvas post=" + flagWaver.webView.getWidth() + "x"
                        + flagWaver.webView.getHeight());
                DebugLog.log("setupFlagWaver session=" + flagWaver.session);
                flagWaver.flagWaver = new WaverConfig(flagWaver.getContext(),
                        flagWaver.session);
                flagWaver.flagWaver.loadSettings();
                flagWaver.flagWaver.wallpaperHelper = new RecordCallback(23, flagWaver);
                WebView newWebView = flagWaver.webView;
                Random random = Settings.random;
                Context context = App.instance.getApplicationContext();
                Settings.writeFlagImage(context);
                File filesDir = context.getFilesDir();
                flagWaver.flagWaver.loadWebView(newWebView,
                        Uri.fromFile(new File(filesDir, Settings.flagCacheName(context)))
                                .toString(),
                        Settings.backgroundUri());
        }
    }
}
