/** Library stand-in (unidentified): the request a delegate is looked up for. */
package delegates;

public class DelegateRequest {
}
