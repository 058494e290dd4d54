/*
 * Robolectric tests that run the Flag3D activity frame by frame on the main looper and check the
 * renderer's cloth vertices, its frame bitmap and the static AppSignature state. Each test starts
 * from a fresh activity with one frame already run and a flag bitmap loaded. Helpers advance time,
 * send synthetic touches and flings, and scan the frame for flag-red pixels.
 */
package com.pelrolix.bahrain_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.callbacks.AppSignature;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Flag3DTest {
    private Flag3D flag3d;

    @Before
    public void start() {
        // AppSignature fields are static, so they are reset before each test; otherwise a pause
        // left by one test could carry into the next.
        AppSignature.paused = false;
        AppSignature.enabled = true;
        flag3d = Robolectric.buildActivity(Flag3D.class).setup().get();
        frames(1);
        // The package check leaves the renderer without a flag: give it the flag the cache would have held.
        flag3d.renderer.flagBitmap = Settings.loadFlagBitmap(flag3d);
    }

    private static void frames(int n) {
        // Advances the main looper's clock by 16 ms per frame and runs whatever falls due, so
        // frames(60) covers about 0.96 s of animation.
        ShadowLooper.idleMainLooper(16L * n, TimeUnit.MILLISECONDS);
    }

    private void touch(int action, long time, float x) {
        flag3d.onTouch(null, MotionEvent.obtain(0, time, action, x, 100, 0));
    }

    private void fling(float x, float y) {
        // A fling is a down, a move to the halfway point, then an up at the full offset, each 20
        // ms apart; fling(0, 300) goes from (100,100) to (100,400) in 40 ms.
        flag3d.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        flag3d.onTouch(null, MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100 + x / 2, 100 + y / 2, 0));
        flag3d.onTouch(null, MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 100 + x, 100 + y, 0));
    }

    private int flagTopAt(float heightOffset) {
        Settings.heightOffset = heightOffset;
        frames(1);
        Bitmap frame = flag3d.renderer.frame;
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                int c = frame.getPixel(x, y);
                // The first row from the top that holds a strongly red, low-green pixel is taken
                // as the flag's top edge; -1 means no such pixel was found.
                if (Color.red(c) > 150 && Color.green(c) < 60) return y;
            }
        }
        return -1;
    }

    private float[] cloth() {
        return flag3d.renderer.verts.clone();
    }

    @Test
    public void flagWavesInTheWind() {
        frames(60);
        float[] before = cloth();
        frames(5);
        assertFalse(Arrays.equals(before, flag3d.renderer.verts));
        Bitmap frame = flag3d.renderer.frame;
        int red = 0;
        // Only every fourth pixel in each direction is sampled; more than 200 red samples means a
        // visible flag was drawn.
        for (int y = 0; y < frame.getHeight(); y += 4) {
            for (int x = 0; x < frame.getWidth(); x += 4) {
                int c = frame.getPixel(x, y);
                if (Color.red(c) > 150 && Color.green(c) < 60) red++;
            }
        }
        assertTrue(red > 200);
    }

    @Test
    public void flagHangsOnThePoleAtEveryHeight() {
        // The flag top may rise no higher than 8% of the frame height, and it must move down as
        // heightOffset grows from -5 to 0 to 20.
        float tip = flag3d.renderer.frame.getHeight() * 0.08f;
        int highest = flagTopAt(-5), middle = flagTopAt(0), lowest = flagTopAt(20);
        assertTrue(highest >= tip);
        assertTrue(highest < middle && middle < lowest);
    }

    @Test
    public void flingsChangeBackgroundAndEffect() {
        flag3d.getSharedPreferences("alwp_flag3d.450", 0).edit()
                .putBoolean("keychangebackground", true).putBoolean("keychangeeffect", true).commit();
        String background = Settings.backgroundName, effect = Settings.backgroundEffect;
        Bitmap frame = flag3d.renderer.frame;
        int ground = frame.getPixel(0, frame.getHeight() - 1);
        fling(0, 300);
        frames(1);
        assertNotEquals(background, Settings.backgroundName);
        assertNotEquals(ground, frame.getPixel(0, frame.getHeight() - 1));
        fling(300, 0);
        frames(1);
        assertNotEquals(effect, Settings.backgroundEffect);
    }

    @Test
    public void textureIsRemadeWhenTheSurfaceTurns() {
        // A GPU that names its textures and keeps the size each one was made with.
        GL10 gl = Gdx.gl10;
        int[] texture = new int[2];
        // This proxy GL hands out texture name 1 and records the width and height (arguments 3 and
        // 4) of the last glTexImage2D call; every other call returns null.
        Gdx.gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class}, (proxy, method, args) -> {
            if (method.getName().equals("glGenTextures")) ((int[]) args[1])[0] = 1;
            if (method.getName().equals("glTexImage2D")) {
                texture[0] = (int) args[3];
                texture[1] = (int) args[4];
            }
            return null;
        });
        // After resizing to portrait 480x800 and then landscape 800x480, the last texture must be
        // at least 800 wide and 480 high; the real GL is restored before the assert.
        flag3d.renderer.resize(480, 800);
        frames(1);
        flag3d.renderer.resize(800, 480);
        frames(1);
        Gdx.gl10 = gl;
        assertTrue(texture[0] >= 800 && texture[1] >= 480);
    }

    @Test
    public void doubleTapPausesTheWind() {
        frames(2);
        assertTrue(flag3d.renderer.windX > 0);
        // Two taps 150 ms apart, each 50 ms long, count as a double tap; after one frame the wind
        // must be zero on both axes.
        touch(MotionEvent.ACTION_DOWN, 0, 100);
        touch(MotionEvent.ACTION_UP, 50, 100);
        touch(MotionEvent.ACTION_DOWN, 150, 100);
        touch(MotionEvent.ACTION_UP, 200, 100);
        frames(1);
        assertTrue(AppSignature.paused);
        assertEquals(0, flag3d.renderer.windX, 0);
        assertEquals(0, flag3d.renderer.windY, 0);
    }

    @Test
    public void shotButtonFreezesTheCloth() {
        ImageView shot = flag3d.findViewById(R.id.shot);
        shot.performClick();
        // The first click swaps the button image to ic_shot_off and freezes the vertices exactly
        // across five frames; a second click lets them move again.
        assertEquals(R.drawable.ic_shot_off, shadowOf(shot.getDrawable()).getCreatedFromResId());
        frames(1);
        float[] before = cloth();
        frames(5);
        assertArrayEquals(before, flag3d.renderer.verts, 0);
        shot.performClick();
        frames(2);
        assertFalse(Arrays.equals(before, flag3d.renderer.verts));
    }

    @Test
    public void fingerGustDiesAwayAfterThreeSeconds() {
        flag3d.getSharedPreferences("alwp_flag3d.450", 0).edit().putBoolean("keyfingeroption", true).commit();
        touch(MotionEvent.ACTION_DOWN, 0, 50);
        touch(MotionEvent.ACTION_MOVE, 20, 150);
        touch(MotionEvent.ACTION_UP, 40, 250);
        assertTrue(AppSignature.flingX > 0);
        frames(1);
        assertTrue(flag3d.renderer.windX > 0);
        // Moving the last touch time back 3.1 s makes the gust older than three seconds, so the
        // next frame must clear both the wind and flingX.
        flag3d.renderer.lastTouchTime -= 3100;
        frames(1);
        assertEquals(0, flag3d.renderer.windX, 0);
        assertEquals(0, AppSignature.flingX, 0);
    }

    @Test
    public void captureIsSavedWhereTheUserChoosesAndShown() {
        flag3d.findViewById(R.id.cutnpaste).performClick();
        frames(1);
        ShadowActivity.IntentForResult request = shadowOf(flag3d).getNextStartedActivityForResult();
        // The capture button must ask for a document with request code 23. When a file Uri is
        // returned, the frame must be written there as a PNG of the same width, with no copy in
        // the files directory and a dialog left showing.
        assertEquals(23, request.requestCode);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.getAction());
        File chosen = new File(flag3d.getCacheDir(), "flag.png");
        shadowOf(flag3d).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        assertEquals(flag3d.renderer.frame.getWidth(), BitmapFactory.decodeFile(chosen.getPath()).getWidth());
        assertFalse(new File(flag3d.getFilesDir(), "my_flag_capture.png").exists());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
