package app.callbacks;

import android.content.DialogInterface;

import com.pelrolix.bahrain_free.Flag3D;

public final class EmptyClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int i = Flag3D.defaultMode;
	}
}
