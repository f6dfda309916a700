/** androidx stand-in: a predicate on views (is the view an instance of one of the classes). */
package channels;

import android.view.View;

public interface ViewMatcher {
    boolean isInstanceOfAny(View view);
}
