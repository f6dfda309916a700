/** Flutter embedding stand-in: MethodChannel under another name (see w6.i_2). */
package app.messaging;

public class TreeListener extends w6.i_2 {
    public TreeListener(w6.f_2 messenger, String name, int codec) {
        super(messenger, name, codec);
    }
}
