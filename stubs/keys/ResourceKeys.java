/** Camera stand-in: the key a capture request's response is filed under. */
package keys;

public final class ResourceKeys {
    public static Object keyOf(Object request) {
        return request;
    }
}
