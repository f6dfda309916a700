/** Stand-in: a font specification. */
package fonts;

public class FontSpec {
}
