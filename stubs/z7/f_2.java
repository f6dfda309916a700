/** Kotlin stdlib stand-in: FunctionReferenceImpl. */
package z7;

import kotlin.jvm.internal.FunctionReferenceImpl;

public class f_2 extends FunctionReferenceImpl {
    public f_2(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
