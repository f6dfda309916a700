/** Flutter embedding stand-in: FlutterFragment; k0.g tells that its engine came from the host. */
package l6;

public class j_2 {
    public static class Delegate {
        public boolean g;
    }

    public final Delegate k0 = new Delegate();
    public m6.c_2 engine;
}
