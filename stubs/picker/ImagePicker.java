// Stand-in for the Dhaval2404/Drjacky ImagePicker builder: a plain gallery pick, no crop or compress.
package picker;

import android.app.Activity;
import android.content.Intent;

import source.ImageSource;

public class ImagePicker {
    public ImageSource source;
    public boolean crop, compress, keepRatio;
    public int maxWidth, maxHeight;

    public ImagePicker(Activity activity) {
    }

    public Intent createIntent() {
        return new Intent(Intent.ACTION_PICK).setType("image/*");
    }
}
