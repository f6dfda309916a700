/** androidx.core stand-in: a font fetch run on the worker thread. */
package provider;

import java.util.concurrent.Callable;

public interface FetchTask extends Callable<Object> {
}
