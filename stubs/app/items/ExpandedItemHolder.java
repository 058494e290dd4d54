// Compile-only stand-in for a decompiled library leftover (AppCompat Toolbar expanded-menu presenter); nothing constructs it.
package app.items;

import app.menu.CollapsibleItem;

public class ExpandedItemHolder {

    public CollapsibleItem expandedItem;
}
