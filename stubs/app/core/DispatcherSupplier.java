/** Kotlin stdlib stand-in: Function0 (camera-pipe's dispatcher producer). */
package app.core;

import kotlin.jvm.functions.Function0;

public interface DispatcherSupplier extends Function0 {
}
