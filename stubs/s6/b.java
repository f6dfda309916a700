/** Flutter embedding stand-in: FlutterPlugin. */
package s6;

public interface b extends plugins.Plugin {
    void onAttachedToEngine(a_2 binding);

    void onDetachedFromEngine(a_2 binding);
}
