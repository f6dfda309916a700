/** Flutter embedding stand-in: MethodChannel under another name (see w6.i_2). */
package app.messaging;

public interface ProgressChannel {
    void invoke(String method, Object arguments, v6.l_2 result);
}
