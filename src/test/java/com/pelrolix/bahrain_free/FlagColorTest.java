/*
 * Robolectric test of the FlagColor screen. With the flag switch on, it picks the last colour
 * swatch, sets it to pure blue through the seek bars, then runs the activity down to destroy so
 * that it saves.
 */
package com.pelrolix.bahrain_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Switch;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FlagColorTest {

    @Test
    public void leavingSavesFlagInChosenColours() throws Exception {
        ActivityController<FlagColor> screen = Robolectric.buildActivity(FlagColor.class).setup();
        FlagColor flagColor = screen.get();
        ((Switch) flagColor.findViewById(R.id.includeflag)).setChecked(true);
        int last = flagColor.swatchButtons.length - 1;
        flagColor.swatchButtons[last].performClick();
        flagColor.redSeekBar.setProgress(0);
        flagColor.greenSeekBar.setProgress(0);
        flagColor.blueSeekBar.setProgress(255);
        screen.pause().stop().destroy();

        File dir = flagColor.getFilesDir();
        // The colour file is read as comma-separated hex values, one per swatch, so the last slot
        // must hold "0000ff".
        String[] saved = new String(Files.readAllBytes(new File(dir, Settings.colorValueFileName).toPath())).split(",");
        assertEquals("0000ff", saved[last]);
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(new File(dir, Settings.colorFlagFileName)));
        boolean blue = false;
        // The saved PNG's middle row is scanned every 8 pixels for opaque blue 0xff0000ff, which
        // shows that the new colour reached the image.
        for (int x = 0; x < png.getWidth(); x += 8) {
            blue |= png.getPixel(x, png.getHeight() / 2) == 0xff0000ff;
        }
        assertTrue(blue);
    }
}
