/** Kotlin stdlib stand-in: the iterator of a filtering sequence. */
package f8;

import java.util.Iterator;

public final class b implements Iterator {
    private final Iterator iterator;

    public b(c_2 sequence) {
        this.iterator = sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        return iterator.next();
    }
}
