package app.runtime;

import android.content.UriPermission;
import android.speech.tts.Voice;

import java.io.File;
import java.util.Comparator;

import app.bridge.DocumentHandler;

import app.dispatch.Comparisons;

import app.lang.Pair2;

/**
 * kind selects what is compared. Every branch casts without checking, so an element of the wrong
 * type throws ClassCastException.
 */
public final class MultiComparator implements Comparator {
    public final int kind;

    public MultiComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object o, Object o2) {
        switch (this.kind) {
            case 0: {
                return Comparisons.compare((String) ((Pair2) o).first, (String) ((Pair2) o2).first);
            }
            case 1: {
                Long modified = DocumentHandler.newestModified((File) o);
                return Comparisons.compare(modified, DocumentHandler.newestModified((File) o2));
            }
            case 2: {
                return Comparisons.compare(((UriPermission) o).getPersistedTime(), ((UriPermission) o2).getPersistedTime());
            }
            default: {
                // Names ending in "-local" map to 0 and all others to 1, so local voices sort
                // first in ascending order.
                return Comparisons.compare(Integer.valueOf(!((Voice) o).getName().endsWith("-local") ? 1 : 0), Integer.valueOf(!((Voice) o2).getName().endsWith("-local") ? 1 : 0));
            }
        }
    }

    /**
     * The handler argument is ignored, and the result behaves as kind 1.
     */
    public MultiComparator(DocumentHandler documentHandler) {
        this(1);
    }
}
