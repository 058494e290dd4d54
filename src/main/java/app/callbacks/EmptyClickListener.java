/*
 * Dialog button listener that does nothing, for buttons that only need to close the dialog.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class EmptyClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
