/*
 * Dispatches the start screen's menu buttons by an action code fixed at construction. The codes
 * open the policy page, the developer's store listing, the waver screen, the live wallpaper
 * preview, the color screen, the 3D flag, the user's own flag and settings, and any other code
 * opens the terms page. Each case builds an intent or dialog from the activity passed in. The
 * own-flag case also writes shared static paths into Settings.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import app.dialogs.ClickDispatcher;
import com.pelrolix.bahrain_free.FlagColor;
import com.pelrolix.bahrain_free.FlagStart;
import com.pelrolix.bahrain_free.FlagWaverActivity;
import com.pelrolix.bahrain_free.LWPService2;
import com.pelrolix.bahrain_free.R;
import com.pelrolix.bahrain_free.Settings;

import java.io.File;

public final class MenuClickListener implements View.OnClickListener {

    public final int action;

    public final FlagStart activity;


    public MenuClickListener(FlagStart activity, int action) {
        this.action = action;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {

        switch (action) {


            case 0:
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://banner-studio.example/privacy-policy/")));
                break;

            case 1:
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
                // Pinning the intent to the store app's package keeps the link from opening in a
                // browser or another handler.
                marketIntent.setPackage("com.android.vending");
                activity.startActivity(marketIntent);
                break;

            case 2:
                Intent waverIntent = new Intent(activity, FlagWaverActivity.class);
                // The session extra flag_lwp is the same value the waver screen's settings button
                // passes on.
                waverIntent.putExtra("session", "flag_lwp");
                activity.startActivity(waverIntent);
                break;

            case 3:

                try {

                    // First tries to open the system preview for this app's wallpaper service
                    // directly, built from the service class's package and canonical name. The ad
                    // manager is told to allow an interstitial only after that start succeeds.
                    Intent liveIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    liveIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(LWPService2.class.getPackage().getName(), LWPService2.class.getCanonicalName()));
                    activity.startActivity(liveIntent);
                    activity.adManager.allowInterstitial();

                } catch (Exception e) {
                    // If the direct preview throws, a dialog offers the general live wallpaper
                    // chooser with a hint naming the app. If that fails too, a plain not-supported
                    // message is shown with no intent.
                    try {
                        String message = activity.getString(R.string.lwp_choose_hint) + " " + activity.getString(R.string.app_name);
                        Intent chooserIntent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                        Settings.showDialog(activity, activity.getString(R.string.app_name),
                                message, chooserIntent, true, true, null);
                    } catch (Exception chooserError) {

                        String notSupportedMessage = activity.getString(R.string.lwp_not_supported);
                        Settings.showDialog(activity, activity.getString(R.string.app_name), notSupportedMessage, null, false, false, null);
                    }
                }

                break;

            case 4:
                Intent colorIntent = new Intent(activity, FlagColor.class);
                activity.startActivity(colorIntent);
                break;

            case 5:
                activity.openFlag3D(false);
                break;

            case 6:
                // The temporary and final own-flag paths are recomputed under the internal files
                // directory on every tap and stored in static fields of Settings.
                File filesDir = activity.getFilesDir();
                File tmpFlagFile = new File(filesDir, Settings.ownFlagTmpName);
                File flagFile = new File(filesDir, Settings.ownFlagFileName);
                Settings.ownFlagTmpPath = tmpFlagFile.getAbsolutePath();
                Settings.ownFlagPath = flagFile.getAbsolutePath();

                if(new File(Settings.ownFlagPath).exists()) {
                    // A saved flag gets a title-less preview dialog that cannot be cancelled, so
                    // the user must pick a button. Cancel reuses code 0, which opens the 3D flag
                    // with true, and choose reuses code 1, which picks a new gallery image.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog);
                    ((ImageView) dialog.findViewById(R.id.image)).setImageBitmap(Settings.scaleBitmap(
                            BitmapFactory.decodeFile(Settings.ownFlagPath), 128, 256));
                    ((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new ConfirmClickListener(activity, dialog, 0));
                    ((Button) dialog.findViewById(R.id.btn_choose)).setOnClickListener(new ConfirmClickListener(activity, dialog, 1));
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    // Without a saved flag, an alert reports that it is missing, and its OK button
                    // hands off to the shared click dispatcher.
                    AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                    alertDialog.setMessage(activity.getString(R.string.own_flag_missing));
                    alertDialog.setTitle(activity.getString(R.string.own_flag_title));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(android.R.string.ok), new ClickDispatcher(3, activity));
                    alertDialog.show();
                }

                break;

            case 7:
                //Settings
                Intent settingsIntent = new Intent(activity, Settings.class);
                activity.startActivity(settingsIntent);

                break;

            default:
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://banner-studio.example/terms-of-use-2/")));
                break;
        }
    }
}
