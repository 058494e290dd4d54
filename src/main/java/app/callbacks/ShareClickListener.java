/*
 * Shares a saved image through the system chooser. It sends an ACTION_SEND with the image as its
 * stream and a message ending in the app's store page address, built from the package name.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pelrolix.bahrain_free.Flag3D;
import com.pelrolix.bahrain_free.R;

public final class ShareClickListener implements DialogInterface.OnClickListener {
	public final Flag3D activity;
	public final Uri imageUri;

	public ShareClickListener(Flag3D context, Uri imageUri) {
		this.activity = context;
		this.imageUri = imageUri;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Flag3D context = activity;
		String message = context.getString(R.string.share_image_text) + " https://play.google.com/store/apps/details?id=" + context.getPackageName();
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The MIME type comes from the content resolver, so the URI must be one the resolver can
		// handle.
		intent.setType(context.getContentResolver().getType(imageUri));
		intent.putExtra(Intent.EXTRA_STREAM, imageUri);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_image_title));
		context.startActivity(chooser);
	}
}
