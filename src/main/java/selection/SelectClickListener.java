/*
 * Applies a color chosen in a color dialog according to kind. Kind 22 recolors a FlagDraw's paint
 * directly and saves nothing. Every other kind stores the color as float components in a static
 * Settings field. It also persists the packed int under the matching preference key, reaching the
 * Settings activity through the PreferenceClickHandler target.
 */
package selection;

import android.content.SharedPreferences;

import colorpicker.OnColorSelectedListener;

import app.callbacks.PreferenceClickHandler;

import com.pelrolix.bahrain_free.FlagDraw;
import com.pelrolix.bahrain_free.Settings;

public final class SelectClickListener implements OnColorSelectedListener {
    public final int kind;
    public final Object target;

    public SelectClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onColorSelected(int color) {
        String key;
        switch (kind) {
            case 22:
                FlagDraw draw = (FlagDraw) target;
                draw.paintColor = color;
                draw.paint.setColor(color);
                return;
            case 23:
                key = "keytextcolor";
                Settings.textColor = Settings.colorToFloats(color);
                break;
            case 24:
                key = "keytextshadowcolor";
                Settings.textShadowColor = Settings.colorToFloats(color);
                break;
            default:
                key = "keylightrgb";
                Settings.lightRgb = Settings.colorToFloats(color);
                break;
        }
        // For these kinds the target must be a PreferenceClickHandler, or the cast throws. commit
        // writes the preference synchronously.
        Settings settings = (Settings) ((PreferenceClickHandler) target).activity;
        SharedPreferences.Editor editor = settings.findPreference(key).getEditor();
        editor.putInt(key, color);
        editor.commit();
    }
}
