/*
 * Registers a fake "media" content provider with Robolectric's resolver to feed SetMusic's
 * queries. The first test offers one song, clicks it, confirms, and reads the saved path back
 * through Settings.readMusicLine; a second confirmation finishes the activity. The second test
 * writes a song path to Settings.musicFileName, and BGService's first onStart plays it while the
 * second stops it. The third returns empty cursors and checks that the second one handed out is
 * closed after a picked content URI is handled.
 */
package com.pelrolix.bahrain_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @Test
    public void pickedSongIsSavedToBgmusicAndTheListCloses() {
        // The row gives _id 1, a file path, a display name and a duration of 65000 ms (65 s); the
        // provider returns this same cursor for every query.
        final MatrixCursor songs = new MatrixCursor(new String[] { "_id", "_data", "_display_name", "duration" });
        songs.addRow(new Object[] { 1, "/sdcard/Music/anthem.mp3", "anthem.mp3", 65000 });
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return songs; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        SetMusic m = Robolectric.buildActivity(SetMusic.class).setup().get();
        // The view is null and the id 0; the list's click handling must rely on position 0 alone.
        m.songList.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("/sdcard/Music/anthem.mp3", Settings.readMusicLine(m));

        // After the path is saved, another dialog appears; confirming it is what finishes the
        // activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(m.isFinishing());
    }

    @Test
    public void secondStartStopsTheMusic() throws Exception {
        // Every data source reports 60000 ms and no preparation delay, so the shadow player can
        // prepare and play without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        BGService service = Robolectric.buildService(BGService.class).create().get();
        File song = new File(service.getFilesDir(), "song.mp3");
        // An empty file is enough, since the shadow player takes its media info from the provider
        // set above.
        song.createNewFile();
        // The file holds only the absolute path as bytes, with no newline; mode 0 is MODE_PRIVATE,
        // which replaces any earlier content.
        try (FileOutputStream out = service.openFileOutput(Settings.musicFileName, 0)) {
            out.write(song.getAbsolutePath().getBytes());
        }
        // Start ids 1 and 2 mark two separate start requests; the second one, arriving while the
        // player is playing, must stop it.
        service.onStart(new Intent(), 1);
        assertTrue(BGService.player.isPlaying());
        service.onStart(new Intent(), 2);
        assertFalse(BGService.player.isPlaying());
    }

    @Test
    public void pickedFileThatTheProviderHasNoRowForDoesNotCrash() {
        // Each query gets a fresh empty cursor with the requested columns, kept in order so the
        // test can check afterwards which cursors were closed.
        final List<MatrixCursor> given = new ArrayList<>();
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                given.add(new MatrixCursor(p));
                return given.get(given.size() - 1);
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        SetMusic m = Robolectric.buildActivity(SetMusic.class, new Intent().putExtra("hidepopup", true)).setup().get();
        // Request code 1 with a content URI whose id 7 has no row in the provider, so the lookup
        // finds an empty cursor.
        m.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/audio/media/7")));
        // given.get(1) is the second cursor handed out; the test requires it to be closed even
        // though it held no rows.
        assertTrue(given.get(1).isClosed());
    }
}
