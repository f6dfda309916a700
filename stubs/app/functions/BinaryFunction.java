/** Kotlin stdlib stand-in: Function2. */
package app.functions;

public interface BinaryFunction {
    Object apply(Object p1, Object p2);
}
