/** kotlinx.coroutines stand-in: Flow. */
package app.folders;

public interface FlowSource {
}
