/** Camera stand-in: the receiver of capture responses by request key. */
package surface;

import bridge2.WebViewError;
import states.CallbackResult;

public interface ResponseSender {
    void onResult(Object key, CallbackResult result);

    void onFailure(Object key, WebViewError error);
}
