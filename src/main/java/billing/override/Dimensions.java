/*
 * A mutable width and height pair; the no-argument constructor leaves both at zero.
 */
package billing.override;

public final class Dimensions {
    public int width, height;

    public Dimensions(int w, int h) {
		width=w;
		height=h;
	}

	public Dimensions() {
	}
}
