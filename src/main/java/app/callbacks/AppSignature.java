/*
 * Renders a waving-flag scene for libGDX. A native cloth model steps a grid of 3D vertices, and
 * compose() paints the background, drifting effect sprites, pole, shaded flag mesh and optional
 * text into an Android Bitmap. show() then uploads that bitmap to a GL texture drawn as a
 * full-screen quad. wind() picks one input to drive the cloth: battery level, finger drags, the
 * accelerometer, BOService.recorder amplitude, or fixed forces with random gusts. The static touch
 * and fling fields are shared between the input callbacks and wind(). render() relies on load()
 * from create() and on the frame, canvas and buffer made in resize().
 */
package app.callbacks;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.pelrolix.bahrain_free.BGService;
import com.pelrolix.bahrain_free.BOService;
import com.pelrolix.bahrain_free.Flag3D;
import com.pelrolix.bahrain_free.LWPService2;
import com.pelrolix.bahrain_free.R;
import com.pelrolix.bahrain_free.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.security.MessageDigest;

public final class AppSignature implements ApplicationListener, SensorEventListener {

    public static boolean paused;
    public static boolean enabled = true;
    public static float touchX, touchY, flingX, flingY;
    public static boolean cutPasteRequested;
    public static boolean musicStopped;

    public final Context context;
    public Flag3D flagActivity;
    public boolean wallpaperMode;
    public long lastTouchTime;
    public boolean needsUpdate;
    public float scrollPosition;
    public boolean locked, preview;
    public int flingDirectionX, flingDirectionY;
    public int viewWidth, viewHeight;
    public Bitmap flagBitmap, frame;
    public float windX, windY, windZ;
    public float[] verts;

    Bitmap background, effect;
    Canvas canvas;
    ByteBuffer pixels;
    boolean running, disposed, blowStarted;
    long cloth;
    int cols, rows, texture;
    float lastX, lastY, shownScroll, gust = 1, gustTarget = 1;
    float[] effectX, effectY, mesh;
    int[] colors;

    /**
     * The native cloth covers a cols by rows grid; clothReset and clothStep write x, y and z for
     * each node into the out array.
     */
    static native long clothCreate(int cols, int rows);

    static native void clothReset(long cloth, float[] out);

    static native void clothStep(long cloth, float[] out, float wx, float wy, float wz, float damp, boolean pin4);

    static native void clothFree(long cloth);

    public AppSignature(Context context) {
        // The native cloth functions need this library loaded before any of them is called.
        System.loadLibrary("cloth3d");
        this.context = context;
        this.viewWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.viewHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, always 32 characters, or an empty string
     * if hashing throws.
     */
    public static String MD516(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Applies a visibility change. The battery receiver follows running, and the accelerometer
     * listener is registered only when running with the shake option. The blow service starts only
     * when running with the blow option and is stopped only if this instance started it. In
     * wallpaper mode, hiding stops the music service, while showing may start music and post an
     * ongoing notification.
     */
    public void setRunning(boolean running) {
        this.running = running;
        Settings.registerBatteryReceiver((ContextWrapper) context, running);
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (running && Settings.shakeOption) {
            sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        } else {
            sm.unregisterListener(this);
        }
        if (running && Settings.blowOption) {
            context.startService(new Intent(context, BOService.class));
            blowStarted = true;
        } else if (blowStarted) {
            context.stopService(new Intent(context, BOService.class));
            blowStarted = false;
        }
        if (!wallpaperMode) {
            return;
        }
        if (!running) {
            context.stopService(new Intent(context, BGService.class));
            return;
        }
        // Music starts only when enabled, when musicStopped is false and when BGService is not
        // already playing.
        if (Settings.musicOn && !musicStopped && (BGService.player == null || !BGService.player.isPlaying())) {
            context.startService(new Intent(context, BGService.class).putExtra("app", true));
        }
        if (Settings.powerBg) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Re-creating an existing channel id keeps a single channel, so this can run on every
            // show.
            nm.createNotificationChannel(new NotificationChannel("alwp_flag3d", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, Settings.class), PendingIntent.FLAG_IMMUTABLE);
            nm.notify(1, new Notification.Builder(context, "alwp_flag3d")
                    .setSmallIcon(android.R.drawable.sym_def_app_icon)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentIntent(pi)
                    .setOngoing(true)
                    .build());
        }
    }

    public void handleTouch(MotionEvent e) {
        if (!Settings.fingerOption) {
            return;
        }
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // Drag distance becomes a fraction of the view times 20: 54 px across a 1080 px wide
            // view gives touchX = 1. Y is flipped because screen y grows downward.
            touchX = (e.getX() - lastX) / viewWidth * 20;
            touchY = (lastY - e.getY()) / viewHeight * 20;
            lastTouchTime = System.currentTimeMillis();
        }
        // The last position is stored on every action, including down, so the first move measures
        // from the touch-down point.
        lastX = e.getX();
        lastY = e.getY();
    }

