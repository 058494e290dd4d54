// Stand-in for uCrop's crop screen: no UI, centre-crops the input to the aspect ratio and writes a JPEG.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        try {
            Uri out = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            InputStream is = getContentResolver().openInputStream((Uri) in.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
            Bitmap src = BitmapFactory.decodeStream(is);
            is.close();
            float x = in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), y = in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
            int w = src.getWidth(), h = src.getHeight();
            if (x > 0 && y > 0) {
                if (w * y > h * x) {
                    w = (int) (h * x / y);
                } else {
                    h = (int) (w * y / x);
                }
            }
            Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
            FileOutputStream fos = new FileOutputStream(new File(out.getPath()));
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        } catch (Exception e) {
            // Any failure just cancels here, whereas uCrop reports failures with its own error
            // result code and an error extra.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
