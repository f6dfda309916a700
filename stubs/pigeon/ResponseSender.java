/** Flutter pigeon stand-in: a Flutter API call's completion callback ((Result) -> Unit); reply gets the boxed Result. */
package pigeon;

public interface ResponseSender {
    void reply(Object result);
}
