/*
 * Orders objects by a kind fixed at construction: kinds 0 and 4 and any unlisted kind compare by
 * class name through CompareUtils, 1 orders byte arrays, 2 treats every FontSpec pair as equal,
 * and 3 orders VectorCache entries by name.
 */
package compare;

import java.util.Comparator;

import vectors.VectorCache;

import org.apache.tika.language.detect.LanguageDetector;
import org.apache.tika.language.translate.Translator;
import org.apache.tika.utils.CompareUtils;

public final class TypeComparator implements Comparator {
    public final int kind;

    public TypeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 0:
                return CompareUtils.compareClassName((Translator) first, (Translator) second);
            case 1: {
                byte[] lhs = (byte[]) first;
                byte[] rhs = (byte[]) second;

                // Shorter arrays sort first: {1,2} against {1,2,0} gives 2 - 3 = -1.
                if (lhs.length != rhs.length) {
                    return lhs.length - rhs.length;
                }

                for (int i = 0; i < lhs.length; i++) {
                    byte l = lhs[i];
                    byte r = rhs[i];
                    if (l != r) {
                        // Bytes compare signed: 5 against -1 gives 6, so 5 sorts after -1.
                        return l - r;
                    }
                }

                return 0;
            }
            case 2: {
                FontSpec firstSpec = (FontSpec) first;
                FontSpec secondSpec = (FontSpec) second;
                // getClass throws NullPointerException on a null argument; otherwise the result is
                // always 0.
                firstSpec.getClass();
                secondSpec.getClass();
                return Integer.compare(1, 1);
            }
            case 3: {
                VectorCache firstCache = (VectorCache) first;
                VectorCache secondCache = (VectorCache) second;
                // String.compareTo is case-sensitive, so "Z" sorts before "a".
                return firstCache.name.compareTo(secondCache.name);
            }
            case 4: {
                return CompareUtils.compareClassName((LanguageDetector) first, (LanguageDetector) second);
            }
            default:
                return CompareUtils.compareClassName(first, second);
        }
    }
}
