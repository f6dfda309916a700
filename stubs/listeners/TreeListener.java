/** Flutter embedding stand-in: MethodChannel under another name (see w6.i_2). */
package listeners;

public interface TreeListener {
    void send(String method, Object arguments, v6.l_2 result);
}
