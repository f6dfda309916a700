/** androidx.core stand-in: FontRequestWorker.TypefaceResult (its status; -3 when the fetch failed). */
package provider;

public class FetchResult {
    public final int status;

    public FetchResult(int status) {
        this.status = status;
    }
}
