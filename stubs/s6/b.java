package s6;

/** Flutter embedding stand-in: FlutterPlugin. */
public interface b extends plugins.Plugin {
    void onAttachedToEngine(a_2 binding);

    void onDetachedFromEngine(a_2 binding);
}
