/** Google datatransport stand-in: EncodedPayload (an encoding and its bytes). */
package transport;

public final class EncodedContent {
    public final encoding.Encoding encoding;
    public final byte[] bytes;

    public EncodedContent(encoding.Encoding encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
