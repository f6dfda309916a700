/** Flutter embedding stand-in: DartExecutor and its messenger. */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {
    public final BinaryMessenger binaryMessenger = new DartMessenger();
}
