/** camera-pipe stand-in: the control chooser (useAlternate picks the alternate control). */
package workaround;

public class ControlFactory {
    public final integration.Camera camera;
    public final di.LazyProvider defaultControl;
    public final integration.Threads threads;
    public final integration.RequestControl requestControl;

    public ControlFactory(integration.Camera camera, di.LazyProvider defaultControl, integration.Threads threads, integration.RequestControl requestControl) {
        this.camera = camera;
        this.defaultControl = defaultControl;
        this.threads = threads;
        this.requestControl = requestControl;
    }

    public static boolean useAlternate;
}
