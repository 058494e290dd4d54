// Compile-only stand-in for a decompiled library leftover (AppCompat ListPopupWindow); nothing constructs it.
package app.items;

import android.os.Handler;
import android.widget.PopupWindow;

public class PopupWindowHolder {

    public PopupRunnable resizeRunnable;
    public Handler handler;
    public PopupWindow popup;
}
