// Compile-only stand-in for a decompiled library leftover (AppCompat MenuItemImpl); nothing constructs it.
package app.menu;

public class CollapsibleItem {

    public boolean collapseActionView() {
        return false;
    }
}
