/** Google datatransport stand-in: the CCT ClientInfo (Android client with its device info). */
package network;

public final class VectorNode {
    public final DeviceInfo androidClientInfo;

    public VectorNode(DeviceInfo androidClientInfo) {
        this.androidClientInfo = androidClientInfo;
    }
}
