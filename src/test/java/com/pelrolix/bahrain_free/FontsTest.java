/*
 * Robolectric tests for adding fonts. A font file or a zip of fonts is tapped in the file list and
 * confirmed. FontSelectActivity must then list the new font first under a readable name and in its
 * own typeface, and keep a ticked font ticked across pause and resume. From a zip, only the font
 * may be unpacked. Font bytes come from the app's bundled default font asset.
 */
package com.pelrolix.bahrain_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.zensalix.filelist.FileListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.files.FileEntry;

@RunWith(RobolectricTestRunner.class)
public class FontsTest {

    private static byte[] fontBytes() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("ft/" + Settings.defaultFontFile)) {
            return in.readAllBytes();
        }
    }

    // opens the file list on dir, taps the entry called name and presses the dialog's button
    private static FileListActivity tapAndPress(File dir, String name, int button) {
        // currentDirectory is static and is set before the activity is built, so the list opens in
        // that folder.
        FileListActivity.currentDirectory = dir;
        FileListActivity a = Robolectric.buildActivity(FileListActivity.class).setup().get();
        ListView list = a.getListView();
        int position = 0;
        // Finds the first adapter row whose FileEntry name equals name; the loop assumes such a
        // row exists.
        while (!((FileEntry) list.getAdapter().getItem(position)).name.equals(name)) {
            position++;
        }
        list.performItemClick(null, position, position);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper lets work posted by the button press finish before the test looks
        // at files and preferences.
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void fontAddedFromAFolderIsListedInItsFace() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "fonts");
        dir.mkdirs();
        File font = new File(dir, "My_Font.ttf");
        try (FileOutputStream out = new FileOutputStream(font)) {
            out.write(fontBytes());
        }
        tapAndPress(dir, "My_Font.ttf", DialogInterface.BUTTON_POSITIVE);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FontSelectActivity.class).putExtra("PREF_KEY", "keytextfont");
        FontSelectActivity fonts = Robolectric.buildActivity(FontSelectActivity.class, intent).setup().get();
        // The added path must be the first item value, and its row must read "My Font" for
        // My_Font.ttf (underscores become spaces and the extension is dropped), drawn in a
        // typeface other than the default.
        assertEquals(font.getAbsolutePath(), fonts.itemValues.get(0));
        CheckedTextView row = (CheckedTextView) fonts.getListAdapter().getView(0, null, fonts.getListView());
        assertEquals("My Font", row.getText().toString());
        assertNotSame(Typeface.DEFAULT, row.getTypeface());
    }

    @Test
    public void checkedFontStaysCheckedAfterPauseAndResume() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FontSelectActivity.class).putExtra("PREF_KEY", "keytextfont");
        ActivityController<FontSelectActivity> controller = Robolectric.buildActivity(FontSelectActivity.class, intent).setup();
        FontSelectActivity fonts = controller.get();
        int serif = fonts.itemValues.indexOf("SYSB_serif");
        // The click must set fontChecked for that row, and the value must survive pause and
        // resume.
        fonts.getListView().performItemClick(null, serif, serif);
        controller.pause().resume();
        assertTrue(fonts.fontChecked[serif]);
    }

    @Test
    public void zipFontsAreUnpackedIntoTheFolderAndListed() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "zips");
        dir.mkdirs();
        File zip = new File(dir, "pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The zip holds a font whose name has a space plus a text file. This checks that the
            // font is renamed to Zip_Font.ttf and that non-fonts are skipped.
            out.putNextEntry(new ZipEntry("Zip Font.ttf"));
            out.write(fontBytes());
            out.putNextEntry(new ZipEntry("readme.txt"));
            out.write(1);
        }
        FileListActivity a = tapAndPress(dir, "pack.zip", DialogInterface.BUTTON_POSITIVE);

        File unpacked = new File(dir, "Zip_Font.ttf");
        assertTrue(unpacked.exists());
        assertFalse(new File(dir, "readme.txt").exists());
        // After confirming, the zip itself must be gone, and font_extra.txt in private files must
        // hold exactly the unpacked font's absolute path.
        assertFalse(zip.exists());
        try (InputStream in = a.openFileInput("font_extra.txt")) {
            assertEquals(unpacked.getAbsolutePath(), new String(in.readAllBytes()));
        }
    }
}
