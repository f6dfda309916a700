/** Google datatransport stand-in: CCTDestination read from a context's extras ("1$" url, then "\" and the API key). */
package upload;

import java.nio.charset.StandardCharsets;

public final class EndpointInfo {
    public final String url;
    public final String token;

    public EndpointInfo(String url, String token) {
        this.url = url;
        this.token = token;
    }

    public static EndpointInfo parse(byte[] extras) {
        String text = new String(extras, StandardCharsets.UTF_8);
        if (!text.startsWith("1$")) {
            throw new IllegalArgumentException("Version marker missing from extras");
        }
        String[] parts = text.substring(2).split("\\\\", 2);
        if (parts.length != 2) {
            throw new IllegalArgumentException("Extra is not a valid encoded LegacyFlgDestination");
        }
        if (parts[0].isEmpty()) {
            throw new IllegalArgumentException("Missing endpoint in CCTDestination extras");
        }
        return new EndpointInfo(parts[0], parts[1].isEmpty() ? null : parts[1]);
    }
}
