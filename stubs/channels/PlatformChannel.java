/** Flutter embedding stand-in: MethodChannel under another name (see w6.i_2). */
package channels;

public class PlatformChannel extends w6.i_2 {
    public PlatformChannel(w6.f_2 messenger, String name, w6.m_2 codec) {
        super(messenger, name);
    }
}
