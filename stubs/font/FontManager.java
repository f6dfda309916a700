/** Flutter embedding stand-in: FlutterJNI's font manager prefetch; there is no native engine here. */
package font;

public class FontManager {
    public boolean prefetched;

    public void prefetchDefaultFontManager() {
        prefetched = true;
    }
}
