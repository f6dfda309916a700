/*
 * Orders objects for sorting, with kind choosing the key: the first String of a Pair, the newest
 * modified time of a File, the persisted time of a UriPermission, or, for any other kind, whether
 * a Voice name ends in -local. Every key goes through Kotlin compareValues, which places null
 * before any value.
 */
package app.runtime;

import android.content.UriPermission;
import android.speech.tts.Voice;

import java.io.File;
import java.util.Comparator;

import app.bridge.DocumentHandler;

import kotlin.comparisons.ComparisonsKt;

import kotlin.Pair;

public final class MultiComparator implements Comparator {
    public final int kind;

    public MultiComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.kind) {
            case 0: {
                return ComparisonsKt.compareValues((String) ((Pair) left).getFirst(), (String) ((Pair) right).getFirst());
            }
            case 1: {
                Long modified = DocumentHandler.newestModified((File) left);
                return ComparisonsKt.compareValues(modified, DocumentHandler.newestModified((File) right));
            }
            case 2: {
                return ComparisonsKt.compareValues(((UriPermission) left).getPersistedTime(), ((UriPermission) right).getPersistedTime());
            }
            default: {
                // Local voices map to 0 and the rest to 1, so an ascending sort lists local voices
                // first.
                return ComparisonsKt.compareValues(Integer.valueOf(!((Voice) left).getName().endsWith("-local") ? 1 : 0), Integer.valueOf(!((Voice) right).getName().endsWith("-local") ? 1 : 0));
            }
        }
    }

    public MultiComparator(DocumentHandler documentHandler) {
        this(1);
    }
}
