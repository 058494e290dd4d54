/*
 * Lets the user pick a music track: lists audio entries from the device's external media store in
 * a ListView, sorted by name or newest change first, and saves a chosen file path to a private app
 * file. onCreate queries the store into the shared cursor field, and its row count decides whether
 * the list or an info label and a sources dialog are shown. The list adapter and item listener are
 * both handed this activity, and the cursor stays open until onDestroy closes it. A file picked
 * through another activity comes back in onActivityResult, which resolves the uri to a filesystem
 * path and passes it to saveSongPath to write and confirm.
 */
package com.pelrolix.bahrain_free;

import app.dialog.DialogClickListener;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialogs.ClickDispatcher;

import app.items.ItemClickDispatcher;

import app.callbacks.AdActivity;
import app.callbacks.SongListAdapter;
import app.callbacks.SortClickListener;

import java.io.File;
import java.io.OutputStreamWriter;

public class SetMusic extends AdActivity {

    /**
     * Request code matched in onActivityResult; results with any other code are only passed on to
     * the superclass.
     */
    private static final int FILE_SELECT_CODE = 1;
    /**
     * Static, so the last sort order read from a launching intent carries over to later instances;
     * 1 selects name order and any other value newest-first. It stays unchanged when the intent
     * has no extras.
     */
    public static int sortOrder;

    /**
     * Open query result over the audio rows, filled in onCreate and closed in onDestroy, so it
     * stays open for as long as the list can show it.
     */
    public Cursor cursor;
    /**
     * Row count taken right after the query; zero hides the list and shows the info label instead.
     */
    public int trackCount;
    public ListView songList;

    /**
     * Created once per activity and attached to the song list in onCreate.
     */
    public final ItemClickDispatcher itemClickListener = new ItemClickDispatcher(3, this);

    /**
     * Builds one scrollable message from the webinfo string, with each '@' turned into a line
     * break, then fixed reference links, then the webinfo2 string; Linkify turns the links into
     * tappable spans.
     */
    public final void showSourcesDialog() {
        String content = this.getString(R.string.webinfo).replaceAll("@", "\n");
        String fmh = content
                + "\n\nhttps://www.navyband.navy.mil/ceremonial\n\nhttps://en.wikipedia.org/wiki/List_of_national_anthems\n\nhttps://en.wikipedia.org/wiki/List_of_historical_national_anthems\n\n"
                + this.getString(R.string.webinfo2);
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle(R.string.sources);
        TextView tw = new TextView(this);
        SpannableString s = new SpannableString(fmh);
        Linkify.addLinks(s, Linkify.ALL);
        tw.setText(s);
        tw.setMovementMethod(ScrollingMovementMethod.getInstance());
        // This call replaces the scrolling movement method set just above, so taps open links
        // while vertical scrolling comes from the enclosing ScrollView.
        tw.setMovementMethod(LinkMovementMethod.getInstance());
        tw.setPadding(20, 20, 20, 20);
        tw.setVerticalScrollBarEnabled(true);
        ScrollView sv = new ScrollView(this);
        sv.addView(tw, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        alert.setView(sv);
        alert.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(android.R.string.ok),
                new DialogClickListener(7, this, alert));
        alert.show();
    }

