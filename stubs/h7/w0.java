/** Library stand-in (unknown): a static int that CallbackSwitch reads and does not use. */
package h7;

public final class w0 {
    public static int c;
}
