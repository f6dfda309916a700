/** kotlinx.coroutines stand-in: Flow under another name (see app.folders.FlowSource). */
package flow;

public interface FlowSource extends app.folders.FlowSource {
}
