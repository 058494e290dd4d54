/*
 * Serves as one click listener for several dialogs, picking its action by kind and casting target
 * and extra to the types each action expects. The actions apply a picked color, install fonts from
 * a zip archive, refresh a file list, set a drawing stroke width, and open a URI. Others save or
 * reload music settings, or lazily create a settings-screen ad banner. Kind 1 and any unlisted
 * kind fall through to the banner branch.
 */
package app.dialog;

import colorpicker.ColorHolder;
import colorpicker.OnColorSelectedListener;
import colorpicker.ColorPicker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.pelrolix.bahrain_free.FlagDraw;
import com.pelrolix.bahrain_free.FlagListPref;
import com.pelrolix.bahrain_free.R;
import com.pelrolix.bahrain_free.SetMusic;
import com.pelrolix.bahrain_free.Settings;
import com.zensalix.filelist.FileListActivity;

import app.items.ItemClickDispatcher;

import app.files.FileEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.ads2.AdManager;

public final class DialogClickListener implements DialogInterface.OnClickListener {
	/**
	 * Each branch casts target and extra to its own expected types, so a mismatched kind throws
	 * ClassCastException.
	 */
	public final int kind;
	public final Object target;
	public final Object extra;
	
	public DialogClickListener(int kind, Object target, Object extra) {
		this.kind = kind;
		this.target = target;
		this.extra = extra;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch(kind) {
			case 0:
				final ColorHolder colorHolder = (ColorHolder)target;
				OnColorSelectedListener selectListener = (OnColorSelectedListener) extra;
				ColorPicker colorPicker = colorHolder.pickerView;
				// Only the selected color reaches the listener; the result of getAllColors is
				// discarded.
				int selectedColor = colorPicker.getSelectedColor();
				colorPicker.getAllColors();
				selectListener.onColorSelected(selectedColor);
				break;
            case 2:
                FileListActivity fileListActivity = (FileListActivity)target;
                String path = ((FileEntry)extra).path;
                File currentDirectory = FileListActivity.currentDirectory;
                // Only paths ending in ".zip" (any case) are processed; other files close the
                // dialog with no action.
                if(path.toLowerCase().endsWith(".zip")) {
                    currentDirectory.getName();
                    ZipInputStream zipInputStream = null;
                    FileOutputStream fos = null;
                    ArrayList<String> names = new ArrayList<>();
                    try {
                        zipInputStream = new ZipInputStream(new FileInputStream(path));
                        ZipEntry zipEntry = zipInputStream.getNextEntry();
                        while(zipEntry != null) {
                            // Every character other than letters, digits, dot or hyphen becomes
                            // "_", which also flattens folders: "fonts/My Font.ttf" is written as
                            // "fonts_My_Font.ttf" directly in currentDirectory.
                            String fileName = zipEntry.getName().replaceAll("[^a-zA-Z0-9.-]", "_");
                            if(fileName.toLowerCase().endsWith(".ttf") || fileName.toLowerCase().endsWith(".otf")) {
                                // fonts are de-duplicated by their name without extension
                                String baseName = fileName.substring(0, fileName.lastIndexOf("."));
                                // Only the first entry for a base name is extracted; if "A.ttf"
                                // comes first, a later "A.otf" is skipped.
                                if(!names.contains(baseName)) {
                                    File f = new File(currentDirectory, fileName);
                                    // Any existing file with the same name is deleted first, so
                                    // the extracted font replaces it.
                                    f.delete();
                                    fos = new FileOutputStream(f);
                                    byte[] bufferArray = new byte[1024];
                                    int length;
                                    // ZipInputStream.read stops at the end of the current entry,
                                    // so this loop copies exactly one font.
                                    while((length = zipInputStream.read(bufferArray)) > 0) {
                                        fos.write(bufferArray, 0, length);
                                    }
                                    fos.close();
                                    fos.flush();
                                    f.getAbsolutePath();
                                    fileListActivity.updateExtraFontList(f.getAbsolutePath(), true);
                                    names.add(baseName);
                                }
                            }
                            zipEntry = zipInputStream.getNextEntry();
                        }
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                    finally {
                        try {
                            fos.close();
                        }
                        catch(Exception ex) {
                        }
                        try {
                            zipInputStream.close();
                        }
                        catch(Exception ex2) {
                        }
                    }
                    // If at least one font was installed, the zip is deleted and a restart message
                    // is shown; otherwise the error message is shown and the zip is kept.
                    if(names.size() > 0) {
                        new File(path).delete();
                        names.size();
                        Settings.showDialog(fileListActivity, fileListActivity.getString(R.string.font_install_title), fileListActivity.getString(R.string.font_install_restart_msg), null, false, true, null);
                    }
                    else {
                        Settings.showDialog(fileListActivity, fileListActivity.getString(R.string.font_install_title), fileListActivity.getString(R.string.font_install_error_msg), null, false, false, null);
                    }
                    break;
                }
                break;
            // Dismisses the dialog, then redraws the file list from the adapter's current data.
            case 3:
                ((AlertDialog)extra).dismiss();
                ((FileListActivity)target).fileAdapter.notifyDataSetChanged();
                break;
            case 4:
                FlagDraw flagDraw = (FlagDraw)target;
                // The seek bar's progress becomes the stroke width, which is stored on FlagDraw
                // and applied to its paint so later strokes use it.
                flagDraw.strokeWidth = ((SeekBar)extra).getProgress();
                flagDraw.paint.setStrokeWidth(flagDraw.strokeWidth);
                break;
            // Opens the string in extra as a URI with ACTION_VIEW; startActivity throws
            // ActivityNotFoundException if nothing can handle it.
            case 5: {
                ((FlagListPref)target).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String)extra)));
                break;
            }
            // The song path is saved on the SetMusic activity held as the dispatcher's target, not
            // on the dispatcher itself.
            case 6:
                ((SetMusic)((ItemClickDispatcher)target).target).saveSongPath((String)extra);
                break;
            case 7:
                ((AlertDialog)extra).dismiss();
                // Restarts the activity with its own intent plus "hidepopup" set to true, after
                // the dialog has been dismissed.
                SetMusic setMusicActivity = (SetMusic)target;
                Intent intent = setMusicActivity.getIntent();
                intent.putExtra("hidepopup", true);
                setMusicActivity.finish();
                setMusicActivity.startActivity(intent);
                break;
            default:
                ((AlertDialog)extra).dismiss();
                Settings settingsActivity = (Settings)target;
                // A banner is created only if none exists, so repeated clicks never load a second
                // one.
                if(settingsActivity.adBanner == null) {
                    AdManager adManager = settingsActivity.adManager;
                    FrameLayout settingsBannerContainer = (FrameLayout)settingsActivity.findViewById(R.id.settings_adview_root);
                    boolean shouldShowAdNow = AdManager.shouldShowAdNow();
                    adManager.getClass();
                    // The display flag passed to loadAdaptiveBanner is 1 when
                    // AdManager.shouldShowAdNow() is true and 0 otherwise.
                    settingsActivity.adBanner = AdManager.loadAdaptiveBanner(settingsBannerContainer, settingsActivity, shouldShowAdNow ? 1 : 0);
                }
                break;
		}
	}
}
