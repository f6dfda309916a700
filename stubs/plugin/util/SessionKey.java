/** Camera stand-in: the key of an open camera entry (matched by id). */
package plugin.util;

public class SessionKey {
    public final String id;

    public SessionKey(String id) {
        this.id = id;
    }
}
