/*
 * Browses device storage for fonts, listing folders first and then .ttf, .otf and .zip files, each
 * group sorted by FileEntry's own ordering, with an up entry everywhere except the external
 * storage root. The static currentDirectory outlives instances, falls back to the public Downloads
 * folder when unset or gone, and is listed again on every resume. Tapping a folder or the up entry
 * moves into it; tapping a zip or font opens a dialog whose buttons are handled by listener
 * classes given that entry. updateExtraFontList maintains the private font_extra.txt list of extra
 * folders, one path per line.
 */
package com.zensalix.filelist;

import app.dialog.DialogClickListener;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.click.ClickHandler;

import app.dialogs.DismissClickListener;

import app.files.FileActionListener;
import app.files.FileEntry;
import files.FileListAdapter;

import app.ads2.AdManager;
import com.pelrolix.bahrain_free.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileListActivity extends ListActivity {

    /**
     * Static, so reopening the screen returns to the last folder; onCreate resets it only when it
     * is null or no longer exists.
     */
    public static File currentDirectory = null;
    /**
     * Static, so the credits dialog appears once per process, on the first onCreate.
     */
    public static boolean sourcesShown = false;

    /**
     * Rebuilt by each showDirectory call; onListItemClick looks entries up in it by list position.
     */
    public FileListAdapter fileAdapter;

    // number of font files (ttf, otf, zip) in directory {d}
    public static int countFontFiles(File d) {
        // Only direct children count, not files inside subfolders, and the extension test ignores
        // case: a folder holding A.TTF, b.otf and c.txt gives 2.
        int num = 0;
        // listFiles gives null for an unreadable path, so callers check it first, as showDirectory
        // does.
        File[] files = d.listFiles();
        for (File f : files) {
            if (f.isFile()) {
                if (f.getName().toLowerCase().endsWith(".ttf")
                        || f.getName().toLowerCase().endsWith(".otf")
                        || f.getName().toLowerCase().endsWith(".zip")) {
                    num++;
                }
            }
        } // for
        return num;
    }

    /**
     * Lists parent in one adapter: folders with their font count, then font and zip files with
     * their size in bytes; all other files are left out.
     */
    public final void showDirectory(File parent) {
        File[] files = parent.listFiles();
        this.setTitle(parent.getAbsolutePath());
        List<FileEntry> folders = new ArrayList<>();
        List<FileEntry> fileNames = new ArrayList<>();
        int iconFolder = R.drawable.directory_icon;
        int iconFontFolder = R.drawable.directory_icon2;
        int iconFile = R.drawable.file_icon;
        int iconZip = R.drawable.zip_icon;
        // Any exception ends the scan, and the entries gathered so far are still shown; an
        // unreadable folder, whose listFiles is null, shows none.
        try {
            for (File f : files) {
                Date lastModDate = new Date(f.lastModified());
                DateFormat formatter = DateFormat.getDateTimeInstance();
                String dateModify = formatter.format(lastModDate);
                if (f.isDirectory()) {
                    int numFonts = (f.listFiles() != null) ? countFontFiles(f) : 0;
                    String suffix = "";
                    // Singular only for exactly one: 1 gives "1 font file", while 0 and 3 give "0
                    // font files" and "3 font files".
                    if (numFonts == 1) {
                        suffix = " font file";
                    }
                    else {
                        suffix = " font files";
                    }
                    String label = numFonts + suffix;
                    // Folders holding at least one font get the second folder icon.
                    int icon = (numFonts == 0) ? iconFolder : iconFontFolder;
                    // The kind "directory_icon" is what onListItemClick tests to treat the row as
                    // a folder.
                    FileEntry fileEntry = new FileEntry(f.getName(), label,
                            f.lastModified(), f.getAbsolutePath(), "directory_icon", icon);
                    folders.add(fileEntry);
                } else // not directory, i.e. files
                {
                    if ( (f.getName().toLowerCase().endsWith(".ttf"))
                            || (f.getName().toLowerCase().endsWith(".otf"))) {
                        FileEntry fileEntry = new FileEntry(f.getName(), f.length() + " Byte",
                                f.lastModified(), f.getAbsolutePath(), "file_icon", iconFile);
                        fileNames.add(fileEntry);
                    }
                    else if (f.getName().toLowerCase().endsWith(".zip")) {
                        FileEntry fileEntry = new FileEntry(f.getName(), f.length() + " Byte",
                                f.lastModified(), f.getAbsolutePath(), "zip_icon", iconZip);
                        fileNames.add(fileEntry);
                    }
                }
            } // for
        }
        catch (Exception e) {
        }
        // Each group is sorted on its own and the files are then appended, so folders always come
        // before files.
        Collections.sort(folders);
        Collections.sort(fileNames);
        folders.addAll(fileNames);

        // add an up entry unless this is the storage root
        File root = Environment.getExternalStorageDirectory();
        // Compared as absolute path strings; at any other folder an up entry pointing to
        // parent.getParent() is put at the top.
        if (!parent.getAbsolutePath().equals(root.getAbsolutePath())) {
            // Its kind "directory_up" makes a tap navigate instead of opening a dialog.
            FileEntry dotEntry = new FileEntry("..", "[UP]", 0, parent.getParent(), "directory_up", R.drawable.directory_icon);
            folders.add(0, dotEntry);
        }
        this.fileAdapter = new FileListAdapter(this, R.layout.file_view_row, folders);
        this.setListAdapter(this.fileAdapter);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.file_manager);
        // Falls back to the public Downloads folder when no folder was kept or it was deleted
        // since.
        if (currentDirectory == null || !currentDirectory.exists()) {
            currentDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }

        AdManager adm = AdManager.getInstance(this);
        FrameLayout adContainer = this.findViewById(R.id.advContainer);
        adm.loadAdaptiveBanner(adContainer, this, 0);

        Button buttonAdd = this.findViewById(R.id.btnAdd);
        buttonAdd.setOnClickListener(new ClickHandler(5, this));

        TextView tv2 = this.findViewById(R.id.txtInfo);
        tv2.setSelected(true);

        // The flag is set after showing, so recreating or reopening the screen does not repeat the
        // credits.
        if (!sourcesShown) {
            this.showCreditsDialog();
            sourcesShown = true;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Listing on every resume lets files added while the screen was away show up.
        this.showDirectory(currentDirectory);
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The position maps straight into the adapter's entries, which hold the up entry at 0
        // whenever it is present.
        FileEntry entry = (FileEntry) this.fileAdapter.entries.get(position);
        String fileType = entry.kind;
        String font = entry.name;
        // Any row that is neither a folder nor the up entry is a file: a zip gets an OK/Cancel
        // dialog whose OK listener receives the entry, a font gets a dialog with two actions,
        // FileActionListener modes 0 and 1.
        if ( (!fileType.equalsIgnoreCase("directory_icon"))
                && (!fileType.equalsIgnoreCase("directory_up"))) {
            if (font.toLowerCase().endsWith(".zip")) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                AlertDialog alert = alertBuilder.create();
                alert.setMessage(this.getString(R.string.fontzip));
                alert.setTitle(this.getString(R.string.pickfont));
                alert.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(android.R.string.ok),
                        new DialogClickListener(2, this, entry));
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, this.getString(android.R.string.cancel),
                        new DismissClickListener(1));
                alert.show();
            }
            else {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                AlertDialog alert = alertBuilder.create();
                alert.setTitle(this.getString(R.string.pickfont));
                String msg = this.getString(R.string.confimr) + " [" + font + "]";
                alert.setMessage(msg);
                alert.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.updatelist),
                        new FileActionListener(this, entry, alert, 0));
                alert.setButton(DialogInterface.BUTTON_NEUTRAL, this.getString(R.string.usewp),
                        new FileActionListener(this, entry, alert, 1));
                alert.show();
            }
        }
        else { // is directory or directory-up type
            // For the up entry this path is the parent folder; storing it in the static field
            // keeps the position for later visits.
            File newPath = new File(entry.path);
            currentDirectory = newPath;
            this.showDirectory(currentDirectory);
        }
    }

    /**
     * Builds a credits dialog from the webinfo_fonts text with each '@' as a line break, three
     * font site links and webinfo2, linkified and scrollable.
     */
    public final void showCreditsDialog() {
        String content = this.getString(R.string.webinfo_fonts).replaceAll("@", "\n");
        String fmh = content + "\n\n";
        fmh += "http://www.1001fonts.com\n\n";
        fmh += "http://www.1001freefonts.com\n\n";
        fmh += "http://www.dafont.com\n";
        fmh += "\n";
        fmh += this.getString(R.string.webinfo2);
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle(this.getString(R.string.pickfont));
        TextView tw = new TextView(this);
        SpannableString s = new SpannableString(fmh);
        Linkify.addLinks(s, Linkify.ALL);
        tw.setText(s);
        tw.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Replaces the scrolling method set just above so links respond to taps; the ScrollView
        // handles scrolling.
        tw.setMovementMethod(LinkMovementMethod.getInstance());
        tw.setPadding(20, 20, 20, 20);
        tw.setVerticalScrollBarEnabled(true);
        ScrollView sv = new ScrollView(this);
        sv.addView(tw, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        alert.setView(sv);
        alert.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(android.R.string.ok),
                new DialogClickListener(3, this, alert));
        alert.show();
    }

    // Rewrites the extra font folder list, dropping folders that no longer exist.
    // With addPath set, path is put at the top unless it is already listed.
    public final boolean updateExtraFontList(String path, boolean addPath) {
        boolean result = true;
        FileInputStream iStream = null;
        InputStreamReader reader1 = null;
        BufferedReader reader2 = null;
        FileOutputStream oStream = null;
        OutputStreamWriter writer1 = null;
        BufferedWriter writer2 = null;

        String textLine = null;
        String prevFolders = "";
        boolean hasMatch = false;
        try {
            // If the list file is missing this throws, leaving prevFolders empty and hasMatch
            // false, so an add writes just path.
            iStream = this.openFileInput("font_extra.txt");
            reader1 = new InputStreamReader(iStream);
            reader2 = new BufferedReader(reader1);
            while ((textLine = reader2.readLine()) != null) {
                // With addPath, a match stops reading at once and nothing is rewritten, so the
                // file stays as it was, stale folders included. Without addPath, the matching line
                // is treated like any other and kept while it exists.
                if (textLine.equals(path)) {
                    hasMatch = true;
                    if (addPath) {
                        break;
                    }
                }
                // Lines naming folders that no longer exist are dropped; the rebuilt list is
                // joined with newlines and has no trailing one.
                File f = new File(textLine);
                if (f.exists()) {
                    if (prevFolders.length() > 0) {
                        prevFolders += "\n";
                    }
                    prevFolders += textLine;
                }
            } // while
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                reader2.close();
            }
            catch (Exception e) {
                // ignore
            }
            try {
                reader1.close();
            }
            catch (Exception e) {
                // ignore
            }
            try {
                iStream.close();
            }
            catch (Exception e) {
                // ignore
            }
        }
        // Rewrites unless this adds a path already listed. Example: file "A\nB" with B deleted;
        // adding C writes "C\nA", adding A writes nothing, and addPath false writes "A".
        if ( (!hasMatch) || (!addPath)) {
            if (addPath) {
                if (prevFolders.length() > 0) {
                    prevFolders = path + "\n" + prevFolders;
                }
                else {
                    prevFolders = path;
                }
            }
            // The old file is deleted before the new list is written into a fresh one.
            this.deleteFile("font_extra.txt");
            try {
                oStream = this.openFileOutput("font_extra.txt", Context.MODE_PRIVATE);
                writer1 = new OutputStreamWriter(oStream);
                writer2 = new BufferedWriter(writer1);
                writer2.write(prevFolders);
                writer2.flush();
            }
            catch (Exception e) {
                // Only a failed write makes the result false; read errors leave it true.
                result = false;
            }
            finally {
                try {
                    writer2.close();
                }
                catch (Exception e1) {
                    // ignore
                }
                try {
                    writer1.close();
                }
                catch (Exception e2) {
                    // ignore
                }
                try {
                    oStream.close();
                }
                catch (Exception e3) {
                    // ignore
                }
            } // finally
        }
        // Also true when nothing needed writing.
        return result;
    }

}
