/** Apache Tika stand-in: LanguageDetector. */
package org.apache.tika.language.detect;

public abstract class LanguageDetector {
}
