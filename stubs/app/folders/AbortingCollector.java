/** kotlinx.coroutines stand-in: a collector that emits downstream while its block holds, then aborts the flow with an AbortException it owns. */
package app.folders;

import flowerrors.AbortException;
import flows.ValueCollector;

public class AbortingCollector implements ValueCollector {
    public final CollectorBlock block;
    public final ValueCollector downstream;
    public final int kind;

    public AbortingCollector(CollectorBlock block, ValueCollector downstream, int kind) {
        this.block = block;
        this.downstream = downstream;
        this.kind = kind;
    }

    @Override
    public Object emit(Object value) {
        if (!block.test(value)) {
            throw new AbortException(this);
        }
        return downstream.emit(value);
    }
}
