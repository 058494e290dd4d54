/*
 * When a flag preference is tapped, opens a confirmation dialog that offers the store page of
 * another app. That app's package id is built from this app's own id and the suffix given at
 * construction.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.preference.Preference;

import app.dialog.DialogClickListener;
import app.dialogs.DismissClickListener;
import app.text.PathBuilder;
import com.pelrolix.bahrain_free.FlagListPref;
import com.pelrolix.bahrain_free.R;

public final class GetFlagPreferenceListener implements Preference.OnPreferenceClickListener {

    public final FlagListPref activity;

    public final String suffix;

    public final String flagName;

    public GetFlagPreferenceListener(FlagListPref activity, String suffix, String flagName) {
        super();
        this.activity = activity;
        this.suffix = suffix;
        this.flagName = flagName;
    }


    @Override
    public final boolean onPreferenceClick(Preference preference) {

        String pkg = activity.getPackageName();

        // Drops the last segment of the package name and appends the suffix, so package a.b.c with
        // suffix d gives a.b.d. That id is then adjusted with _free and joined to the store
        // details scheme.
        String target = pkg.substring(0, pkg.lastIndexOf(".")) + "." + suffix;
        String marketUrl = PathBuilder.join("market://details?id=", PathBuilder.applySuffix(target, "_free"));

        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.get_flag_message) + " [" + flagName + "]")
                .setTitle(R.string.get_flag_title).setCancelable(true)
                .setPositiveButton(android.R.string.ok,
                        new DialogClickListener(5, activity, marketUrl))
                .setNegativeButton(android.R.string.cancel,
                        new DismissClickListener(3)).create();

        alertDialog.show();

        // Returning false tells the preference framework the click was not consumed.
        return false;
    }
}
