/*
 * Runs one of two background jobs, chosen by kind, then finishes it on the UI thread through the
 * AsyncTask flow. In the first job, doInBackground builds a request URL from an AdHolder's
 * AdRequest and signal data, and onPostExecute loads that URL into the holder's WebView. In the
 * second job, doInBackground copies "flag_waver.mp4" from the app's external files directory into
 * an ExportHolder's output stream and returns a status string. onPostExecute then either dismisses
 * the save dialog with a toast or schedules follow-up work. The no-argument constructor leaves
 * target null, so a caller must assign an ExportHolder before execute; otherwise the task returns
 * "" and does nothing.
 */
package app.ads;

import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.widget.Toast;

import com.pelrolix.bahrain_free.App;
import com.pelrolix.bahrain_free.R;
import com.google.android.gms.internal.ads.q5;
import com.google.android.gms.internal.ads.r5;
import com.google.android.gms.internal.ads.s8;

import app.adrequest.AdRequest;

import app.text.PathBuilder;

import e1.k_2;

import app.export.ExportHolder;

import app.export.DelayedRunnable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class MediaTask extends AsyncTask {
    /**
     * Only 0 selects the ad branch; every other value takes the default export branches in both
     * methods.
     */
    public final int kind;
    /**
     * Holds an AdHolder for kind 0 and an ExportHolder for kind 1; it is not final so the export
     * caller can assign it after construction.
     */
    public Object target;

    public MediaTask() {
        this.kind = 1;
    }

    public MediaTask(AdHolder adHolder) {
        this.kind = 0;
        this.target = adHolder;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.kind) {
            case 0:
                Void[] voidArr = (Void[]) objArr;
                AdHolder adHolder = (AdHolder) this.target;
                try {
                    // Waits at most 1000 ms for the signals future; on interruption, failure or
                    // timeout the exception goes to k_2.j and adSignals keeps its earlier value,
                    // so the URL may be built without signals.
                    adHolder.adSignals = (q5) adHolder.signalsFuture.get(1000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    k_2.j("", e);
                } catch (ExecutionException e) {
                    k_2.j("", e);
                } catch (TimeoutException e) {
                    k_2.j("", e);
                }
                adHolder.getClass();
                Uri.Builder buildUpon = new Uri.Builder();
                buildUpon.scheme("https://");
                buildUpon.appendEncodedPath((String) s8.d.p());
                AdRequest adRequest = adHolder.adRequest;
                buildUpon.appendQueryParameter("query", (String) adRequest.query);
                buildUpon.appendQueryParameter("pubId", (String) adRequest.publisherId);
                buildUpon.appendQueryParameter("mappver", (String) adRequest.appVersion);
                // Extra parameters come from a TreeMap, so they are appended in sorted key order
                // after the three fixed parameters.
                TreeMap treeMap = (TreeMap) adRequest.extraParams;
                for (String str : (Set<String>) treeMap.keySet()) {
                    buildUpon.appendQueryParameter(str, (String) treeMap.get(str));
                }
                Uri build = buildUpon.build();
                q5 adSignals = adHolder.adSignals;
                // The URL is passed through q5.d only when signals exist; if that throws r5, the
                // unmodified URL is used.
                if (adSignals != null) {
                    try {
                        build = q5.d(build, adSignals.b.b(adHolder.context));
                    } catch (r5 e) {
                        k_2.j("Unable to process ad data", e);
                    }
                }
                // The encoded query goes after "#", so the parameters travel in the fragment: a
                // query "query=a&pubId=b" yields buildBaseUrl() + "#query=a&pubId=b".
                return PathBuilder.concat(adHolder.buildBaseUrl(), "#", build.getEncodedQuery());
            default:
                Void[] voidArr2 = (Void[]) objArr;
                ExportHolder exportHelper = (ExportHolder) this.target;
                String s;
                // The result is "" without a holder, "fail" if any IOException occurs, and
                // "success" only after the whole file is copied.
                if (exportHelper != null) {
                    s = "fail";
                    File file = new File(App.instance.getApplicationContext().getExternalFilesDir(null), "flag_waver.mp4");
                    // The try-with-resources closes the holder's output stream as well as the
                    // input file, whether or not the copy completes.
                    try (OutputStream outputStream = exportHelper.outputStream;
                         FileInputStream fis = new FileInputStream(file)) {
                        byte[] bytes = new byte[1024];
                        while (true) {
                            int read = fis.read(bytes);
                            // read returns -1 at end of file, which ends the loop.
                            if (read <= 0) {
                                break;
                            }
                            outputStream.write(bytes, 0, read);
                        }
                        return "success";
                    } catch (IOException e) {
                    }
                } else {
                    s = "";
                }
                return s;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.kind) {
            case 0:
                AdHolder adHolder = (AdHolder) this.target;
                String str = (String) obj;
                WebView webView = adHolder.webView;
                // The URL is loaded only when both the WebView and the built string are non-null.
                if (!(webView == null || str == null)) {
                    webView.loadUrl(str);
                    return;
                }
                return;
            default:
                String result = (String) obj;
                ExportHolder exportHelper = (ExportHolder) this.target;
                // Any result other than "success" from a non-null holder, including "fail",
                // dismisses the save dialog and shows a not-supported message.
                if (exportHelper != null && !"success".equals(result)) {
                    exportHelper.activity.saveDialog.dismiss();
                    Toast.makeText(exportHelper.activity, R.string.pref_sup_other_not_supported, Toast.LENGTH_LONG).show();
                } else if (exportHelper != null) {
                    // On success, the next step runs on the UI thread as a DelayedRunnable built
                    // with the value 29 and the holder.
                    exportHelper.activity.runOnUiThread(new DelayedRunnable(29, exportHelper));
                }
        }
    }
}