    @Override
    public void onSensorChanged(SensorEvent e) {
        // Dividing accelerometer readings by standard gravity gives roughly -1..1; x is negated
        // before use and z feeds the vertical input.
        touchX = -e.values[0] / SensorManager.GRAVITY_EARTH;
        touchY = e.values[2] / SensorManager.GRAVITY_EARTH;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void create() {
        load();
    }

    void load() {
        // The flag image is written to internal storage and then decoded from there, so flagBitmap
        // is null if decoding fails, and compose() then skips the flag.
        Settings.writeFlagImage(context);
        flagBitmap = BitmapFactory.decodeFile(new File(context.getFilesDir(), Settings.flagCacheName(context)).getAbsolutePath());
        // The column count comes from flagHeightPx and the row count from flagWidthPx; every
        // per-node array below is sized from their product.
        cols = Settings.flagHeightPx;
        rows = Settings.flagWidthPx;
        // Freeing the previous handle stops repeated loads from leaving native cloths allocated.
        if (cloth != 0) {
            clothFree(cloth);
        }
        cloth = clothCreate(cols, rows);
        verts = new float[cols * rows * 3];
        mesh = new float[cols * rows * 2];
        colors = new int[cols * rows];
        clothReset(cloth, verts);
        if (Settings.customBackground && new File(Settings.bgPath).exists()) {
            background = BitmapFactory.decodeFile(Settings.bgPath);
        } else {
            background = Settings.loadAssetBitmap(context, "bgimage/" + Settings.backgroundName);
        }
        loadEffect();
        // Only the first font in textFonts is used. SYS names and absolute paths pass through
        // unchanged, other names are looked up under ft/ in the assets, and an empty list leaves
        // the typeface unchanged.
        for (Object o : Settings.textFonts) {
            String font = o.toString();
            Settings.textTypeface = FontLoader.getTypeface(context, font.startsWith("SYS") || font.startsWith("/") ? font : "ft/" + font);
            break;
        }
    }

    void loadEffect() {
        effect = Settings.loadAssetBitmap(context, "bgeffect/" + Settings.backgroundEffect);
        effectX = new float[Settings.backgroundEffectCount];
        effectY = new float[Settings.backgroundEffectCount];
        for (int i = 0; i < effectX.length; i++) {
            effectX[i] = Settings.random.nextFloat();
            effectY[i] = Settings.random.nextFloat();
        }
    }

    /**
     * Steps d places through names from current, wrapping both ways: with five names, index 0 and
     * d = -1 give (-1 % 5 + 5) % 5 = 4. A current value that is not in the array starts from index
     * length, so d = 1 returns names[1]; an empty array throws ArithmeticException.
     */
    static String next(String[] names, String current, int d) {
        int i = 0;
        while (i < names.length && !names[i].equals(current)) {
            i++;
        }
        return names[((i + d) % names.length + names.length) % names.length];
    }

    @Override
    public void resize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(frame);
        pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        // The old texture is deleted and texture is reset to 0, so show() allocates a new one
        // sized for the new dimensions.
        Gdx.gl10.glDeleteTextures(1, new int[]{texture}, 0);
        texture = 0;
    }

