/** Play services stand-in: ClientSettings. */
package gms.settings;

public class ClientConfig {
}
