// Test-host shim: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which the SDK 35
// android-all jar lacks, so WallpaperManager (used when the system attaches a wallpaper engine) cannot load.
package android.app.wallpaper;

/**
 * Left empty: only the class name has to resolve.
 */
public final class WallpaperDescription {
}