    @Override
    public void render() {
        if (LWPService2.settingsChanged) {
            LWPService2.settingsChanged = false;
            load();
        }
        // Fling directions are consumed here, so each fling switches the background image
        // (vertical) or the effect (horizontal) exactly once.
        if (flingDirectionY != 0) {
            Settings.backgroundName = next(Settings.bgImageNames, Settings.backgroundName, flingDirectionY);
            background = Settings.loadAssetBitmap(context, "bgimage/" + Settings.backgroundName);
            flingDirectionY = 0;
        }
        if (flingDirectionX != 0) {
            Settings.backgroundEffect = next(Settings.effectNames, Settings.backgroundEffect, flingDirectionX);
            loadEffect();
            flingDirectionX = 0;
        }
        if (needsUpdate) {
            clothReset(cloth, verts);
            touchX = touchY = flingX = flingY = 0;
            needsUpdate = false;
        }
        wind();
        // The cloth advances only while running and enabled and while Settings.isEffectActive(3)
        // is false; otherwise the last shape is drawn again.
        if (running && enabled && !Settings.isEffectActive(3)) {
            clothStep(cloth, verts, windX, windY, windZ, Settings.dampFactor, Settings.pin4Corner);
        }
        compose();
        show();
        // Capture runs after compose(), so the saved file holds the frame that was just drawn.
        if (cutPasteRequested) {
            capture();
        }
    }

    void wind() {
        long now = System.currentTimeMillis();
        int dir = Settings.flagFlip == 1 ? -1 : 1;
        // About once per 60 calls, a new gust target is drawn in the range 1 ± windy, and gust
        // then closes 5 % of the gap on each call: easing from 1 toward 1.4, it reaches 1.02 after
        // one call.
        if (Settings.random.nextInt(60) == 0) {
            gustTarget = 1 + Settings.windy * (Settings.random.nextFloat() * 2 - 1);
        }
        gust += (gustTarget - gust) * 0.05f;
        if (paused) {
            windX = windY = windZ = 0;
            return;
        }
        // The wind sources are exclusive and are checked in this order: battery, finger, shake,
        // blow, then fixed forces scaled by gust.
        if (Settings.batteryOption) {
            windX = Settings.batteryLevel;
            windY = 0;
        } else if (Settings.fingerOption) {
            // Drag wind fades linearly over 3 s after the last move: 1.5 s later k = 0.5, and at 0
            // the stored drag and fling input is cleared.
            float k = 1 - (now - lastTouchTime) / 3000f;
            if (k <= 0) {
                touchX = touchY = flingX = flingY = 0;
                k = 0;
            }
            windX = dir * (touchX + flingX) * k * 2;
            windY = (touchY - flingY) * k * 2;
        } else if (Settings.shakeOption) {
            windX = dir * touchX;
            windY = touchY;
        } else if (Settings.blowOption) {
            // Amplitude / 32767 * 2 ranges from 0 to 2, and is 0 while no recorder exists.
            windX = BOService.recorder == null ? 0 : BOService.recorder.getMaxAmplitude() / 32767f * 2;
            windY = 0;
        } else {
            windX = Settings.forceRight * gust;
            windY = Settings.forceUp * gust;
        }
        // In-out wind oscillates with sin(now / 300), a period of about 1.9 s, and is scaled by
        // the sideways wind, so it vanishes when there is none.
        windZ = Settings.forceIn * 0.01f * Math.abs(windX) * (float) Math.sin(now / 300.0);
    }

