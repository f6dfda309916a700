/** Library stand-in (which library is unknown): a key InstanceContext.register takes. */
package keys;

public class ContextKey {
}
