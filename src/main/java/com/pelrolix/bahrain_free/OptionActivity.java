/*
 * Options screen with two animated buttons, plus the flow that turns a gallery picture into a
 * custom flag image. checkStoragePermission asks for the storage permission the API level needs,
 * then opens the gallery with request 100. That result raises a yes/no crop dialog whose buttons
 * get IntentDialogListener with the picked data. saveSelectedImage writes a downsampled copy to
 * the temp file, then either starts UCrop at 2:1 with request 101 or scales the temp copy into the
 * flag file via saveThumbnail. The request-101 result scales the crop into the flag file, and
 * finishWithCustomFlag stores the choice, opens Flag3D and closes. onCreate must run first, since
 * it sets the Settings paths the later steps read.
 */
package com.pelrolix.bahrain_free;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yalantis.ucrop.UCrop;

import app.callbacks.AdActivity;
import app.callbacks.IntentDialogListener;
import app.callbacks.OptionClickListener;
import app.dialogs.ClickDispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class OptionActivity extends AdActivity {

// Standard android.app.Activity methods:

// Activity Lifecycle

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		setContentView(R.layout.options);

		TextView tv = (TextView) findViewById(R.id.listTitle);
		tv.setSelected(true);

		Button btnWalls = (Button) findViewById(R.id.btnWalls);
		Button btnSettings = (Button) findViewById(R.id.btnSettings);

		// The index tells the listener which button it serves.
		btnWalls.setOnClickListener(new OptionClickListener(this, 0));
		btnSettings.setOnClickListener(new OptionClickListener(this, 1));

		adBanner = adManager.loadAdaptiveBanner((FrameLayout) findViewById(R.id.adBarFrame), this, 0);

		// Each button slides in, the second 100 ms slower so they arrive staggered.
		Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slidedown);
		slideDown.setDuration(500);
		((Button) findViewById(R.id.btnWalls)).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.btnWalls)).startAnimation(slideDown);
		slideDown = AnimationUtils.loadAnimation(this, R.anim.slidedown);
		slideDown.setDuration(600);
		((Button) findViewById(R.id.btnSettings)).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.btnSettings)).startAnimation(slideDown);

		File parentDir = getFilesDir();
		File flagTmpFile = new File(parentDir, Settings.ownFlagTmpName);
		File flagFile = new File(parentDir, Settings.ownFlagFileName);
		// These absolute paths point to the same private files that openFileOutput writes by name.
		Settings.ownFlagTmpPath = flagTmpFile.getAbsolutePath();
		Settings.ownFlagPath = flagFile.getAbsolutePath();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled pickers and crops end here.
		if (resultCode != RESULT_OK)
			return;

		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				// Both buttons carry the picked intent, so either choice can reach the image.
				AlertDialog alertDialog = new AlertDialog.Builder(OptionActivity.this).create();

				alertDialog.setMessage(getString(R.string.options_askcrop));
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.yes),
						new IntentDialogListener(OptionActivity.this, data, 0));
				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.no),
						new IntentDialogListener(OptionActivity.this, data, 1));
				// Not cancellable, so one of the two buttons must be chosen.
				alertDialog.setCancelable(false);
				alertDialog.show();
			}
		} else if (requestCode == 101) {
			final Uri resultUri = UCrop.getOutput(data);
			if (resultUri == null)
				return;

			try {
				// The output uri is a file uri for the temp path, so its path is directly
				// decodable.
				Bitmap cropped = BitmapFactory.decodeFile(resultUri.getPath());

				if (cropped != null) {
					// large crops stay large only on screens above 1024 pixels
					int newSize = 1024;
					// Example: a 1500-wide crop on a 1080x2400 screen keeps 1024; on a 800x1000
					// screen it drops to 512; a 700-wide crop always gets 512.
					if (cropped.getWidth() >= 1024) {
						Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
						Point screen = new Point();
						display.getRealSize(screen);
						if (screen.x <= 1024 && screen.y <= 1024)
							newSize = 512;
					} else
						newSize = 512;

					// Passes half of newSize and newSize, 512 and 1024 for a newSize of 1024.
					Bitmap selected = Settings.scaleBitmap(cropped, newSize / 2, newSize);

					FileOutputStream fos = openFileOutput(Settings.ownFlagFileName, MODE_PRIVATE);
					selected.compress(Bitmap.CompressFormat.JPEG, 95, fos);
					fos.close();

					selected.recycle();

					cropped.recycle();
				} else
					throw new IOException(resultUri.getPath());
			} catch (Exception e) {
				Toast.makeText(this, R.string.pref_sup_other_not_supported, Toast.LENGTH_LONG).show();
				return;
			}

			// The custom flag is applied only once the flag file exists.
			if ((new File(Settings.ownFlagPath)).exists())
				finishWithCustomFlag(true);
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
		// 1002 matches the request made in checkStoragePermission; only the first result is
		// checked.
		if (requestCode == 1002 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, 100);
		}
	}

	public final void checkStoragePermission() {
		// API 33 and above use READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE.
		String permission = Build.VERSION.SDK_INT > 32 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
			// After an earlier refusal, a dialog explains the need first; its OK button is handled
			// by ClickDispatcher.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setTitle("Permission Needed").setMessage("Permission require to access phone storage.")

						.setPositiveButton(android.R.string.ok, new ClickDispatcher(4, this));

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			} else
				ActivityCompat.requestPermissions(this, new String[] { permission }, 1002);
		} else {
			// Already granted, so the gallery opens directly with the same request code 100.
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, 100);
		}
	}

	public final void finishWithCustomFlag(boolean useCustomFlag) {
		SharedPreferences prefs = getSharedPreferences("alwp_flag3d.450", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// commit stores "keyflagcustom" synchronously before Flag3D is started.
		editor.putBoolean("keyflagcustom", useCustomFlag);
		editor.commit();

		Intent launchIntent = new Intent(this, Flag3D.class);
		startActivity(launchIntent);
		// Finishing keeps Back from returning to this screen.
		finish();
	}

	public final void cropImage(Intent data) {
		try {
			if (data == null)
				return;

			Uri in = data.getData();
			// The crop output overwrites the temp file that saveSelectedImage wrote.
			Uri out = Uri.fromFile(new File(Settings.ownFlagTmpPath));

			String selectedImagePath = in.getPath();
			// When the uri path is not a real file, the path is looked up in the MediaStore DATA
			// column.
			if (selectedImagePath == null || !(new File(selectedImagePath)).exists()) {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(in, filePathColumn, null, null, null);
				try {
					cursor.moveToFirst();
					selectedImagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
				} finally {
					cursor.close();
				}
			}

			// The cropper starts only when a readable file path was found; otherwise nothing
			// happens.
			if (selectedImagePath != null && (new File(selectedImagePath)).exists()) {
				LinearLayout options = (LinearLayout) findViewById(R.id.options);
				UCrop.Options cropSet = new UCrop.Options();
				cropSet.setToolbarColor(options.getDrawingCacheBackgroundColor());
				UCrop cropper = UCrop.of(in, out);
				// Fixes the crop at 2:1, width to height.
				cropper = cropper.withAspectRatio(2.0f, 1.0f);
				cropper = cropper.withOptions(cropSet);
				// The crop result comes back to onActivityResult as request 101.
				cropper.start(OptionActivity.this, 101);
			}
		} catch (Exception e) {
			Toast.makeText(this, R.string.pref_sup_other_not_supported, Toast.LENGTH_LONG).show();
		}
	}

	public final void saveSelectedImage(Intent data, boolean isCrop) {
		FileOutputStream fos = null;

		try {
			if (data == null)
				return;

			Uri uri = data.getData();

			// try getting image from gallery
			String filePath = uri.getPath();
			if (filePath == null || !(new File(filePath)).exists()) {
				// now get file path from the URI
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
				try {
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					filePath = cursor.getString(columnIndex);
				} finally {
					cursor.close();
				}
			}

			// final check
			if (filePath != null && (new File(filePath)).exists()) {
				fos = openFileOutput(Settings.ownFlagTmpName, MODE_PRIVATE);

				// Decodes a smaller bitmap using the Settings texture sizes before saving it as
				// JPEG.
				Bitmap cropped = Settings.decodeSampledBitmap(Settings.textureMedium, Settings.textureSmall, filePath);

				cropped.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.close();

				// In the crop path the cropper reads the original uri and the flag is finished
				// from its result.
				if (isCrop) {
					cropImage(data);
					return; // cropper handles rest
				}

				// Without cropping, the temp copy is scaled straight into the flag file.
				saveThumbnail();
				finishWithCustomFlag(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	public final void saveThumbnail() {
		FileOutputStream fos = null;

		try {
			// Reads back the temp copy written by saveSelectedImage, scales it with the Settings
			// texture sizes and stores it as the flag file.
			Bitmap selected = BitmapFactory.decodeFile(Settings.ownFlagTmpPath);

			selected = Settings.scaleBitmap(selected, Settings.textureSmall, Settings.textureMedium);

			fos = openFileOutput(Settings.ownFlagFileName, MODE_PRIVATE);
			selected.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();

			selected.recycle();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}
}
