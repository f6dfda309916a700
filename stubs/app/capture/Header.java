/** Library stand-in (which library is unknown): a stream header. */
package app.capture;

public class Header implements Payload {
}
