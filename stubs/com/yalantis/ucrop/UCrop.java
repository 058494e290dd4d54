// Stand-in for the uCrop library's builder (com.yalantis:ucrop), with its real extra names.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";

    private final Intent intent = new Intent();

    public static UCrop of(Uri src, Uri dst) {
        UCrop crop = new UCrop();
        crop.intent.putExtra(EXTRA_INPUT_URI, src).putExtra(EXTRA_OUTPUT_URI, dst);
        return crop;
    }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra(EXTRA_ASPECT_RATIO_X, x).putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    /**
     * The options are dropped here, whereas uCrop copies them into the start intent.
     */
    public UCrop withOptions(Options options) {
        return this;
    }

    public void start(Activity a, int requestCode) {
        a.startActivityForResult(intent.setClass(a, UCropActivity.class), requestCode);
    }

    public static Uri getOutput(Intent data) {
        return data.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {
        public Options() {
        }

        /**
         * Does nothing in this stub.
         */
        public void setToolbarColor(int color) {
        }
    }
}
