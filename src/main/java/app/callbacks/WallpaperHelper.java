package app.callbacks;

public interface WallpaperHelper {
    void notifyResult(int result);
}
