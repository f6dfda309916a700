/** Kotlin stdlib stand-in: FunctionReferenceImpl. */
package app.reflect;

import kotlin.jvm.internal.FunctionReferenceImpl;

public class ReflectiveSpec extends FunctionReferenceImpl {
    public ReflectiveSpec(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
