// Compile-only stand-in for a decompiled library leftover (AppCompat ListPopupWindow resize runnable); nothing constructs it.
package app.items;

public class PopupRunnable implements Runnable {

    @Override
    public void run() {
    }
}
