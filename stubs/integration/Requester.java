/** camera-pipe stand-in: a capture requester. */
package integration;

public class Requester {
    public final inject.Provider requesterProvider;
    public final Threads threads;

    public Requester(inject.Provider requesterProvider, Threads threads) {
        this.requesterProvider = requesterProvider;
        this.threads = threads;
    }
}
