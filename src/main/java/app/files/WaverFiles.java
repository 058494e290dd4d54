/*
 * Static helpers for the waver settings file: a per-session file-name prefix, reading a whole text
 * stream, and writing properties as key=value lines into the app's external files directory. A
 * session of "flag_lwp" gives flag_lwp_waver.dat, and a null session gives plain waver.dat.
 */
package app.files;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

import com.pelrolix.bahrain_free.App;

public final class WaverFiles {

    public static String filePrefix(String session) {
        return session == null ? "" : session + "_";
    }

    public static String readAll(BufferedReader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        String separator = "";
        // Lines are joined with "\n" but none is added after the last one, so a stream holding
        // "a\nb\n" reads back as "a\nb".
        while ((line = reader.readLine()) != null) {
            sb.append(separator).append(line);
            separator = "\n";
        }
        return sb.toString();
    }

    public static void saveProperties(String session, Properties properties) throws IOException {
        File file = new File(App.instance.getApplicationContext().getExternalFilesDir(null), filePrefix(session) + "waver.dat");
        StringBuilder sb = new StringBuilder();
        for (String key : properties.stringPropertyNames()) {
            sb.append(key).append("=").append(properties.getProperty(key)).append("\n");
        }
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(sb.toString());
        }
    }
}
