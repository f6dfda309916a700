/** androidx.core stand-in: FontsContractCompat.FontInfo. */
package fonts;

public class FontSource {
}
