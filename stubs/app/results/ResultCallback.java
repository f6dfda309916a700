/** Flutter embedding stand-in: another name of MethodChannel.Result (see app.channel.l_2). */
package app.results;

public interface ResultCallback {
    void onResult(Object result);
}
