/** Camera stand-in: a capture result. */
package states;

public class CallbackResult {
}
