/** webview_flutter stand-in: a pigeon Flutter API call's completion callback ((Result) -> Unit); reply gets the boxed Result. */
package bridge2;

public interface BitmapDecoder extends pigeon.ResponseSender {
}
