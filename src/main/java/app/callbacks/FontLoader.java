/*
 * Resolves a font setting string to a Typeface, falling back to the default face whenever creation
 * throws, for example for a missing file or asset.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.Typeface;

public final class FontLoader {

    // "SYSB_default", "SYSI_serif": system faces; "/...": a font file; else an asset path
    public static Typeface getTypeface(Context context, String value) {
        try {
            if (value.startsWith("SYS")) {
                Typeface base = value.endsWith("serif") ? Typeface.SERIF : Typeface.DEFAULT;
                // Any SYS value that does not start with SYSI gets the bold style, and only a
                // serif suffix switches the base face.
                return Typeface.create(base, value.startsWith("SYSI") ? Typeface.ITALIC : Typeface.BOLD);
            }
            if (value.startsWith("/")) {
                return Typeface.createFromFile(value);
            }
            return Typeface.createFromAsset(context.getAssets(), value);
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }
}
