/*
 * Bundles the activity, an open output stream and its target URI so that all three travel together
 * as one value.
 */
package app.export;

import android.net.Uri;

import com.pelrolix.bahrain_free.FlagWaverActivity;

import java.io.OutputStream;

public final class ExportHolder {

    public final FlagWaverActivity activity;
    public final OutputStream outputStream;
    public final Uri uri;

    public ExportHolder(FlagWaverActivity activity, OutputStream outputStream, Uri uri) {
        this.activity = activity;
        this.outputStream = outputStream;
        this.uri = uri;
    }
}
