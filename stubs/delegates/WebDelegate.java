/** Library stand-in (unidentified): the delegate a lookup returns. */
package delegates;

public class WebDelegate {
}
