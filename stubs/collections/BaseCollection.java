/** Kotlin stdlib stand-in: AbstractMutableCollection (only used as a type). */
package collections;

import java.util.AbstractCollection;

public abstract class BaseCollection extends AbstractCollection {
}
