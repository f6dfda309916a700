/** androidx.core stand-in: FontRequestWorker's pending requests by key, under its lock. */
package provider;

import collection.KeyedMap;

public final class FetchWorker {
    public static final Object lock = new Object();
    public static final KeyedMap pendingRequests = new KeyedMap();
}
