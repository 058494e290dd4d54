/*
 * Drives ImagePickerActivity through an Intent with path, selected, none and title extras, then
 * reads its views and the result it sets when back is pressed. The first test steps from the
 * opening page onto the first asset of bgimage and checks the label and the returned name. The
 * second gives a selection that is not in the folder and expects the folder's first asset back.
 * The third opens an SVG from fgeffect and samples the rendered bitmap's pixels.
 */
package com.pelrolix.bahrain_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    @Test
    public void nextImageIsShownAndReturnedAsSelected() throws Exception {
        // With an empty "selected" and "none" true, the test expects previous to be hidden at the
        // start and one next click to land on the first asset, so the opening page comes before
        // the asset list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class)
                .putExtra("path", "bgimage").putExtra("selected", "").putExtra("none", true).putExtra("title", "Background");
        ImagePickerActivity a = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        String first = a.getAssets().list("bgimage")[0];
        assertEquals(View.GONE, a.previous.getVisibility());

        a.next.performClick();
        assertEquals(View.VISIBLE, a.previous.getVisibility());
        TextView label = a.viewPager.findViewById(android.R.id.text1);
        // The label is the file name cut at its last dot, so an asset "sky.png" would be shown as
        // "sky".
        assertEquals(first.substring(0, first.lastIndexOf('.')), label.getText().toString());

        // Back press, not a button, is what sets RESULT_OK and the "selected" extra, which carries
        // the full file name with its extension.
        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(first, shadowOf(a).getResultIntent().getStringExtra("selected"));
    }

    @Test
    public void unlistedSelectionReturnsTheShownImage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class)
                .putExtra("path", "bgimage").putExtra("selected", "gone.png").putExtra("none", false).putExtra("title", "Background");
        ImagePickerActivity a = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        a.onBackPressed();
        assertEquals(a.getAssets().list("bgimage")[0], shadowOf(a).getResultIntent().getStringExtra("selected"));
    }

    @Test
    public void svgTextureIsDrawnOnItsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class)
                .putExtra("path", "fgeffect").putExtra("selected", "bahrain.svg").putExtra("none", false).putExtra("title", "Texture");
        ImagePickerActivity a = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        // android.R.id.icon on the current page holds the drawn image; with "bahrain.svg"
        // selected, that page is the SVG.
        ImageView image = a.viewPager.findViewById(android.R.id.icon);
        Bitmap flag = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int red = 0, white = 0;
        // Samples every fourth pixel in both directions, a sixteenth of the bitmap. A pixel counts
        // as red when red > 150 and green < 60, and as white when all three channels are > 240.
        // Both counts above zero show the SVG was rasterised into colour and not left blank.
        for (int y = 0; y < flag.getHeight(); y += 4) {
            for (int x = 0; x < flag.getWidth(); x += 4) {
                int c = flag.getPixel(x, y);
                if (Color.red(c) > 150 && Color.green(c) < 60) red++;
                if (Color.red(c) > 240 && Color.green(c) > 240 && Color.blue(c) > 240) white++;
            }
        }
        assertTrue(red > 0 && white > 0);
    }
}
