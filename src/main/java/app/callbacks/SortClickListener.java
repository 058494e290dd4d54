/*
 * Click handler for SetMusic buttons. Mode 0 calls showSourcesDialog. Mode 1 and every other mode
 * put "sortby" (0 or 1) and "hidepopup" true into the Intent that launched SetMusic. The handler
 * then finishes the activity and starts it again with that Intent, so the new instance sees the
 * changed extras.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.pelrolix.bahrain_free.SetMusic;

public final class SortClickListener implements View.OnClickListener {

    public final int mode;
    public final SetMusic setMusic;

    public SortClickListener(SetMusic setMusic, int mode) {
        this.mode = mode;
        this.setMusic = setMusic;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                setMusic.showSourcesDialog();
                return;
            case 1:
                // The launching Intent is reused, so extras it already carries are kept alongside
                // the two overwritten ones.
                Intent setMusicIntent = setMusic.getIntent();
                setMusicIntent.putExtra("sortby", 0);
                setMusicIntent.putExtra("hidepopup", true);
                setMusic.finish();
                setMusic.startActivity(setMusicIntent);
                return;
            default:
                Intent intent = setMusic.getIntent();
                intent.putExtra("sortby", 1);
                intent.putExtra("hidepopup", true);
                setMusic.finish();
                setMusic.startActivity(intent);
        }
    }
}
