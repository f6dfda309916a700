/** camera_android_camerax stand-in: the Kotlin callback that gets a saved image's path. */
package app.camera;

import kotlin.jvm.functions.Function1;

public interface PathListener extends Function1 {
}
