/** androidx.fragment stand-in: a special-effects animation info (its operation's controller). */
package transitions;

public class ViewTransitionInfo {
    public Operation operation;

    public static class Operation {
        public Object controller;
    }
}