    void compose() {
        int w = viewWidth, h = viewHeight;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawColor(Color.BLACK);
        if (background != null && !Settings.isEffectActive(0)) {
            // The larger of the two scales makes the background cover the whole view, cropping the
            // other axis.
            float scale = Math.max((float) h / background.getHeight(), (float) w / background.getWidth());
            float bw = background.getWidth() * scale;
            shownScroll += (scrollPosition - shownScroll) * Math.min(1, Settings.scrollSpeed / 20f);
            // Panorama mode slides the crop with the eased scroll: w = 1080, bw = 2160 and
            // shownScroll 0.5 give left = -540. Without panorama the image stays centered.
            float left = (w - bw) * (Settings.backgroundPanorama ? shownScroll : 0.5f);
            canvas.drawBitmap(background, null, new RectF(left, 0, left + bw, background.getHeight() * scale), paint);
        }
        if (effect != null && !Settings.isEffectActive(1)) {
            String name = Settings.backgroundEffect;
            // Names containing Cloud drift sideways only, Rain falls at 0.02 per frame, and all
            // others fall at 0.003; the % 1 wraps each sprite back to the start.
            float vx = name.contains("Cloud") ? 0.0005f : 0.001f;
            float vy = name.contains("Cloud") ? 0 : name.contains("Rain") ? 0.02f : 0.003f;
            for (int i = 0; i < effectX.length; i++) {
                effectX[i] = (effectX[i] + vx) % 1;
                effectY[i] = (effectY[i] + vy) % 1;
                canvas.drawBitmap(effect, effectX[i] * (w + effect.getWidth()) - effect.getWidth(),
                        effectY[i] * (h + effect.getHeight()) - effect.getHeight(), paint);
            }
        }
        int dir = Settings.flagFlip == 1 ? -1 : 1;
        // Flipping moves the pole from 15 % to 85 % of the width and mirrors the cloth's x
        // offsets.
        float poleX = dir == 1 ? w * 0.15f : w * 0.85f;
        float size = Settings.flagSize * Math.min(w, h) * 1.6f;
        float top = h * 0.1f + (Settings.heightOffset + 5) / 25 * h * 0.5f;
        paint.setColor(0xFFB8B8B8);
        canvas.drawRect(poleX - w / 120f - 2, h * 0.08f, poleX + w / 120f - 2, h, paint);
        canvas.drawCircle(poleX - 2, h * 0.08f, w / 60f, paint);
        if (flagBitmap != null) {
            float r = Settings.lightOption ? Settings.lightRgb[0] * Settings.lightBrightness : 1;
            float g = Settings.lightOption ? Settings.lightRgb[1] * Settings.lightBrightness : 1;
            float b = Settings.lightOption ? Settings.lightRgb[2] * Settings.lightBrightness : 1;
            for (int j = 0; j < rows; j++) {
                for (int i = 0; i < cols; i++) {
                    int m = j * cols + i;
                    // When flipped, v reads the cloth nodes in reversed column order, pairing the
                    // image columns with mirrored nodes.
                    int v = (j * cols + (dir == 1 ? i : cols - 1 - i)) * 3;
                    // Tilt adds perspective from depth: z = 0.5 gives k = 1 / 0.8 = 1.25.
                    float k = Settings.flagTilt ? 1 / (1 - verts[v + 2] * 0.4f) : 1;
                    mesh[2 * m] = poleX + dir * verts[v] * size * k;
                    mesh[2 * m + 1] = top - verts[v + 1] * size * k;
                    // The neighbor one column in the flag's direction is clamped to this row, so
                    // the end column compares with itself and gets dz = 0.
                    int n = Math.min(Math.max(v + 3 * dir, j * cols * 3), (j * cols + cols - 1) * 3);
                    float dz = (verts[n + 2] - verts[v + 2]) * (cols - 1) * 3f;
                    // Flat cloth shades at 1.0, dz = 1 gives 0.55 + 0.45 / 1.414 ≈ 0.87, and steep
                    // slopes approach 0.55. The light color then multiplies this, capped at 255.
                    float shade = 0.55f + 0.45f / (float) Math.sqrt(1 + dz * dz);
                    colors[m] = Color.rgb(Math.min(255, (int) (255 * shade * r)), Math.min(255, (int) (255 * shade * g)), Math.min(255, (int) (255 * shade * b)));
                }
            }
            canvas.drawBitmapMesh(flagBitmap, cols - 1, rows - 1, mesh, 0, colors, 0, paint);
        }
        if (Settings.textShow && !Settings.isEffectActive(2)) {
            float fade = 1;
            if (Settings.textTime > 0) {
                // With textTime 1000, the text holds at full strength for 1000 ms and then fades:
                // t = 1500 gives fade = 2 - 1.5 = 0.5.
                float t = System.currentTimeMillis() % (long) (2 * Settings.textTime);
                fade = t < Settings.textTime ? 1 : 2 - t / Settings.textTime;
            }
            int alpha = (int) (255 * (100 - Settings.textTransparency) / 100f * fade);
            paint.setTypeface(Settings.textTypeface);
            paint.setTextSize(Settings.textSize * Math.min(w, h) * 0.2f);
            paint.setTextAlign(Paint.Align.CENTER);
            float y = Settings.textPosition * h;
            // The outline is stroked first and the fill is drawn over it; the shadow is set only
            // afterwards, so it applies to the fill alone.
            if (Settings.textOutline) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(paint.getTextSize() / 12);
                paint.setColor(color(Settings.textBorderColor, alpha));
                canvas.drawText(Settings.textContent, w / 2f, y, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            paint.setColor(color(Settings.textColor, alpha));
            paint.setShadowLayer(3, 2, 2, color(Settings.textShadowColor, alpha));
            canvas.drawText(Settings.textContent, w / 2f, y, paint);
        }
    }

    static int color(float[] c, int alpha) {
        return Color.argb(alpha, (int) (c[0] * 255), (int) (c[1] * 255), (int) (c[2] * 255));
    }

    void show() {
        GL10 gl = Gdx.gl10;
        // Texture sides are the smallest power of two not below the view size: 1080 gives
        // highestOneBit(2159) = 2048, and 1024 stays 1024.
        int w = viewWidth, h = viewHeight, tw = Integer.highestOneBit(w * 2 - 1), th = Integer.highestOneBit(h * 2 - 1);
        gl.glViewport(0, 0, w, h);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // The texture is created once at the padded size with no data; later frames only replace
        // its w by h corner.
        if (texture == 0) {
            int[] t = new int[1];
            gl.glGenTextures(1, t, 0);
            texture = t[0];
            gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, tw, th, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
        }
        // The position is reset before the copy and again after it, because copyPixelsToBuffer
        // advances it and the upload reads from the current position.
        pixels.position(0);
        frame.copyPixelsToBuffer(pixels);
        pixels.position(0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
        gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Setting top to 0 and bottom to h makes y grow downward like bitmap rows, so the frame is
        // shown upright.
        gl.glOrthof(0, w, h, 0, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        float u = (float) w / tw, v = (float) h / th;
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, floats(0, 0, w, 0, 0, h, w, h));
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, floats(0, 0, u, 0, 0, v, u, v));
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    static FloatBuffer floats(float... f) {
        FloatBuffer b = ByteBuffer.allocateDirect(f.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(f).position(0);
        return b;
    }

    void capture() {
        try {
            // The frame is written to a private PNG first; on any failure the request is dropped
            // without opening a picker.
            FileOutputStream fos = context.openFileOutput("my_flag_capture.png", Context.MODE_PRIVATE);
            frame.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            cutPasteRequested = false;
            return;
        }
        cutPasteRequested = false;
        final Flag3D activity = flagActivity;
        if (activity != null) {
            // The document picker is started on the UI thread, and its result returns under
            // request code 23.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.startActivityForResult(new Intent(Intent.ACTION_CREATE_DOCUMENT)
                            .addCategory(Intent.CATEGORY_OPENABLE).setType("image/png")
                            .putExtra(Intent.EXTRA_TITLE, "flag.png"), 23);
                }
            });
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // Zeroing texture makes show() generate and allocate a new one on the next frame.
        texture = 0;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        Settings.registerBatteryReceiver((ContextWrapper) context, false);
        ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        if (blowStarted) {
            context.stopService(new Intent(context, BOService.class));
        }
        if (cloth != 0) {
            clothFree(cloth);
            cloth = 0;
        }
    }
}
