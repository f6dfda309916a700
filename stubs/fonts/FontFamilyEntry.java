/** androidx.core stand-in: FontResourcesParserCompat.FontFamilyFilesResourceEntry. */
package fonts;

public class FontFamilyEntry {
}
