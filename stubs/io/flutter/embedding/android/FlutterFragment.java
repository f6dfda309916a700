/** Flutter embedding stand-in: FlutterFragment; its delegate tells whether its engine came from the host. */
package io.flutter.embedding.android;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragment {
    public final FlutterActivityAndFragmentDelegate delegate = new FlutterActivityAndFragmentDelegate();
    public FlutterEngine engine;
}
