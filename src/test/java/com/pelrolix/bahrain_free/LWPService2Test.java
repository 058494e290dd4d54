/*
 * Binds LWPService2 the way the system does, through IWallpaperService.attach with a proxy
 * connection that captures the engine. It then hands the engine its surface and visibility
 * callbacks by hand. Frames are simulated by advancing the main looper 16 ms each. While the
 * engine is visible, the renderer's verts must change between frames, and one frame is saved to
 * target/wallpaper.png. Once the engine is hidden, verts and the frame bitmap must stay unchanged
 * across 20 frames. The static AppSignature flags are set before the service is created.
 */
package com.pelrolix.bahrain_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Binder;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.WindowManager;

import app.callbacks.AppSignature;
import app.callbacks.WallpaperEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LWPService2Test {

    /**
     * Advances the paused main looper by n × 16 ms and runs every message due in that span; for
     * example, frames(30) moves it 480 ms, about 60 frames a second.
     */
    private static void frames(int n) {
        ShadowLooper.idleMainLooper(16L * n, TimeUnit.MILLISECONDS);
    }

    @Test
    public void boundEngineRendersWhileVisibleAndStopsWhenHidden() throws Exception {
        AppSignature.enabled = true;
        AppSignature.paused = false;
        LWPService2 service = Robolectric.buildService(LWPService2.class).create().get();
        IWallpaperEngine[] engine = new IWallpaperEngine[1];
        // The proxy answers every call with null and only records the engine passed to
        // attachEngine; the one-element array lets the lambda store it.
        IWallpaperConnection connection = (IWallpaperConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IWallpaperConnection.class}, (proxy, method, args) -> {
                    if (method.getName().equals("attachEngine")) engine[0] = (IWallpaperEngine) args[0];
                    return null;
                });
        // The 320×480 size given to attach is repeated in onSurfaceChanged below so the engine
        // sees one consistent surface size.
        IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)))
                .attach(connection, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, false, 320, 480,
                        new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // Runs the messages posted by attach so that attachEngine has been called before engine[0]
        // is read.
        frames(1);
        // Robolectric gives the wallpaper window no surface and its display no committed "on" state:
        // hand the engine its surface and visibility as the system would.
        WallpaperEngine wallpaper = ReflectionHelpers.getField(engine[0], "mEngine");
        wallpaper.onSurfaceCreated(wallpaper.getSurfaceHolder());
        wallpaper.onSurfaceChanged(wallpaper.getSurfaceHolder(), PixelFormat.RGBA_8888, 320, 480);
        wallpaper.onVisibilityChanged(true);
        // Thirty frames of warm-up pass before the first snapshot is taken.
        frames(30);
        AppSignature renderer = service.gdxApp;
        // verts is cloned because it is the renderer's live array; keeping only the reference
        // would make the later comparison always equal.
        float[] cloth = renderer.verts.clone();
        frames(3);
        assertFalse(Arrays.equals(cloth, renderer.verts));
        try (FileOutputStream out = new FileOutputStream("target/wallpaper.png")) {
            renderer.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wallpaper frame written to " + new File("target/wallpaper.png").getAbsolutePath());

        wallpaper.onVisibilityChanged(false);
        // One frame lets the hidden state take effect before the snapshot, so work already queued
        // is not counted as movement.
        frames(1);
        cloth = renderer.verts.clone();
        // The frame is copied because sameAs against the same live bitmap would always pass.
        Bitmap shown = renderer.frame.copy(Bitmap.Config.ARGB_8888, false);
        frames(20);
        // A delta of 0 demands that every vertex is exactly unchanged after 20 hidden frames.
        assertArrayEquals(cloth, renderer.verts, 0);
        assertTrue(shown.sameAs(renderer.frame));
    }
}
