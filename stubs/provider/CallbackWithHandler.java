/** androidx.core stand-in: FontRequestWorker's CallbackWithHandler, the receiver of a font request's result. */
package provider;

public class CallbackWithHandler {
    public FetchResult fetchResult;

    /** The font request's result. */
    public void onTypefaceResult(FetchResult result) {
        fetchResult = result;
    }
}
