/** Guava stand-in: FutureCallback under another name (see ResultCallback). */
package futures;

public interface ResultListener extends ResultCallback {
}
