/*
 * Dialog button handler that can start an activity, finish the host activity, and, when a
 * preference callback is set, offer the drawn flag overlay. If a drawn flag file exists, it shows
 * a preview of the drawing over the current flag with buttons to keep or change it. Otherwise it
 * opens the drawing screen for a result.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.pelrolix.bahrain_free.FlagDraw;
import com.pelrolix.bahrain_free.R;
import com.pelrolix.bahrain_free.Settings;

import prefs.PreferenceCallback;

import java.io.File;

public final class FlagDialogClickListener implements DialogInterface.OnClickListener {
	public final Intent intent;
	public final Activity activity;
	public final boolean finish;
	public final PreferenceCallback callback;

	public FlagDialogClickListener(Intent intent, Activity activity, boolean finish, PreferenceCallback callback) {
		this.intent = intent;
		this.activity = activity;
		this.finish = finish;
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (intent != null) {
			activity.startActivity(intent);
		}
		if (finish) {
			activity.finish();
		}
		if (callback != null) {
			// The callback's handler must be a PreferenceChangeHandler, or this cast throws.
			Settings settings = ((PreferenceChangeHandler) callback.handler).settings;
			if (new File(Settings.drawFlagPath).exists()) {
				Dialog d = new Dialog(settings);
				d.requestWindowFeature(Window.FEATURE_NO_TITLE);
				d.setContentView(R.layout.custom_dialog);
				ImageView imageView = d.findViewById(R.id.image);
				Bitmap drawnBitmap = Settings.scaleBitmap(BitmapFactory.decodeFile(Settings.drawFlagPath), 128, 256);
				Bitmap flagBitmap = Settings.scaleBitmap(Settings.loadFlagBitmap(settings), 128, 256);
				// Both images are scaled to the same 128 by 256 size so they line up. The copy is
				// mutable so a Canvas can draw the drawing onto it at the origin, and both sources
				// are recycled only after the copy exists.
				Bitmap previewBitmap = flagBitmap.copy(Bitmap.Config.ARGB_8888, true);
				new Canvas(previewBitmap).drawBitmap(drawnBitmap, 0, 0, null);
				imageView.setImageBitmap(previewBitmap);
				flagBitmap.recycle();
				drawnBitmap.recycle();
				Button useCurrentButton = d.findViewById(R.id.btn_cancel);
				useCurrentButton.setOnClickListener(new DialogDismissListener(d, 0));
				Button changeButton = d.findViewById(R.id.btn_choose);
				changeButton.setOnClickListener(new SettingsButtonClickHandler(settings, d, 0));
				d.setCancelable(false);
				d.show();
			} else {
				Intent intent = new Intent(settings, FlagDraw.class);
				// Request code 200 lets the settings screen tell this drawing result apart from
				// others.
				settings.startActivityForResult(intent, 200);
			}
		}
	}
}
