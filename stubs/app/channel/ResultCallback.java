/** Flutter embedding stand-in: another name of MethodChannel.Result (see l_2). */
package app.channel;

public interface ResultCallback extends ReplySink, channels.PigeonResultCallback, pigeon.PigeonResultCallback,
        app.results.ResultCallback {
    @Override
    default void onResult(Object result) {
        success(result);
    }

    default void reply(Object result) {
        success(result);
    }
}
