// Compile-only stand-in for a decompiled library leftover (AppCompat Toolbar); nothing constructs it.
package androidx.appcompat.widget;

import app.items.ExpandedItemHolder;

public class Toolbar {

    public ExpandedItemHolder T;
}
