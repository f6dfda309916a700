/** Firebase encoders stand-in: ObjectEncoder. */
package proto;

import java.io.IOException;
import java.io.OutputStream;

public interface ObjectEncoder {
    /**
     * Firebase's ObjectEncoder writes through an ObjectEncoderContext, but this one takes a raw
     * output stream.
     */
    void encode(Object value, OutputStream out) throws IOException;
}
