package app.bridge;

import java.util.function.IntPredicate;

public final class SafeCharFilter implements IntPredicate {
    // Accepts code points outside the UTF-16 surrogate range that are not control characters.
    @Override // java.util.function.IntPredicate
    public final boolean test(int c) {
        // For example '\n' (10) and 0xD800 fail, while 'A' and 0xE000 pass.
        return (55296 > c || c >= 57344) && !Character.isISOControl(c);
    }
}
