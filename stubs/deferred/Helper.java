/** Stand-in: something that is flushed. */
package deferred;

public class Helper {
    public boolean flushed;

    public static void flush(Helper helper) {
        helper.flushed = true;
    }
}
