/** Stand-in: a font specification. */
package compare;

public class FontSpec {
}
