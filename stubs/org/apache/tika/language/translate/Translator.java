/** Apache Tika stand-in: Translator. */
package org.apache.tika.language.translate;

public interface Translator {
}
