// Compile-only stand-in for a decompiled library leftover (AppCompat ActionMode); nothing constructs it.
package app.actions;

public interface CloseableAction {

    void close();
}
