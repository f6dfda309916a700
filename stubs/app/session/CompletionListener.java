/**
 * CameraX stand-in (camera-effects GL processing, renamed): the listener an input processor
 * registers on a surface request; what kind 12 did is not known, so it does nothing.
 */
package app.session;

public final class CompletionListener implements Runnable {
    public final int kind;
    public final Object session;
    public final Object request;

    public CompletionListener(Object session, Object request, int kind) {
        this.kind = kind;
        this.session = session;
        this.request = request;
    }

    @Override
    public void run() {
    }
}
