/** Kotlin stdlib stand-in: COROUTINE_SUSPENDED. */
package app.intrinsics;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CoroutineMarker {
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();
}
