/** kotlinx.coroutines stand-in: AbortFlowException (owner is the collector that aborted). */
package flowerrors;

import java.util.concurrent.CancellationException;

public class AbortException extends CancellationException {
    public final Object owner;

    public AbortException(Object owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }
}
