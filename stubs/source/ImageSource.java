// Stand-in for the ImagePicker library's image source enum.
package source;

public enum ImageSource {
    GALLERY
}
