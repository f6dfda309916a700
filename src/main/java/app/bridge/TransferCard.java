/*
 * Immutable card of key, front and back text, with value equality over all three fields.
 * normalized() gives a new card whose key is NFC-normalized and whose front is that key with &, <
 * and > HTML-escaped, keeping back.
 */
package app.bridge;

import app.format.StringConcat;
import app.strings.StateNames;
import kotlin.text.StringsKt;

import java.text.Normalizer;

public final class TransferCard {

    public final String key;

    public final String front;

    public final String back;

    public TransferCard(String key, String front, String back) {
        this.key = key;
        this.front = front;
        this.back = back;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TransferCard)) {
            return false;
        }
        TransferCard other = (TransferCard) obj;
        return this.key.equals(other.key)
                && this.front.equals(other.front)
                && this.back.equals(other.back);
    }

    @Override
    public final int hashCode() {
        // Equals 31*31*key + 31*front + back over the fields' hash codes, so equal cards hash
        // alike; all three fields must be non-null, since equals and hashCode dereference them.
        return this.back.hashCode() + ((this.front.hashCode() + (this.key.hashCode() * 31)) * 31);
    }

    // NFC-normalizes the key and uses its HTML-escaped form as the front.
    public final TransferCard normalized() {
        // NFC turns an e followed by a combining acute accent into the single character é, so both
        // spellings give the same key.
        String normalizedKey = Normalizer.normalize(this.key, Normalizer.Form.NFC);
        // Ampersands are escaped first so the & inside &lt; and &gt; is not escaped again: "a<b&c"
        // becomes "a&lt;b&amp;c".
        String escaped =
                StringsKt.replace(
                        StringsKt.replace(
                                StringsKt.replace(normalizedKey, "&", "&amp;", false),
                                "<",
                                "&lt;", false),
                        ">",
                        "&gt;", false);
        // Any previous front is replaced; only back is carried over unchanged.
        return new TransferCard(normalizedKey, escaped, this.back);
    }

    @Override
    public final String toString() {
        return StringConcat.concatEnd(
                StateNames.concatStart(
                        "AnkiTransferCard(key=",
                        this.key,
                        ", front=",
                        this.front,
                        ", back="),
                this.back,
                ")");
    }
}
