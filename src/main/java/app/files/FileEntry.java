/*
 * Immutable record for one row of a file list, sorted by name with case ignored, so "apple.ttf"
 * comes before "Banana.ttf" even though plain String order puts uppercase first.
 */
package app.files;

public final class FileEntry implements Comparable<FileEntry> {
    public final String name;
    public final String info;
    public final long date;
    public final String path;
    public final String kind;
    public final int icon;

    public FileEntry(String name, String info, long date, String path, String kind, int icon) {
        this.name = name;
        this.info = info;
        this.date = date;
        this.path = path;
        this.kind = kind;
        this.icon = icon;
    }

    @Override
    public final int compareTo(FileEntry o) {
        return name.toLowerCase().compareTo(o.name.toLowerCase());
    }
}
