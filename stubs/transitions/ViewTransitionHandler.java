/** androidx.fragment stand-in: the special-effects controller that completes an animation. */
package transitions;

public interface ViewTransitionHandler {
    void complete(ViewTransitionInfo info);
}
