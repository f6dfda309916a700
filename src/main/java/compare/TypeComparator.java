package compare;

import compare.FontSpec;

import java.util.Comparator;

import vectors.VectorCache;

import org.apache.tika.language.detect.LanguageDetector;
import org.apache.tika.language.translate.Translator;
import org.apache.tika.utils.CompareUtils;

/**
 * The comparison depends on kind, fixed at construction; both arguments must be of that kind's
 * type, or the cast throws ClassCastException.
 */
public final class TypeComparator implements Comparator {
    public final int kind;

    public TypeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o, Object o1) {
        switch (kind) {
            case 0:
                return CompareUtils.compareClassName((Translator) o, (Translator) o1);
            case 1: {
                byte[] lhs = (byte[]) o;
                byte[] rhs = (byte[]) o1;

                // Shorter arrays sort first. Bytes compare as signed values, so (byte) 0x80 = -128
                // sorts before 0x01.
                if (lhs.length != rhs.length) {
                    return lhs.length - rhs.length;
                }

                for (int i = 0; i < lhs.length; i++) {
                    byte l = lhs[i];
                    byte r = rhs[i];
                    if (l != r) {
                        return l - r;
                    }
                }

                return 0;
            }
            case 2: {
                FontSpec fontSpec = (FontSpec) o;
                FontSpec fontSpec1 = (FontSpec) o1;
                // These calls only reject nulls; every pair of FontSpecs compares equal.
                fontSpec.getClass();
                fontSpec1.getClass();
                return Integer.compare(1, 1);
            }
            case 3: {
                VectorCache vectorCache = (VectorCache) o;
                VectorCache vectorCache1 = (VectorCache) o1;
                return vectorCache.name.compareTo(vectorCache1.name);
            }
            case 4: {
                return CompareUtils.compareClassName((LanguageDetector) o, (LanguageDetector) o1);
            }
            default:
                return CompareUtils.compareClassName(o, o1);
        }
    }
}
