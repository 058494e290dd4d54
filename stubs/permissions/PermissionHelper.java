// Stand-in for androidx ContextCompat/ActivityCompat permission helpers.
package permissions;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public final class PermissionHelper {

    public static int checkPermission(Context c, String p) {
        return c.checkPermission(p, Process.myPid(), Process.myUid());
    }

    public static boolean shouldShowRationale(Activity a, String p) {
        return Build.VERSION.SDK_INT >= 23 && a.shouldShowRequestPermissionRationale(p);
    }

    public static void requestPermissions(Activity a, String[] ps, int code) {
        if (Build.VERSION.SDK_INT >= 23) {
            a.requestPermissions(ps, code);
            return;
        }
        int[] grants = new int[ps.length];
        for (int i = 0; i < ps.length; i++) {
            grants[i] = checkPermission(a, ps[i]);
        }
        a.onRequestPermissionsResult(code, ps, grants);
    }
}
