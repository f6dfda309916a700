/** Flutter embedding stand-in: FlutterActivityAndFragmentDelegate; it tells whether the engine came from the host. */
package io.flutter.embedding.android;

public class FlutterActivityAndFragmentDelegate {
    public boolean isFlutterEngineFromHost;
}
