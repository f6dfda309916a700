/** Library stand-in (which library is unknown): a stream segment. */
package app.folders;

public class Segment implements app.capture.Payload {
}
