/** Flutter embedding stand-in: another name of MethodChannel.Result (see l_2). */
package app.channel;

public interface ReplySink {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
