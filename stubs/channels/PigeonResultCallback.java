/** Flutter embedding stand-in: another name of MethodChannel.Result (see app.channel.l_2). */
package channels;

public interface PigeonResultCallback {
    void success(Object result);

    void error(String code, String message, Object details);
}
