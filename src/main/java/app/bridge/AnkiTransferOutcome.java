/*
 * Holds the outcome of a transfer run as an immutable value: a total, an added count, a skipped
 * count and a status string. It offers field-by-field equality and hashing, a readable toString,
 * and a flat map keyed by the field names.
 */
package app.bridge;

import kotlin.collections.MapsKt;
import hashing.HashCodes;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import java.util.Map;

public final class AnkiTransferOutcome {
    public final int total;
    public final int added;
    public final int skipped;
    public final String status;

    /**
     * A null status is rejected at once, because calling getClass on null throws
     * NullPointerException. Every later method relies on status being non-null.
     */
    public AnkiTransferOutcome(int total, int added, int skipped, String status) {
        status.getClass();
        this.total = total;
        this.added = added;
        this.skipped = skipped;
        this.status = status;
    }

    public final Map toMap() {
        // The keys equal the field names. The three counts are boxed as Integer, so the map holds
        // only Integer and String values.
        return MapsKt.mapOf(new Pair[]{new Pair("total", Integer.valueOf(this.total)), new Pair("added", Integer.valueOf(this.added)), new Pair("skipped", Integer.valueOf(this.skipped)), new Pair("status", this.status)});
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnkiTransferOutcome)) {
            return false;
        }
        AnkiTransferOutcome outcome = (AnkiTransferOutcome) obj;
        return this.total == outcome.total && this.added == outcome.added && this.skipped == outcome.skipped && Intrinsics.areEqual(this.status, outcome.status);
    }

    public final int hashCode() {
        // All four fields that equals compares are mixed in, so equal outcomes give equal hash
        // codes. status.hashCode cannot throw because the constructor forbids null.
        return this.status.hashCode() + HashCodes.combine(this.skipped, HashCodes.combine(this.added, Integer.hashCode(this.total) * 31, 31), 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("AnkiTransferOutcome(total=");
        sb.append(this.total);
        sb.append(", added=");
        sb.append(this.added);
        sb.append(", skipped=");
        sb.append(this.skipped);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(")");
        return sb.toString();
    }
}
