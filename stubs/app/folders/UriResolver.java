/** Camera stand-in: the open camera entries by session key, under a lock. */
package app.folders;

import java.util.HashMap;

public class UriResolver {
    public final Object activity = new Object();
    public final HashMap openFiles = new HashMap();
}
