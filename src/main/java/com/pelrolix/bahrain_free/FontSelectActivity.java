/*
 * Lets the user tick any number of fonts in a multiple-choice list and stores the ticked font
 * values as a string set under the preference key passed in the launching intent. onResume
 * rebuilds the parallel itemValues and itemLabels lists from three sources in a fixed order:
 * existing paths listed in the private file font_extra.txt, then files in the "ft" asset folder,
 * then four fixed system entries. It then fills fontChecked from the stored set, or from
 * Settings.defaultFontFile when nothing is stored, before the FontListAdapter is built from this
 * activity. onPause maps the list view's checked positions back through itemValues, so both lists
 * must keep the same order between resume and pause.
 */
package com.pelrolix.bahrain_free;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.ads2.AdManager;
import app.callbacks.FontListAdapter;
import app.click.ClickHandler;
import app.items.ItemClickDispatcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FontSelectActivity extends ListActivity {

// Standard android.app.Activity methods:

// Activity Lifecycle

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fontlist);

		Button btnBack = (Button) findViewById(R.id.btnBack);

		// The back button is wired only up to API 29 (Q); on newer releases it is removed from the
		// layout.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.Q)
			btnBack.setOnClickListener(new ClickHandler(7, this));
		else
			btnBack.setVisibility(View.GONE);

		TextView tv = (TextView) findViewById(R.id.listTitle);
		tv.setSelected(true);

		Intent intent = getIntent();
		// The same key is used both to read the ticked set in onResume and to write it in onPause.
		prefKey = intent.getStringExtra("PREF_KEY");

		AdManager adManager = AdManager.getInstance(this);
		adManager.loadAdaptiveBanner((FrameLayout) findViewById(R.id.adBarFrame), this, 0);
	}

	@Override
	public final void onPause() {
		SharedPreferences prefs = getSharedPreferences("alwp_flag3d.450", MODE_PRIVATE);

		HashSet<String> fonts = new HashSet<String>();

		// The array can hold entries for unticked rows with a false value, so each value is tested
		// before its position is used.
		SparseBooleanArray flags = getListView().getCheckedItemPositions();

		int i = 0;
		// Example: {0:true, 3:false, 5:true} saves itemValues[0] and itemValues[5] only.
		for (; i < flags.size(); i++)
			if (flags.valueAt(i))
				fonts.add(itemValues.get(flags.keyAt(i)));

		SharedPreferences.Editor editor = prefs.edit();

		editor.putStringSet(prefKey, fonts);
		// commit writes synchronously, so the set is stored before the pause completes.
		editor.commit();

		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();

		lang = "ft";
		itemValues = new ArrayList<String>();
		itemLabels = new ArrayList<String>();

		// get the generated items first
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			fis = openFileInput("font_extra.txt");
			isr = new InputStreamReader(fis);
			br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null) {
				// Only lines naming an existing file are kept; the label drops the folder and
				// extension, so "/x/fonts/Arial.ttf" becomes "Arial".
				if ((new File(line)).exists()) {
					itemValues.add(line);
					// A name with no dot makes substring throw, which ends the loop; entries
					// already added stay.
					itemLabels.add(line.substring(line.lastIndexOf("/") + 1, line.lastIndexOf(".")));
				}
			}
		} catch (Exception e) {
			// A missing font_extra.txt lands here, and the list simply continues with asset fonts.
			e.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (Exception e) {
			}
			try {
				isr.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}

		try {
			// get the bundled asset fonts
			String[] files = getAssets().list(lang);

			int i = 0;
			for (; i < files.length; i++) {
				itemValues.add(files[i]);
				// The label is cut at the first dot, so "Bold.Sans.ttf" becomes "Bold".
				itemLabels.add(files[i].substring(0, files[i].indexOf(".")));
			}
		} catch (Exception e) {
		}

		// static system fonts
		itemValues.add("SYSB_default");
		itemLabels.add("Default");
		itemValues.add("SYSB_serif");
		itemLabels.add("Serif");

		// add italic
		itemValues.add("SYSI_default");
		itemLabels.add("Default Italic");
		itemValues.add("SYSI_serif");
		itemLabels.add("Serif Italic");

		// One flag per row, indexed like itemValues and itemLabels.
		fontChecked = new boolean[itemLabels.size()];

		// default fonts from the settings
		String defaultFontNames = Settings.defaultFontFile;
		String[] keys;

		defaultFonts = new HashSet<String>();

		// The default is a comma-separated list; a null value leaves the default set empty.
		if (defaultFontNames != null) {
			keys = defaultFontNames.split(",");
			for (int i = 0; i < keys.length; i++)
				defaultFonts.add(keys[i]);
		}

		SharedPreferences prefs = getSharedPreferences("alwp_flag3d.450", MODE_PRIVATE);
		// The stored set wins when present, so defaults only show before the first save;
		// "a.ttf,b.ttf" would tick both on first open.
		Set<String> checked = prefs.getStringSet(prefKey, defaultFonts);

		CharSequence[] items = new CharSequence[itemLabels.size()];

		int i = 0;
		for (; i < items.length; i++) {
			items[i] = itemLabels.get(i);
			// Matching is by value, not by the shown label.
			fontChecked[i] = checked.contains(itemValues.get(i));
		}

		// Multiple-choice mode is what lets getCheckedItemPositions in onPause report the ticks.
		getListView().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

		getListView().setOnItemClickListener(new ItemClickDispatcher(2, this));

		ListAdapter adapter = new FontListAdapter(this);
		setListAdapter(adapter);
	}

// Data:

	public String lang, prefKey;
	public ArrayList<String> itemLabels, itemValues;
	public HashSet<String> defaultFonts;
	public boolean[] fontChecked;
}
