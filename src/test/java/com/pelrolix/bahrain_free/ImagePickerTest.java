package com.pelrolix.bahrain_free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class)
                .putExtra("path", "bgimage").putExtra("selected", "").putExtra("none", true).putExtra("title", "Background");
        ImagePickerActivity a = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        String first = a.getAssets().list("bgimage")[0];
        assertEquals(View.GONE, a.previous.getVisibility());

        a.next.performClick();
        assertEquals(View.VISIBLE, a.previous.getVisibility());
        TextView label = a.viewPager.findViewById(android.R.id.text1);
        assertEquals(first.substring(0, first.lastIndexOf('.')), label.getText().toString());

        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(first, shadowOf(a).getResultIntent().getStringExtra("selected"));
    }
}
