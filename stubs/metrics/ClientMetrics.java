/** Google datatransport stand-in: ClientMetrics (dropped-event counts and storage figures). */
package metrics;

public final class ClientMetrics {
}
