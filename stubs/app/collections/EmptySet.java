/** Kotlin stdlib stand-in: EmptySet (a Set itself, as callers keep it in an EmptySet variable). */
package app.collections;

import java.util.AbstractSet;
import java.util.Iterator;

import kotlin.collections.SetsKt;

public final class EmptySet extends AbstractSet {
    public static final EmptySet INSTANCE = new EmptySet();

    private EmptySet() {
    }

    @Override
    public Iterator iterator() {
        return SetsKt.emptySet().iterator();
    }

    @Override
    public int size() {
        return 0;
    }
}
