/** Flutter embedding stand-in: TextureRegistry, as far as a surface producer's callback (onSurfaceCleanup when its surface is torn down, onSurfaceAvailable when it is available again). */
package io.flutter.view;

public interface TextureRegistry {
    interface SurfaceProducer {
        interface Callback {
            void onSurfaceCleanup();

            void onSurfaceAvailable();
        }
    }
}
