// Stand-in for AppCompat's AlertDialog.Builder as the colorpicker library uses it.
package alert;

import android.app.AlertDialog;
import android.content.Context;

import alertparams.AlertParams;

public class DialogHolder {
    public final Context context;
    public final AlertParams params = new AlertParams();

    public DialogHolder(Context context) {
        this.context = context;
    }

    /**
     * Returns a platform AlertDialog; AppCompat's builder returns its own AlertDialog class.
     */
    public AlertDialog create() {
        return new AlertDialog.Builder(context).setTitle(params.title).setView(params.view)
                .setPositiveButton(params.positiveButtonText, params.positiveButtonListener)
                .setNegativeButton(params.negativeButtonText, params.negativeButtonListener)
                .create();
    }
}
