/** Kotlin stdlib stand-in: FileTreeWalk, and FilteringSequence over it (kind 0 = filter). */
package f8;

import java.io.File;
import java.util.Iterator;

import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class c_2 implements Sequence {
    private final Sequence sequence;

    public c_2(File start, v7.i_2 direction) {
        this.sequence = FilesKt.walk(start, FileWalkDirection.valueOf(direction.name()));
    }

    public c_2(c_2 source, y7.l_2 predicate, int kind) {
        this.sequence = SequencesKt.filter(source, predicate);
    }

    @Override
    public Iterator iterator() {
        return sequence.iterator();
    }
}
