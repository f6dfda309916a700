/** Google datatransport stand-in: the CCT QosTier. */
package network;

public enum QosTier {
    DEFAULT
}
