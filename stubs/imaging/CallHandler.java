/** Flutter embedding stand-in: MethodCallHandler under the names of messaging.ChannelCall and ResultCallback. */
package imaging;

public interface CallHandler extends w6.n_2 {
    void onMethodCall(messaging.ChannelCall call, app.channel.ResultCallback result);

    @Override
    default void f(v6.k_2 call, v6.l_2 result) {
        onMethodCall(call, result);
    }
}
