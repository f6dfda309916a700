/** CameraX stand-in: an owner holding one (possibly null) listener. */
package app.core;

public class ListenerSlot {
    public Object listener;
}
