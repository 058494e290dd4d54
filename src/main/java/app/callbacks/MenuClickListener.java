package app.callbacks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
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

        FlagStart activity2 = activity;

        switch (action) {


            case 0:
                activity2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://banner-studio.example/privacy-policy/")));
                break;

            case 1:
                Intent marketIntent = new Intent("android.intent.action.VIEW");
                marketIntent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
                marketIntent.setPackage("com.android.vending");
                activity2.startActivity(marketIntent);
                break;

            case 2:
                Intent webIntent = new Intent(activity2, FlagWaverActivity.class);
                webIntent.putExtra("session", "flag_lwp");
                activity2.startActivity(webIntent);
                break;

            case 3:

                FlagStart context2 = activity;

                try {

                    Intent liveIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    liveIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(LWPService2.class.getPackage().getName(), LWPService2.class.getCanonicalName()));
                    context2.startActivity(liveIntent);
                    context2.adManager.allowInterstitial();

                } catch (Exception e) {
                    try {
                        String message = context2.getString(R.string.lwp_choose_hint) + " " + context2.getString(R.string.app_name);
                        Intent chooserIntent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                        Settings.showDialog(context2, context2.getString(R.string.app_name),
                                message, chooserIntent, true, true, null);
                    } catch (Exception e2) {

                        String message2 = context2.getString(R.string.lwp_not_supported);
                        Settings.showDialog(context2, context2.getString(R.string.app_name), message2, null, false, false, null);
                    }
                }

                break;

            case 4:
                Intent colorIntent = new Intent(activity2, FlagColor.class);
                activity2.startActivity(colorIntent);
                break;

            case 5:
                activity2.openFlag3D(false);
                break;

            case 6:
                File filesDir = activity2.getFilesDir();
                File tmpFlagFile = new File(filesDir, Settings.ownFlagTmpName);
                File flagFile = new File(filesDir, Settings.ownFlagFileName);
                Settings.ownFlagTmpPath = tmpFlagFile.getAbsolutePath();
                Settings.ownFlagPath = flagFile.getAbsolutePath();

                if(new File(Settings.ownFlagPath).exists()) {
                    final Dialog dialog = new Dialog(activity2);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.custom_dialog);
                    ((ImageView) dialog.findViewById(R.id.image)).setImageBitmap(Settings.scaleBitmap(
                            BitmapFactory.decodeFile(Settings.ownFlagPath), 128, 256));
                    ((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new ConfirmClickListener(activity2, dialog, 0));
                    ((Button) dialog.findViewById(R.id.btn_choose)).setOnClickListener(new ConfirmClickListener(activity2, dialog, 1));
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(activity2).create();
                    alertDialog.setMessage(activity2.getString(R.string.own_flag_missing));
                    alertDialog.setTitle(activity2.getString(R.string.own_flag_title));
                    alertDialog.setButton(-1, activity2.getString(android.R.string.ok), new ClickDispatcher(3, activity2));
                    alertDialog.show();
                }

                break;

            case 7:
                //Settings
                Intent settingsIntent = new Intent(activity2, Settings.class);
                activity2.startActivity(settingsIntent);

                break;

            default:
                activity2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://banner-studio.example/terms-of-use-2/")));
                break;
        }
    }
}
