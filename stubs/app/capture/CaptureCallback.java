/** CameraX and camera plugin stand-in: a take-picture callback (the output file and the plugin's path listener). */
package app.capture;

public class CaptureCallback {
    public Object file;
    public Object callback;
    /** What was last handed over: a postview bitmap, an image or an error. */
    public Object delivered;

    public void deliver(Object value) {
        delivered = value;
    }
}
