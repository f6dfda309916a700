package charset;

/** Java charset names for the GDI charset codes of metafile fonts (LOGFONT.lfCharSet). */
public final class CharsetNames {
    public static String charsetName(int code) {
        switch (code) {
            case 2: // SYMBOL_CHARSET: glyph codes, kept byte for byte
                return "ISO-8859-1";
            case 77: // MAC_CHARSET
                return "x-MacRoman";
            case 128: // SHIFTJIS_CHARSET
                return "windows-31j";
            case 129: // HANGUL_CHARSET
                return "x-windows-949";
            case 130: // JOHAB_CHARSET
                return "x-Johab";
            case 134: // GB2312_CHARSET
                return "GBK";
            case 136: // CHINESEBIG5_CHARSET
                return "Big5";
            case 161: // GREEK_CHARSET
                return "windows-1253";
            case 162: // TURKISH_CHARSET
                return "windows-1254";
            case 163: // VIETNAMESE_CHARSET
                return "windows-1258";
            case 177: // HEBREW_CHARSET
                return "windows-1255";
            case 178: // ARABIC_CHARSET
                return "windows-1256";
            case 186: // BALTIC_CHARSET
                return "windows-1257";
            case 204: // RUSSIAN_CHARSET
                return "windows-1251";
            case 222: // THAI_CHARSET
                return "x-windows-874";
            case 238: // EASTEUROPE_CHARSET
                return "windows-1250";
            case 255: // OEM_CHARSET
                return "IBM437";
            default: // ANSI_CHARSET, DEFAULT_CHARSET and unknown codes
                return "windows-1252";
        }
    }
}
