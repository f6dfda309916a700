/** camera-pipe stand-in: the torch-as-flash policy. */
package torch;

public class TorchFlash implements workaround.FlashPolicy {
    public compat.QuirkSource quirkSource;
    public executor.SerialExecutor executor;
    public control.CaptureControl captureControl;
    public Object initializer;
}
