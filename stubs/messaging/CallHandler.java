/** Flutter embedding stand-in: MethodCallHandler under the names of MethodInvocation and ReplySink. */
package messaging;

public interface CallHandler extends w6.n_2 {
    void onMethodCall(app.channel.MethodInvocation call, app.channel.ReplySink result);

    @Override
    default void f(v6.k_2 call, v6.l_2 result) {
        onMethodCall(call, result);
    }
}
