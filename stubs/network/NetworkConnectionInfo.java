/** Google datatransport stand-in: the CCT NetworkConnectionInfo. */
package network;

/**
 * Constructor and fields replace the library's builder and getters.
 */
public final class NetworkConnectionInfo {
    public final NetworkType networkType;
    public final MobileSubtype mobileSubtype;

    public NetworkConnectionInfo(NetworkType networkType, MobileSubtype mobileSubtype) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }
}
