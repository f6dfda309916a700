/** Library stand-in (which library is unknown): a value InstanceContext.register takes. */
package values;

public class ContextValue {
}
