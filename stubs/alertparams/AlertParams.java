// Stand-in for AppCompat's AlertController.AlertParams.
package alertparams;

import android.content.DialogInterface;
import android.view.View;

/**
 * Keeps only six of AlertParams' fields.
 */
public class AlertParams {
    public CharSequence title;
    public View view;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
}
