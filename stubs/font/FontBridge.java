/** Flutter embedding stand-in: FlutterLoader (its FlutterJNI). */
package font;

public class FontBridge {
    public FontManager manager;
}
