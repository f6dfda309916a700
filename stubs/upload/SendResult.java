/** Google datatransport stand-in: the CCT HttpResponse (code, redirect, wait before the next request). */
package upload;

import java.net.URL;

public final class SendResult {
    public final int httpCode;
    public final Object redirectUrl;
    public final long waitMillis;

    public SendResult(int httpCode, URL redirectUrl, long waitMillis) {
        this.httpCode = httpCode;
        this.redirectUrl = redirectUrl;
        this.waitMillis = waitMillis;
    }
}
