/** Kotlin stdlib stand-in: CoroutineContext.Element. */
package o7;

import kotlin.coroutines.CoroutineContext;

public interface e_2 extends CoroutineContext.Element {
}
