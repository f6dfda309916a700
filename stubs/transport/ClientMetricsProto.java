/** Google datatransport stand-in: the protobuf encoder of ClientMetrics (no protobuf encoder is here). */
package transport;

import java.io.IOException;

public final class ClientMetricsProto {
    public static final proto.ObjectEncoder CODEC = (value, out) -> {
        throw new IOException("No protobuf encoder for client metrics in this build");
    };
}