    /**
     * Stores newPath as the whole content of the private file named by Settings.musicFileName,
     * replacing what was there, since openFileOutput is not opened in append mode. A null path
     * does nothing; if opening or writing throws, the method returns before any confirmation is
     * shown.
     */
    public final void saveSongPath(String newPath) {
        if (newPath == null) return;
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(this.openFileOutput(Settings.musicFileName, MODE_PRIVATE));
            writer.write(newPath);
            writer.flush();
        } catch (Exception e) {
            return;
        }
        finally {
            try {
                writer.close();
            } catch (Exception e) {
            }
        }
        // Reached only after a successful write; confirms the saved choice with a dialog.
        AlertDialog alert = new AlertDialog.Builder(SetMusic.this).create();
        alert.setMessage(this.getString(R.string.somusic));
        ClickDispatcher handler = new ClickDispatcher(5, this);
        alert.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(android.R.string.ok), handler);
        alert.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the file picker is handled here.
        if (requestCode == FILE_SELECT_CODE && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String selectedFile = uri.getPath();
            // The uri's path is used directly when it names an existing file; otherwise the media
            // store's DATA column for that uri is looked up. Example: a content uri whose path
            // names no file yields the DATA value of its first row, or null when the query returns
            // no row or lacks the column.
            if (selectedFile == null || !new File(selectedFile).exists()) {
                String[] filePathColumn = { MediaStore.Audio.Media.DATA };
                ContentResolver cr = this.getContentResolver();
                Cursor resultCursor = cr.query(uri, filePathColumn, null, null, null);
                // Cleared first so a failed lookup leaves null, which saveSongPath ignores.
                selectedFile = null;
                if (resultCursor != null && resultCursor.moveToFirst()) {
                    int columnIndex = resultCursor.getColumnIndex(filePathColumn[0]);
                    selectedFile = columnIndex < 0 ? null : resultCursor.getString(columnIndex);
                }
                if (resultCursor != null) resultCursor.close();
            }
            String absolutePath = selectedFile;
            this.saveSongPath(absolutePath);
        }
        // Every result reaches the superclass, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.music_list);
        TextView tv2 = (TextView) this.findViewById(R.id.txtInfo);
        tv2.setSelected(true);
        Bundle extras = this.getIntent().getExtras();
        boolean skipPopup = false;
        if (extras != null) {
            // getInt gives 0 when "sortby" is absent, which selects newest-first order below.
            sortOrder = extras.getInt("sortby");
            // Set only by the launcher; it suppresses the sources dialog that otherwise opens when
            // no tracks are found.
            skipPopup = extras.getBoolean("hidepopup");
        }
        System.gc();
        String[] cols = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION };
        ContentResolver cr = this.getContentResolver();

        // From Android Q on, the external volume is addressed by name; older versions use the
        // fixed external content uri.
        Uri externalUri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ?
                MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // 1: sort by display name, otherwise newest first
        if (sortOrder == 1) {
            this.cursor = cr.query(externalUri, cols, null, null, MediaStore.Audio.Media.DISPLAY_NAME);
        }
        else {
            this.cursor = cr.query(externalUri, cols, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
        }

        // Counted before the adapter is built; the same count decides below which view stays
        // visible.
        this.trackCount = this.cursor.getCount();

        this.songList = (ListView) this.findViewById(android.R.id.list);
        SongListAdapter trackAdapter = new SongListAdapter(this, this.getApplicationContext());
        this.songList.setAdapter(trackAdapter);
        this.songList.setOnItemClickListener(this.itemClickListener);
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.release();

        FrameLayout adContainer = this.findViewById(R.id.advContainer);
        this.adBanner = this.adManager.loadAdaptiveBanner(adContainer, this, 0);

        ImageButton btnSort = this.findViewById(R.id.sortMenu);
        // The three sort buttons share one listener class and are told apart by the index 0, 1 or
        // 2.
        btnSort.setOnClickListener(new SortClickListener(this, 0));
        ImageButton btnSortNameAsc = this.findViewById(R.id.sortByNameAsc);
        btnSortNameAsc.setOnClickListener(new SortClickListener(this, 1));
        ImageButton btnSortNameDesc = this.findViewById(R.id.sortByNameDesc);
        btnSortNameDesc.setOnClickListener(new SortClickListener(this, 2));
        TextView lblInfo = this.findViewById(R.id.lblInfo);
        // With tracks, only the info label is hidden; with none, the list is hidden instead and
        // the sources dialog opens unless the launcher asked to skip it.
        if (this.trackCount > 0) {
            lblInfo.setVisibility(View.GONE);
        } else {
            this.songList.setVisibility(View.GONE);
            if (!skipPopup) {
                this.showSourcesDialog();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Releases the query opened in onCreate.
        this.cursor.close();
        super.onDestroy();
    }

}
