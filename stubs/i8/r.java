/** kotlinx.coroutines stand-in: CompletableDeferred (P is complete). */
package i8;

public interface r {
    boolean P(Object value);
}
