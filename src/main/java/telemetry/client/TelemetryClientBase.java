/*
 * Empty final subclass of Closer, adding no members or behavior.
 */
package telemetry.client;

import app.runtime.Closer;

public final class TelemetryClientBase extends Closer {
}
