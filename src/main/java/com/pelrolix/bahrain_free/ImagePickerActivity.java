/*
 * Shows a full-screen pager of images for picking one, and on Back returns the name on the current
 * page to the caller under "selected". Pages come either from resource ids with names passed as
 * "res" and "item", or from the file names of the asset folder named by "path". With "none" set,
 * an empty first name is added as a no-image choice, backed by a blank placeholder bitmap in the
 * asset case. The start page is the one whose name equals the incoming "selected" extra. The arrow
 * listeners and the page listener receive this activity and share selectedIndex, the pager and the
 * arrow views through its public fields.
 */
package com.pelrolix.bahrain_free;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.AdActivity;
import app.callbacks.ImageNavListener;
import app.callbacks.ImagePickerAdapter;
import app.callbacks.PagerListener;

import java.util.ArrayList;

import pager.PagerView;

public class ImagePickerActivity extends AdActivity {

// Standard android.app.Activity methods:

// Activity Lifecycle

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Fullscreen is forced and any "force not fullscreen" flag cleared, before setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.previewpager);

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String path = intent.getStringExtra("path");
		String applied = intent.getStringExtra("selected");
		boolean none = intent.getBooleanExtra("none", false);
		int[] res = intent.getIntArrayExtra("res");
		String[] item = intent.getStringArrayExtra("item");

		TextView tv = (TextView) findViewById(R.id.listTitle);
		tv.setText(title);
		tv.setSelected(true);

		viewPager = (PagerView) findViewById(R.id.pager);
		previous = (ImageView) findViewById(R.id.previous);
		next = (ImageView) findViewById(R.id.next);

		ImagePickerAdapter adapter = new ImagePickerAdapter();
		adapter.activity = this;
		adapter.path = path;
		adapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// noneLabel is static, so it is shared by every adapter instance.
		ImagePickerAdapter.noneLabel = getString(R.string.pref_sup_other_none);

		if (res != null) {
			// The "none" entry is added for resources only when path is also non-empty; resIds[0]
			// stays 0 for that empty entry.
			if (none && path.length() > 0) {
				// a leading empty entry stands for "none"
				adapter.resIds = new int[res.length + 1];
				adapter.names = new String[res.length + 1];
				adapter.names[0] = "";
				for (int i = 1; i < adapter.names.length; i++) {
					adapter.resIds[i] = res[i - 1];
					adapter.names[i] = item[i - 1];
				}
			} else {
				adapter.resIds = new int[res.length];
				adapter.names = new String[res.length];
				for (int i = 0; i < adapter.names.length; i++) {
					adapter.resIds[i] = res[i];
					adapter.names[i] = item[i];
				}
			}
		} else {
			try {
				// With an empty path no names are assigned here.
				if (path.length() > 0) {
					String[] files = getAssets().list(path);
					if (none) {
						adapter.names = new String[files.length + 1];
						adapter.names[0] = "";
						for (int i = 1; i < adapter.names.length; i++)
							adapter.names[i] = files[i - 1];

						// the placeholder follows the aspect of the first image
						adapter.sampleBitmap = Settings.loadAssetBitmap(this, adapter.path + "/" + adapter.names[1]);
						// Example: a 256x256 first image gives a 128x128 placeholder, a 512x256
						// one gives 128x64.
						if (adapter.sampleBitmap.getWidth() == adapter.sampleBitmap.getHeight())
							adapter.placeholder = Bitmap.createBitmap(128, 128, Bitmap.Config.RGB_565);
						else
							adapter.placeholder = Bitmap.createBitmap(128, 64, Bitmap.Config.RGB_565);
					} else {
						adapter.names = new String[files.length];
						for (int i = 0; i < adapter.names.length; i++)
							adapter.names[i] = files[i];
					}
				}
			} catch (Exception e) {
			}
		}

		imageAdapter = adapter;
		viewPager.setAdapter(imageAdapter);

		// Page 0 is the fallback when no name matches.
		selectedIndex = 0;
		int i = 0;
		for (; i < imageAdapter.names.length; i++)
			if (applied.equals(imageAdapter.names[i])) {
				selectedIndex = i;
				break;
			}

		viewPager.setCurrentItem(selectedIndex);

		// Arrows are hidden at the ends; with a single page only previous is hidden, since both
		// tests match and the first wins.
		if (selectedIndex == 0)
			previous.setVisibility(View.GONE);
		else if (selectedIndex == imageAdapter.names.length - 1)
			next.setVisibility(View.GONE);

		previous.setOnClickListener(new ImageNavListener(this, 0));
		next.setOnClickListener(new ImageNavListener(this, 1));

		PagerListener pagerListener = new PagerListener(this);
		// The pager's listener list may not exist yet, so it is created before adding.
		if (viewPager.pageChangeListeners == null)
			viewPager.pageChangeListeners = new ArrayList<>();
		viewPager.pageChangeListeners.add(pagerListener);

		// adManager and adBanner are inherited from AdActivity.
		adBanner = adManager.loadAdaptiveBanner((FrameLayout) findViewById(R.id.adBarFrame), this, 0);
	}

	@Override
	public final void onBackPressed() {
		Intent intent = new Intent();

		// Returns the name on the current page; the "none" page returns an empty string.
		intent.putExtra("selected", imageAdapter.names[selectedIndex]);

		setResult(RESULT_OK, intent);

		finish();
	}

// Data:

	public ImagePickerAdapter imageAdapter;
	public PagerView viewPager;
	public ImageView previous, next;
	public int selectedIndex;
}
