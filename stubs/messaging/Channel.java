/** Flutter embedding stand-in: MethodChannel under another name (see w6.i_2). */
package messaging;

public class Channel extends w6.i_2 {
    public Channel(w6.f_2 messenger, String name, int codec) {
        super(messenger, name, codec);
    }

    public Channel(w6.f_2 messenger, String name, DefaultCodec codec) {
        super(messenger, name);
    }
}
