/*
 * Builds a preference list with one entry per country in R.array.countries, each showing its flag
 * PNG from assets as a square icon. Entries are matched to CountryCodes.codes by index, so both
 * arrays must keep the same order, and codes needs at least as many elements as the country list.
 * A click hands the entry's code and name to GetFlagPreferenceListener. Once the list is built, an
 * adaptive banner is loaded into the main layout.
 */
package com.pelrolix.bahrain_free;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.InputStream;

import app.ads2.AdManager;
import app.callbacks.CountryCodes;
import app.callbacks.GetFlagPreferenceListener;

public class FlagListPref extends PreferenceActivity {

	public static final int DEFAULT_VALUE = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.alwp_flaglistprefs);
		setContentView(R.layout.flaglistpref);

        TextView appName = (TextView)findViewById(R.id.appname);
        appName.setSelected(true);

        Preference flagPref;
        PreferenceScreen prefScreen = (PreferenceScreen) findPreference("flaglistpref");
        final Resources res = this.getResources();
		final String[] flags = res.getStringArray(R.array.countries);
		final float density = getResources().getDisplayMetrics().density;
		// Converts 128 dp to pixels; at density 2.0 the icon is 256 px square.
		final int iconSize = (int) (128 * density);
		final String dirPrefix = "morelist/country/";
		for (int i = 0; i < flags.length; i++)
		{
			flagPref = new Preference(this);
			flagPref.setTitle(flags[i]);
			Bitmap scaledBitmap = null;
			// The asset name is built from the code at the same index as the title, for example
			// morelist/country/ plus the code plus .png.
			String assetFilePath = dirPrefix + CountryCodes.codes[i] + ".png";
			try {
				AssetManager assetManager = getAssets();
				InputStream is = null;
				try
				{
					is = assetManager.open(assetFilePath);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.RGB_565; // switch to ARGB_8888 if there is png with alpha channel
					scaledBitmap = BitmapFactory.decodeStream(is, null, options);
				}
				catch (Exception e)
				{
				}
				finally
				{
					try
					{
						is.close();
					}
					catch (Exception e)
					{
					}
				}
			}
			catch (Exception e) {
			}

			// The icon is scaled to a square, so a 300x200 flag becomes 256x256 at density 2.0 and
			// its proportions change.
			Bitmap iconBitmap = Bitmap.createScaledBitmap(scaledBitmap, iconSize, iconSize, true);
			flagPref.setIcon(new BitmapDrawable(iconBitmap));
			// The decoded original is recycled once its scaled copy exists; only the copy is kept,
			// by the icon.
			scaledBitmap.recycle();
			flagPref.setOnPreferenceClickListener(new GetFlagPreferenceListener(this, CountryCodes.codes[i], flags[i]));
			prefScreen.addPreference(flagPref);
		}
		AdManager.getInstance(this);
		FrameLayout mainLayout = (FrameLayout) findViewById(R.id.main_layout2);
		AdManager.loadAdaptiveBanner(mainLayout, this, 0);
	}
}
