/** Play services stand-in: TelemetryLoggingOptions. */
package gms.telemetry;

public class TelemetryOptions {
}
