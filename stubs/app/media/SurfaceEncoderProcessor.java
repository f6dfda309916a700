/** Google datatransport stand-in: the CCT LogEvent.Builder (kind 1). */
package app.media;

public final class SurfaceEncoderProcessor {
    public final int kind;
    public Object sourceExtension;
    public Object sourceExtensionJson;
    public Object eventTimeMs;
    public Object eventUptimeMs;
    public Object timezoneOffsetSeconds;
    public Object networkConnectionInfo;
    public Object eventCode;

    public SurfaceEncoderProcessor(int kind) {
        this.kind = kind;
    }
}
