/** kotlinx.coroutines stand-in: FlowCollector. */
package flows;

public interface ValueCollector {
    Object emit(Object value);
}
