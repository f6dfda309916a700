/** Camera stand-in: something closed when its future fails. */
package plugin.util;

public interface CloseableResource {
    void close();
}
