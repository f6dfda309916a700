/** Flutter embedding stand-in: TextInputChannel (its text input method handler). */
package app.channel;

public class TextInputBridge {
    public Object handler;
}
