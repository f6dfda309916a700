/** camera-pipe stand-in: ImageReaderProxy.OnImageAvailableListener (see capture.ProxyImageListener). */
package listeners;

public interface ImageAvailableListener extends capture.ProxyImageListener {
}
