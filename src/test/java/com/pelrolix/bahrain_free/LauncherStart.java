/*
 * Runs the start path end to end. SplashActivity is built and the looper advanced 1 s so its
 * delayed launch fires. The next started intent must name FlagStart, which is then built from that
 * same intent and given 2 s more. The visible buttons under the decor view are collected and
 * printed, the root is drawn into target/launcher.png, and the test asserts six buttons.
 */
package com.pelrolix.bahrain_free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/* The app's start: the launcher runs in its host, the splash passes, the screen it opens is shown. */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {

    @Test
    public void splashOpensTheMainMenu() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FlagStart.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(FlagStart.class, next).setup().get();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        View root = screen.getWindow().getDecorView();
        List<String> buttons = new ArrayList<>();
        collectButtons(root, buttons);
        System.out.println("On screen: " + screen.getClass().getName());
        System.out.println("Buttons: " + buttons);
        // The bitmap takes the root's laid-out size; createBitmap rejects a zero width or height,
        // so the screen must have been laid out by setup.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
        // The count is checked last so that the button list and the PNG are written even when the
        // count is wrong.
        assertEquals(6, buttons.size());
    }

    /**
     * Depth-first walk. A view that is not VISIBLE returns before its children are visited, so
     * buttons inside a hidden or gone group are skipped even if they are VISIBLE themselves.
     */
    private static void collectButtons(View view, List<String> buttons) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button) {
            buttons.add(((Button) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }
}
