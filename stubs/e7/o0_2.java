/** in_app_purchase stand-in: the outcome of a Flutter API call (c is its error, null on success). */
package e7;

public final class o0_2 {
    public final Throwable c;

    public o0_2(Throwable c) {
        this.c = c;
    }
}
