/** Kotlin stdlib stand-in: FunctionReferenceImpl. */
package app.reflect;

public class ReflectiveSpec extends z7.f_2 {
    public ReflectiveSpec(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
